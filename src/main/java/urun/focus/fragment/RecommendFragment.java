/*
 * Home recommendation feed built on the channel list. It swaps in a recommendation request and a
 * CommonAdapter with a dislike button, and reworks each response before it reaches mNewsList. A
 * batch may gain a hot-search row and, on a pull over an existing list, a last-read marker, after
 * any older copy of either is removed. A dislike tap opens a shared pop-up that can edit
 * mNewsList, and the list redraws when the pop-up reports a change.
 */
package urun.focus.fragment;

import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.adapter.CommonAdapter;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.RecommendParam;
import urun.focus.http.response.RecommentResp;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.Recomment;
import urun.focus.popupwindow.UninterestPopupWindow;

/**
 * 首页推荐
 */
public class RecommendFragment extends CommonFragment {
    /**
     * Separate from the parent's mCall and cancelRequest, so the parent's onDestroy does not reach
     * this request; this class cancels it itself.
     */
    private Call<RecommentResp> mCall;
    /* 屏蔽窗口 */
    private UninterestPopupWindow mPopupWindow;


    @Override
    public BaseAdapter getAdapter() {
        // A dislike tap reports the row position, which is handed on to the pop-up.
        mAdapter = new CommonAdapter(getActivity(), mNewsList);
        ((CommonAdapter) mAdapter).setShowDislikeButtonListener(new CommonAdapter.OnClickDislikeListener() {
            @Override
            public void onDislike(int position) {
                showUninterseted(position);
            }
        });
        return mAdapter;
    }


    @Override
    public void getNewsesFromServer(final boolean isPullToRefresh) {
        // Built with no fields set. Cancelling first keeps at most one recommendation request from
        // this class in flight.
        RecommendParam param = new RecommendParam();
        // 每次发起网络请求前都停止上次的网络请求
        cancelRequest();
        mCall = NewsApi.callRecommendArticleList(param, new NewsCallBack<RecommentResp>() {
            @Override
            public void onSuccess(RecommentResp recommentResp) {
                mLoadSuccessCount++;
                headerRecomment(recommentResp.getData(), isPullToRefresh);
            }

            @Override
            public void onError(int code, String msg) {
                onNetError();
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                onNetError();
            }

            @Override
            public void onCanceled() {
                completeRefresh();
                onCanceledRequest();
            }
        });
    }


    private void headerRecomment(Recomment data, boolean isPullToRefresh) {
        // Null data only shows the tip; a non-null response with an empty article list goes to
        // overRefreshing.
        if (data == null) {
            showTips(getString(R.string.no_recommend));
        } else if (data.getArticleList() != null && data.getArticleList().size() > 0) {
            // 处理顶部刷新
            if (isPullToRefresh) {
                // The count is taken before the extra rows are appended, so 8 articles show 8 even
                // though up to 10 rows are added.
                showTips(getString(R.string.recommend, data.getArticleList().size()));
            }

            // 顶部刷新完成
            completeRefresh();

            // 如果返回了热门关键词，则添加到推荐文章列表
            if (data.getWords() != null && data.getWords().size() > 0) {

                // 先移除旧的热门搜索栏
                removeOldHotSearch();

                // 添加新的热词条目
                News2 news = new News2();
                // The hot-search row is a News2 that carries only the words and its type, placed
                // at the end of this batch.
                news.setWords(data.getWords());
                news.setImageType(News2.TYPE_HOT_SEARCH);
                if (data.getArticleList() != null) {
                    data.getArticleList().add(news);
                }
            }

            // 顶部刷新且列表已有数据时，添加上次阅读位置
            if (isAddLastReatPostion(isPullToRefresh)) {

                // 移除旧的上次阅读到
                removeLastReadPostion();

                // The marker goes after the batch and after any hot-search row. On a prepend it
                // therefore sits between the new rows and the older ones, and tapping it pulls
                // again.
                News2 news = new News2();
                news.setImageType(News2.TYPE_LAST_READING_POSITION);
                if (data.getArticleList() != null && data.getArticleList().size() > 0) {
                    data.getArticleList().add(news);
                }
            }

            // 刷新 ListView
            refreshNewses(data.getArticleList(), isPullToRefresh);
        } else {
            // 从网络拉取的新闻是空的，提示用户没有更多推荐新闻了
            overRefreshing(isPullToRefresh);
        }

    }


    /**
     * 首先移除原来的热门搜索
     */
    private void removeOldHotSearch() {
        final int len = mNewsList.size();
        for (int i = 0; i < len; i++) {
            if (mNewsList.get(i).getImageType() == News2.TYPE_HOT_SEARCH) {
                // Only the first match is removed; breaking at once also keeps i from running past
                // the shortened list.
                mNewsList.remove(i);
                break;
            }
        }
    }


    /**
     * 如果是顶部刷新，如果列表新闻有数据，则显示上次阅读位置
     *
     * @param isPullToRefresh 是否刷新新闻
     * @return 是否添加上次阅读位置
     */
    private boolean isAddLastReatPostion(boolean isPullToRefresh) {
        // Checked before the batch is merged, so the marker is only added when there are older
        // rows for it to separate.
        return isPullToRefresh && mNewsList != null && mNewsList.size() > 0;
    }


    /**
     * 移除列表中旧的上次阅读的位置
     */
    private void removeLastReadPostion() {
        final int len = mNewsList.size();
        for (int i = 0; i < len; i++) {
            if (mNewsList.get(i).getImageType() == News2.TYPE_LAST_READING_POSITION) {
                mNewsList.remove(i);
                break;
            }
        }
    }


    private void refreshNewses(ArrayList<News2> articleList, boolean isPullToRefresh) {
        // 如果是顶部刷新，刷新最新新闻列表
        if (isPullToRefresh) {
            // Same merge as the parent: prepend on a pull, append on load-more.
            mNewsList.addAll(0, articleList);
        } else {
            mNewsList.addAll(articleList);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }


    private void cancelRequest() {
        if (mCall != null) mCall.cancel();
        // Clearing the field makes a repeat call do nothing.
        mCall = null;
    }


    private void showUninterseted(int postion) {
        // The pop-up is created once and reused; later taps only pass it the list and the new
        // position.
        if (mPopupWindow == null) {
            mPopupWindow = new UninterestPopupWindow(getActivity(), mNewsList, postion);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Redraws only when the pop-up flags that it changed the data.
                    if (mPopupWindow.isUpData) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            mPopupWindow.setNewses(mNewsList, postion);
        }

        // Centred over the parent's content layout and shifted 40 pixels down.
        mPopupWindow.showAtLocation(mContentRlty, Gravity.CENTER, 0, 40);
    }

}
