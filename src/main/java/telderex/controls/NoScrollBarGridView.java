package telderex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *@描述      : 无滚动条gridview, 高度按全部内容测量, 用于嵌在ScrollView中
 */
public class NoScrollBarGridView extends GridView {

	public NoScrollBarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollBarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollBarGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可用高度测量, 所有行都展开, 不再需要滚动
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
