/*
 * Callback fired when a control is dragged upward at its end.
 */
package telderex.controls;

/**
 *@描述      : 加载更多回调
 */
public interface ILoadMoreListener {
	public void onLoadMore();
}
