/*
 * Extends Gallery with a small position-to-view registry and its own touch routing. addGu, getGu
 * and clearGu share one list of position/view pairs, and that list holds at most one entry per
 * position. Events seen while intercepting are also fed to the gallery's own touch handling, so it
 * can follow the gesture. Only a mostly horizontal drag is taken from the children. A fling moves
 * by one item in the direction of the finger.
 */
package telderex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryEx extends Gallery {

	
	/**
	 * Pairs a view with its position; -1 marks an entry with no position yet.
	 */
	private class PositionedView {
		public View view = null;		
		public int position = -1;
		
		public PositionedView()
		{
			view = null;
			position = -1;
		}
	}
	
	
	private List<PositionedView>		guList = null;
	private float 	gTouchStartX;
	private float 	gTouchStartY;
	
	
	public GalleryEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		guList = new ArrayList<PositionedView>();
	}

	public GalleryEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		guList = new ArrayList<PositionedView>();
	}

	public GalleryEx(Context context) {
		super(context);
		guList = new ArrayList<PositionedView>();
	}
	
	public void clearGu()
	{
		guList.clear();
	}
	
	/**
	 * A null view or a negative position returns false and stores nothing. A linear search looks
	 * for an entry with the same position and gives it the new view; if none is found, a new entry
	 * is appended.
	 */
	public boolean addGu(View v, int position)
	{
		boolean bRet = true;
		if (v == null || position < 0)
			return false;
		
		int nSize = guList.size();
		
		if (nSize > 0)
		{	
			for (int i=0; i<nSize; ++i)
			{
				PositionedView pv = guList.get(i);
				if (pv==null) continue;
				if (pv.position == position)
				{
					pv.view = v;
					return bRet;
				}
			}
			
		}
		
		PositionedView pv = new 	PositionedView();
		pv.position = position;
		pv.view = v;
		guList.add(pv);
		
		return bRet;		
	}
	
	/**
	 * Returns null when no entry matches the position.
	 */
	public View getGu(int position)
	{
		View guView = null;
		int nSize = guList.size();

		if (nSize > 0)
		{	
			for (int i=0; i<nSize; ++i)
			{
				PositionedView pv = guList.get(i);
				if (pv==null) continue;
				if (pv.position == position)
				{
					guView = pv.view;
					return guView;
				}
			}
			
		}
		
		return guView;
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean bRet = false;		
		int action = ev.getAction(); 
		switch (action){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();
			
			super.onTouchEvent(ev);
			// falls through: the event is passed to the gallery a second time
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:		
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
		{
			float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
			float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
			
			// Takes over only when horizontal travel is more than twice the vertical: dx 30, dy 10
			// passes, while dx 15, dy 10 leaves the move to the children.
			if (touchDistancesX > 2 * touchDistancesY)// 横向滑动的像素超出y轴,gallery处理
			{
				super.onTouchEvent(ev);
				bRet = true;					
			}
			break;
		}
		
		default:
			super.onTouchEvent(ev);
			break;
		}
		
        return bRet;
	}
	
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// A finger moving right steps back one item, as a left D-pad press would; any other fling
		// steps forward.
		if (e2.getX() > e1.getX())
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		else
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);			
		
		return false;
	}
	
}
