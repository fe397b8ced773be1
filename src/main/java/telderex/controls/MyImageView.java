/*
 * An ImageView that owns the bitmap it shows and recycles that bitmap when it is replaced or
 * cleared. Callers must therefore not reuse a bitmap after passing in a different one.
 */
package telderex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *@描述      : 自动回收的ImageView
 */
public class MyImageView extends ImageView {
    private Bitmap  	myBitmap = null;
    private boolean    deteach = false;
    
    
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myBitmap  = null;
		deteach = false;
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myBitmap  = null;
		deteach = false;
	}

	public MyImageView(Context context) {
		super(context);
		myBitmap  = null;
		deteach = false;
	}

	/* (non-Javadoc)
	 * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		
		if (deteach)
		{
			if (bm != null)
			{
				bm.recycle();
			}
			return;
		}
		
		// On null, the view drops the image before the old bitmap is recycled, so it never draws a
		// recycled bitmap.
		if (bm==null)
		{
			super.setImageBitmap(null);
			if (myBitmap != null)
			{
				myBitmap.recycle();
				myBitmap = null;
			}
		}else{
			if (myBitmap!=null)
			{
				// Passing the bitmap already shown skips recycling and only sets it again.
				if (bm!=myBitmap)
				{
					super.setImageBitmap(null);
					myBitmap.recycle();
					myBitmap = bm;
				}
			}else{
				myBitmap = bm;
			}
			super.setImageBitmap(bm);
		}	
		
		
	}
	
	public Bitmap getImageBitmap()
	{
		if (deteach)
		{
			return null;
		}
		
		return myBitmap;
	}
	
	
}
