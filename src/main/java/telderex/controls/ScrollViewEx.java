/*
 * A ScrollView that calls a load-more listener when the user drags upward while scrolled to the
 * bottom. Without a listener it behaves as a plain ScrollView. With one, it records each gesture's
 * start point, resets a one-shot flag on down, and checks each move against the start. The
 * ScrollView's own intercept decision is always returned, so the callback never changes which view
 * gets the touch.
 */
package telderex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 *@描述      : 自动到底部加载更多回调的scroll view
 */
public class ScrollViewEx extends ScrollView {
	private ILoadMoreListener 	loadMoreListener = null;
	private boolean             more = false;
	private float 				gTouchStartX;
	private float 				gTouchStartY;

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadMoreListener = null;
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadMoreListener = null;
	}
	
	public ScrollViewEx(Context context) {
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
				
				// Mostly horizontal moves, where horizontal travel exceeds twice the vertical,
				// skip the bottom check entirely.
				if (touchDistancesX > 2 * touchDistancesY)// 横向滑动的像素超出y轴
				{
					bRet = super.onInterceptTouchEvent(ev);				
					break;
				}
				
		        //如果是在底部 
		        if(this.getScrollY()+this.getHeight()>=this.computeVerticalScrollRange())  
		        {  		    		
					// The bottom test holds when the scroll offset plus the view height reaches
					// the content range: range 2000, height 800 and scrollY 1200 give 2000 >=
					// 2000.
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
