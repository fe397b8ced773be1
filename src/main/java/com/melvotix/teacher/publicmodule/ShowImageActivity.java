/*
 * Shows one image in a DragImageView, taken from a local file path or a URL passed as intent
 * extras. onCreate drops the title bar, checks the shared setup and login, reads and trims both
 * extras, and finishes when both are empty. initializeView then passes the usable screen size to
 * the image view once layout happens, and refreshView hands the source to HttpImageHelper. When
 * both extras are given the local path wins, and any held bitmap is recycled before a reload and
 * on finish.
 */
package com.melvotix.teacher.publicmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.controls.zoomimage.DragImageView;
import telderex.httpimagehelper.HttpImageHelper;
import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class ShowImageActivity extends SelfManageActivity
{
	/**
	 * Intent extra keys. Either may be absent, and a non-empty local path takes precedence over
	 * the URL.
	 */
	public static final String STRING_INTENT_IMAGELOCAL = "ImageLocal";	
	public static final String STRING_INTENT_IMAGEURL = "ImageUrl";	

	/**
	 * Static, so the placeholders are loaded once and shared by every instance of this screen.
	 */
	private static Drawable drawableLoading = null;
	private static Drawable drawableFailed = null;

	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private String imageLocal = "";
	private String imageUrl = "";

	private Button buttonBack = null;
	private DragImageView imageviewImage = null;

	private Bitmap bitmapImage = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(this).onAppStart();

		// A window feature must be requested before setContentView, so this call has to come
		// before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.activity__showimage);
		
		if (drawableLoading == null)
		{
			drawableLoading = getResources().getDrawable(R.drawable.newloading);
		}
		if (drawableFailed == null)
		{
			drawableFailed = getResources().getDrawable(R.drawable.newfailed);
		}
		bitmapImage = null;
		
		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Missing setup simply finishes this screen, while a logged-out user fires the app-exit
		// notification.
		if ((appSetup == null) || (userInfo == null))
		{
			finish();
			return;
		}

		if (!userInfo.isLogin())
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		imageLocal = "";
		imageUrl  = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			if (intent.hasExtra(STRING_INTENT_IMAGELOCAL))
				imageLocal = intent.getStringExtra(STRING_INTENT_IMAGELOCAL);
			if (intent.hasExtra(STRING_INTENT_IMAGEURL))
				imageUrl = intent.getStringExtra(STRING_INTENT_IMAGEURL);
		}
		
		if (imageLocal == null)
			imageLocal = "";
		imageLocal = imageLocal.trim();
		if (imageUrl == null)
			imageUrl = "";
		imageUrl = imageUrl.trim();
		if (imageLocal.equals("") && imageUrl.equals(""))
		{
			finish();
			return;
		}
		
		boolean result = true;
		if (result)
		{
			result = initializeSelfManageCommonButton();
			if (!result)
			{
				finish();
				return;
			}
		}
		if (result)
		{
			result = initializeView();
			if (!result)
			{
				finish();
				return;
			}
		}
		
		refreshView();
	}
	
	/**
	 * Recycles any held bitmap before the activity goes away, releasing its pixel memory without
	 * waiting for the garbage collector.
	 */
	@Override
	public void finish()
	{
		if (bitmapImage != null)
		{
			bitmapImage.recycle();
			bitmapImage = null;
		}
		
		super.finish();
	}
	
	private int window_width;
    private int window_height;// 屏幕宽、高
    
    /**
     * Zero until the first global layout pass fills it. It also serves as the flag that the screen
     * size was already passed to the image view.
     */
    private int state_height;// 状态栏的高度
    private ViewTreeObserver viewTreeObserver;

	private boolean initializeView()
	{
		boolean result = true;

		if (result)
		{
			imageviewImage = (DragImageView)findViewById(R.id.showimage__imageview_pictureview);
			result = (imageviewImage != null);
			if (result)
			{
				WindowManager manager = getWindowManager();
				window_width = manager.getDefaultDisplay().getWidth();
				window_height = manager.getDefaultDisplay().getHeight();

				imageviewImage.setmActivity(this);
				viewTreeObserver = imageviewImage.getViewTreeObserver();     
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()      
				{                
					@Override                
					public void onGlobalLayout()
					{
						//获取状况栏高度
						if(state_height == 0) 
						{
							android.graphics.Rect frame = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							imageviewImage.setScreen_H(window_height - state_height);
							imageviewImage.setScreen_W(window_width);
						}
					}                
				});
			}
		}

		return result;
	}
	
	private void refreshView()
	{
		if (bitmapImage != null)
		{
			bitmapImage.recycle();
			bitmapImage = null;
		}
		
		// Clears the view before the new source is set, so no stale picture stays in it.
		imageviewImage.setImageBitmap(null);
		if (!imageLocal.equals(""))
		{
			HttpImageHelper.setLocalFileImageView(imageviewImage, imageLocal);
		}
		else if (!imageUrl.equals(""))
		{
			HttpImageHelper.setImageView(imageviewImage, imageUrl);
		}
	}
	
	
}
