/*
 * Scroll listener that starts a load when a list stops scrolling with its last item in view.
 * onScroll records the latest positions, and onScrollStateChanged checks them when scrolling
 * becomes idle. The isLoading flag blocks further triggers until the caller reports onLoadComplete
 * or onLoadFailure. Each state change is mirrored to the footer view when one is given.
 */
package urun.focus.view.loadmoreview;

import android.widget.AbsListView;

/**
 * 用于对ListView滑动到底部做出监听操作
 * 滑动停止在底部时回调加载更多，并设置footview的状态
 */
public class OnLoadMoreListener implements AbsListView.OnScrollListener {
    private boolean isLoading;
    private ILoadingView mILoadingView;

    public interface ILoadMoreListener {
        void onLoadMore();
    }

    private int mTotalItemCount;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private ILoadMoreListener mILoadMoreListener;

    /**
     * 如果不要显示loading等状态可以不添加ILoadingView
     *
     * @param iLoadMoreListener
     */
    public OnLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        this(null, iLoadMoreListener);
    }

    /**
     * @param iLoadingView      可以为null。
     * @param iLoadMoreListener 用于回调加载更多。
     */

    public OnLoadMoreListener(ILoadingView iLoadingView, ILoadMoreListener iLoadMoreListener) {
        mILoadingView = iLoadingView;
        mILoadMoreListener = iLoadMoreListener;
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // While a load is in progress, or after onLoadOver, stopping at the bottom triggers
        // nothing.
        if (!isLoading) {
            if (scrollState == SCROLL_STATE_IDLE && isScrollBottom()) {
                pushLoadMore();
            }
        }
    }

    /**
     * 是否滑动到底部
     */
    private boolean isScrollBottom() {
        // An empty list never counts as the bottom. With first 10, visible 5 and total 15, 10 + 5
        // = 15, so the list is at the bottom.
        return mTotalItemCount > 0 && mFirstVisibleItem + mVisibleItemCount == mTotalItemCount;
    }

    /**
     * Can be called directly, for instance from a footer click, to start a load without scrolling.
     */
    public void pushLoadMore() {
        isLoading = true;
        if (mILoadMoreListener != null) {
            onLoading();
            mILoadMoreListener.onLoadMore();
        }

    }

    private void onLoading() {
        if (mILoadingView != null) {
            mILoadingView.onLoading();
        }
    }

    public void onLoadComplete() {
        isLoading = false;
        if (mILoadingView != null) {
            mILoadingView.onLoadComplete();
        }
    }

    public void onLoadFailure() {
        isLoading = false;
        if (mILoadingView != null) {
            mILoadingView.onLoadFailure();
        }
    }

    public void onLoadOver() {
        // Sets isLoading to true rather than false, so once the last page is reached, scrolling to
        // the bottom no longer triggers loads.
        isLoading = true;
        if (mILoadingView != null) {
            mILoadingView.onLoadOver();
        }
    }

    public void hideAllFootView() {
        if (mILoadingView != null) {
            mILoadingView.hideAllView();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only stores values. onScrollStateChanged reads them, so its bottom check uses the
        // positions from the most recent scroll event.
        mTotalItemCount = totalItemCount;
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }
}
