/*
 * Moves and resizes the view itself through layout() in response to touch: one finger drags it,
 * and two fingers resize it about its current center. Each gesture records its starting state on
 * the down event, and every move is computed from that start rather than from the previous move.
 * onLayout takes the size the parent assigns as the zoom base, but skips layouts made by
 * setPosition, which sets the selfLayout flag around its own layout() call. setPosition keeps the
 * view within the screen size passed to setScreen_W and setScreen_H.
 */
package telderex.controls.zoomimage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 *@描述      : 可拖动、双指缩放的ImageView
 *             单指拖动时整个控件在屏幕范围内移动, 双指缩放时控件以中心缩放(原始大小的 0.5 ~ 3 倍).
 *             移动和缩放直接改变控件的位置(layout), 父布局重新布局后恢复原位.
 */
public class DragImageView extends ImageView {

	/**
	 * Bounds are factors of start_W and start_H; for start_W 200 the zoomed width stays within 100
	 * to 600.
	 */
	private static final float MIN_SCALE = 0.5f;
	private static final float MAX_SCALE = 3.0f;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	private Activity mActivity = null;
	/**
	 * Zero means unset, and setPosition then leaves that axis unbounded.
	 */
	private int screen_W = 0;
	private int screen_H = 0;

	/**
	 * 父布局给出的原始大小, 缩放的基准
	 */
	private int start_W = 0;
	private int start_H = 0;
	/**
	 * 正在由本控件自己调用layout(), 此时不更新原始大小
	 */
	private boolean selfLayout = false;

	/**
	 * Set by the down events and cleared by any up or cancel; ACTION_MOVE acts only on this value.
	 */
	private int mode = MODE_NONE;
	/**
	 * 拖动: 按下时手指的屏幕坐标和控件的左上角
	 */
	private float start_x;
	private float start_y;
	private int start_Left;
	private int start_Top;
	/**
	 * 缩放: 双指按下时的距离和控件的大小
	 */
	private float beforeLength;
	private int zoom_W;
	private int zoom_H;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!selfLayout) {
			start_W = right - left;
			start_H = bottom - top;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_DRAG;
			// Raw screen coordinates are used because the view moves under the finger, so
			// coordinates relative to the view would shift while dragging.
			start_x = event.getRawX();
			start_y = event.getRawY();
			start_Left = getLeft();
			start_Top = getTop();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				beforeLength = spacing(event);
				// Below 10 px the two fingers count as one point; the threshold also keeps
				// beforeLength well above zero for the later division.
				if (beforeLength > 10f) {
					mode = MODE_ZOOM;
					zoom_W = getWidth();
					zoom_H = getHeight();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				// For example, start_Left 50 with the finger 30 px to the right of where it went
				// down gives left 80.
				int left = start_Left + (int) (event.getRawX() - start_x);
				int top = start_Top + (int) (event.getRawY() - start_y);
				setPosition(left, top, getWidth(), getHeight());
			} else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
				// If the spacing grows from 100 to 150 px, scale is 1.5, and zoom_W 200 becomes
				// 300.
				float scale = spacing(event) / beforeLength;
				int width = (int) (zoom_W * scale);
				int height = (int) (zoom_H * scale);
				if (start_W > 0 && start_H > 0) {
					// With start_W 200, a width of 700 becomes 600 and a width of 80 becomes 100.
					width = Math.max((int) (start_W * MIN_SCALE), Math.min(width, (int) (start_W * MAX_SCALE)));
					height = Math.max((int) (start_H * MIN_SCALE), Math.min(height, (int) (start_H * MAX_SCALE)));
				}
				// 以当前中心缩放
				int centerX = (getLeft() + getRight()) / 2;
				int centerY = (getTop() + getBottom()) / 2;
				setPosition(centerX - width / 2, centerY - height / 2, width, height);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting either finger ends the gesture, so a drag resumes only after a new
			// ACTION_DOWN.
			mode = MODE_NONE;
			break;
		default:
			break;
		}
		// Every event is consumed so that this view keeps receiving the later MOVE and UP events.
		return true;
	}

	/**
	 * 限制在屏幕范围内后移动/缩放控件. 比屏幕小时不能移出屏幕, 比屏幕大时不能露出屏幕边缘.
	 * 屏幕大小未设置(0)时不做限制.
	 */
	private void setPosition(int left, int top, int width, int height) {
		if (screen_W > 0) {
			left = clamp(left, width, screen_W);
		}
		if (screen_H > 0) {
			top = clamp(top, height, screen_H);
		}
		// Without this flag, onLayout would take the zoomed size as the new base.
		selfLayout = true;
		layout(left, top, left + width, top + height);
		selfLayout = false;
	}

	private static int clamp(int start, int size, int screenSize) {
		// With screen 1080 and size 400, left stays within 0 to 680; with size 1500, it stays
		// within -420 to 0.
		int min = Math.min(0, screenSize - size);
		int max = Math.max(0, screenSize - size);
		return Math.max(min, Math.min(start, max));
	}

	/**
	 * 两指间的距离
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
