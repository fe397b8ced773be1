/*
 * A ListView that calls a load-more listener when the user drags upward while the last item is
 * visible. Without a listener it behaves as a plain ListView. With one, it records where each
 * gesture starts and checks every move against that point. The list's own intercept decision is
 * always returned, so the check never changes which view gets the touch.
 */
package telderex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewEx extends ListView {
	private ILoadMoreListener 	loadMoreListener = null;
	/**
	 * Set once onLoadMore has fired in the current gesture and cleared on each down, so one drag
	 * triggers at most one load.
	 */
	private boolean             more = false;
	private float 				gTouchStartX;
	private float 				gTouchStartY;

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadMoreListener = null;
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadMoreListener = null;
	}
	
	public ListViewEx(Context context) {
		super(context);
		loadMoreListener = null;
	}

	public void setLoadMoreListener(ILoadMoreListener newLoadMoreListener)
	{
		loadMoreListener = newLoadMoreListener;
	}
	
	public ILoadMoreListener getLoadMoreListener()
	{
		return    loadMoreListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean bRet = false;		
		int action = ev.getAction(); 
		if (loadMoreListener == null)
		{
			bRet = super.onInterceptTouchEvent(ev);					
		}else{		    			
			switch (action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				more = false;
				gTouchStartX = ev.getX();
				gTouchStartY = ev.getY();
				
				bRet = super.onInterceptTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:		
				bRet = super.onInterceptTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
			{
				float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
				float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
				
				if (touchDistancesX > 2 * touchDistancesY)// 横向滑动的像素超出y轴
				{
					bRet = super.onInterceptTouchEvent(ev);				
					break;
				}
				
				// The list is at its end when the last visible position is the final index. A move
				// to y 480 after a start at 500 gives -20, which counts as an upward drag.
				if (this.getLastVisiblePosition() == this.getCount()-1)  
				{    			
					if (ev.getY() - gTouchStartY < 0) // 向上滑动
					{
						if (more == false)
						{
							more = true;
							loadMoreListener.onLoadMore(); 				 		
						}				
					} 					 
					bRet = super.onInterceptTouchEvent(ev);
				}else
				{
					bRet = super.onInterceptTouchEvent(ev);					
				}	
				break;
			}
			
			default:
				bRet = super.onInterceptTouchEvent(ev);
				break;
			}
		}
		
        return bRet;
		
	}
	
}
