/*
 * A list that feeds intercepted events to its own touch handling and calls a load-more listener
 * when it is dragged upward while the last item is visible. With a listener set, down, up, cancel
 * and other actions are passed on but not intercepted. Moves are intercepted unless they are an
 * upward drag at the end of the list.
 */
package telderex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *@描述      : 无滚动条listview, 加载更多支持
 */
public class NoScrollBarListViewEx extends NoScrollBarListView{
	private ILoadMoreListener 	loadMoreListener = null;
	private float 				gTouchStartX;
	private float 				gTouchStartY;
	

	public NoScrollBarListViewEx(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadMoreListener = null;
	}


	public NoScrollBarListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadMoreListener = null;
	}


	public NoScrollBarListViewEx(Context context) {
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
		
		// Stays true for every move that does not take the load-more path, so those moves are
		// intercepted and later events go to this view's onTouchEvent.
		boolean bRet = true;		
		int action = ev.getAction(); 
		if (loadMoreListener == null)
		{
			// Without a listener the list's own intercept handling decides whether to intercept.
			bRet = super.onInterceptTouchEvent(ev);		
		}else{		    			
			switch (action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			{				
				gTouchStartX = ev.getX();
				gTouchStartY = ev.getY();
				
				super.onTouchEvent(ev);
				// the down event is passed to the list a second time
				super.onTouchEvent(ev);
				bRet = false;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:		
				super.onTouchEvent(ev);
				bRet = false;
				break;
			case MotionEvent.ACTION_MOVE:
			{
				float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
				float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
				
				if (touchDistancesX > 2 * touchDistancesY)// 横向滑动的像素超出y轴
				{
					super.onTouchEvent(ev);
					break;
				}
				
				if (this.getLastVisiblePosition() == this.getCount()-1)  
				{    					
					if (ev.getY() - gTouchStartY < 0) // 向上滑动
					{
							// No once-per-gesture flag guards this call: onLoadMore runs for every
							// move event that passes the test, so one drag can call it many times.
							loadMoreListener.onLoadMore(); 
							bRet = false;
					}else 	{
						super.onTouchEvent(ev);						
					} 	
					
				}else
				{
					super.onTouchEvent(ev);					
				}	
				break;
			}
			
			default:
				super.onTouchEvent(ev);
				bRet = false;
				break;
			}
		}
		
        return   bRet;
		
	}

	
}
