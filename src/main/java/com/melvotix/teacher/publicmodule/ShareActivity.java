/*
 * Shows a share picker in a window 90 percent of the display width, open only to a logged-in user.
 * onCreate sizes the window, checks the shared app setup and user info, and then initializeView
 * wires six share rows. Each row's click handler closes the screen through the common back
 * handler. That handler ignores presses while the base activity reports a refresh in progress, so
 * during that wait the rows cannot close the screen either.
 */
package com.melvotix.teacher.publicmodule;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.message.PushAgent;
import com.melvotix.teacher.AndroidAppSetup;
import com.melvotix.teacher.R;
import com.melvotix.teacher.SuperTeacherApplication;
import com.melvotix.teacher.datadefines.UserInfo;

import telderex.selfmanageactivity.SelfManageActivity;
import telderex.selfmanageactivity.SelfManageNotify;

public class ShareActivity extends SelfManageActivity
{
	private AndroidAppSetup appSetup = null;
	private UserInfo userInfo = null;
	
	private LinearLayout layoutShareQQ = null;
	private LinearLayout layoutShareQQZone = null;
	private LinearLayout layoutShareWechatFriends = null;
	private LinearLayout layoutShareWechat = null;
	private LinearLayout layoutShareSinaWeibo = null;
	private LinearLayout layoutShareMore = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity__share);
		PushAgent.getInstance(this).onAppStart();

		WindowManager windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is scaled from the default display: for example, 1080 pixels wide gives (int)(1080
		// * 0.9) = 972. The height attribute is left unchanged.
		lp.width = (int)(display.getWidth() * 0.9);
		getWindow().setAttributes(lp);

		appSetup = SuperTeacherApplication.getAppSetup();
		userInfo = SuperTeacherApplication.getUserInfo();
		// Missing setup or user info, or a user who is not logged in (checked just below), fires
		// the app-exit notification instead of finishing only this screen.
		if ((appSetup == null) || (userInfo == null))
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}

		if (!userInfo.isLogin())
		{
			fireSelfManageNotify(SelfManageNotify.__NOTIFY_MESSAGE_APP_EXIT, 0, 0, "");
			return;
		}
		
		boolean result = true;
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
	 * Overridden so every exit path here, including the share rows, is blocked while
	 * isInSelfManageRefreshWaiting is true.
	 */
	@Override
	public void onButtonClicked_SelfManageCommonButtonBack()
	{
		if (isInSelfManageRefreshWaiting())
			return;
		
		super.onButtonClicked_SelfManageCommonButtonBack();
	}

	/**
	 * The common buttons are set up here rather than in onCreate. Any missing row view returns
	 * false at once, and onCreate then finishes the activity.
	 */
	private boolean initializeView()
	{
		boolean result = true;

		{
			result = initializeSelfManageCommonButton();
			if (!result)
				return false;

			layoutShareQQ = (LinearLayout) findViewById(R.id.share__layout_qq);
			if (layoutShareQQ == null)
				return false;
			layoutShareQQ.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareQQ();
				}
			});
			
			layoutShareQQZone = (LinearLayout) findViewById(R.id.share__layout_qqzone);
			if (layoutShareQQZone == null)
				return false;
			layoutShareQQZone.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareQQZone();
				}
			});
			
			layoutShareWechatFriends = (LinearLayout) findViewById(R.id.share__layout_wechatfriends);
			if (layoutShareWechatFriends == null)
				return false;
			layoutShareWechatFriends.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareWechatFriends();
				}
			});

			layoutShareWechat = (LinearLayout) findViewById(R.id.share__layout_wechat);
			if (layoutShareWechat == null)
				return false;
			layoutShareWechat.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareWechat();
				}
			});

			layoutShareSinaWeibo = (LinearLayout) findViewById(R.id.share__layout_sinaweibo);
			if (layoutShareSinaWeibo == null)
				return false;
			layoutShareSinaWeibo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareSinaWeibo();
				}
			});

			layoutShareMore = (LinearLayout) findViewById(R.id.share__layout_more);
			if (layoutShareMore == null)
				return false;
			layoutShareMore.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					onClicked_ShareMore();
				}
			});
		}

		return result;
	}

	/**
	 * Called from onCreate after initializeView succeeds. It changes nothing on screen.
	 */
	private void refreshView()
	{
	}
	
	/**
	 * Each share handler only closes the screen through the back handler, so it honours the
	 * refresh-wait check in the override above.
	 */
	private void onClicked_ShareQQ()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}

	private void onClicked_ShareQQZone()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}

	private void onClicked_ShareWechatFriends()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}

	private void onClicked_ShareWechat()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}

	private void onClicked_ShareSinaWeibo()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}

	private void onClicked_ShareMore()
	{
		onButtonClicked_SelfManageCommonButtonBack();
	}
}
