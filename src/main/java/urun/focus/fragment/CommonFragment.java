/*
 * Shows one news channel as a pull-to-refresh list with a load-more footer, fetching articles from
 * the server and merging them into the shared mNewsList. A swipe, the retry button and a tap on
 * the last-read marker all go through pullToRefresh, which puts a fresh batch in front; reaching
 * the footer calls getNewsesFromServer(false), which appends a batch. Each response ends in
 * handle, onNetError or the cancel path, and each of these stops the spinner and sets the footer
 * from the list size. Between initViews and onDestroy the fragment listens on the event bus and
 * redraws the list when display settings or read state change.
 */
package urun.focus.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.CityActivity;
import urun.focus.adapter.CommonAdapter;
import urun.focus.adapter.CrossTalkAdapter;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.CommonParam;
import urun.focus.http.response.NewsResp;
import urun.focus.model.bean.News2;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.model.event.ReadNewsEvent;
import urun.focus.model.event.SwiftModelEvent;
import urun.focus.util.ActivityUtil;
import urun.focus.view.RetryView;
import urun.focus.view.loadmoreview.FootLoadMoreView;
import urun.focus.view.loadmoreview.OnLoadMoreListener;

/**
 * 通用的 NewsFragment,继承自 BaseChannelFragment
 */
public class CommonFragment extends BaseChannelFragment {
    private ListView mNewsLv;
    private SwipeRefreshLayout mRefreshView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private FootLoadMoreView mFootLoadMoreView;
    private TextView mToastTv;
    /**
     * Latest article-list request, kept so onDestroy can cancel it; each new request overwrites
     * it.
     */
    private Call<NewsResp> mCall;
    /**
     * Root content layout, protected so subclasses can anchor pop-ups to it.
     */
    protected RelativeLayout mContentRlty;
    private RetryView mRetryLlyt;
    private LinearLayout mSelectCityLlyt;

    /**
     * Assigned only in getAdapter; initListView attaches whatever this holds at that moment, and
     * every refresh path calls notifyDataSetChanged on it.
     */
    protected BaseAdapter mAdapter;

    /**
     * Picks the adapter by channel ID: "44" gets CrossTalkAdapter with its own item layout, and
     * every other ID gets CommonAdapter. Both receive mNewsList, so later edits to that list show
     * up after notifyDataSetChanged.
     */
    @Override
    protected BaseAdapter getAdapter() {
        /* 如果是相声频道，则使用相声频道适配器对象 */
        if (mBaseFragmentArgs.getChannelID().equals("44")) {
            mAdapter = new CrossTalkAdapter(getActivity(), mNewsList, R.layout.item_listview_news5);
        } else {
            mAdapter = new CommonAdapter(getActivity(), mNewsList);
        }
        return mAdapter;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common;
    }


    @Override
    protected void initViews(View view) {
        initRefreshView(view);
        initListView(view);
        initRetryView(view);
        initTipsView(view);
        // Registration comes after all views exist because the event handlers below redraw through
        // mAdapter; onDestroy unregisters.
        BusHelper.register(this);
    }


    private void initRefreshView(View view) {
        mRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.common_refreshview);
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
    }


    private void initListView(View view) {
        mNewsLv = (ListView) view.findViewById(R.id.common_lv_article);
        mNewsLv.setAdapter(mAdapter);

        /* 上拉加载更多 */
        mFootLoadMoreView = new FootLoadMoreView(getActivity());
        // The footer is added as non-selectable, so taps on it never reach the item click
        // listener. With no header views, a click position indexes mNewsList directly.
        mNewsLv.addFooterView(mFootLoadMoreView, null, false);
        mOnLoadMoreListener = new OnLoadMoreListener(mFootLoadMoreView,
                new OnLoadMoreListener.ILoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Passes false so the response is appended to the end instead of
                        // prepended.
                        getNewsesFromServer(false);
                    }
                });
        // The footer starts hidden; completeRefresh and overRefreshing later choose its state from
        // the list size.
        mOnLoadMoreListener.hideAllFootView();
        mNewsLv.setOnScrollListener(mOnLoadMoreListener);

        mNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while the list is empty.
                if (mNewsList == null || mNewsList.size() == 0) return;

                News2 news2 = mNewsList.get(position);
                // Hot-search rows do nothing on a plain row click. The last-read marker starts a
                // fresh pull, and every other type counts as a read and opens the detail screen.
                switch (news2.getImageType()) {
                    case News2.TYPE_HOT_SEARCH:
                        break;
                    case News2.TYPE_LAST_READING_POSITION:
                        pullToRefresh();
                        break;
                    default:
                        /* 显示新闻文章的详细页面 */
                        mReadArticleCount++;
                        /* 传入频道 ID, 告知应用当前点击的新闻所属频道 */
                        Intent intent = ArticleDetailActivity.newIntentForNewsDetial(getActivity(), news2,
                                mBaseFragmentArgs.getChannelID(), false);
                        ActivityUtil.startActivity(getActivity(), intent);
                        break;
                }
            }
        });
    }


    private void initRetryView(View view) {
        mRetryLlyt = (RetryView) view.findViewById(R.id.retry_flyt_view);
        mRetryLlyt.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefresh();
            }
        });
    }


    private void initTipsView(View view) {
        mContentRlty = (RelativeLayout) view.findViewById(R.id.fragment_common);
        mToastTv = (TextView) view.findViewById(R.id.common_tv_toast);
        mSelectCityLlyt = (LinearLayout) view.findViewById(R.id.common_llyt_select_city);
        setSelectCityLlyt();
    }


    private void setSelectCityLlyt() {
        // Only city channels show the city picker bar; others use GONE so the bar takes no space.
        if (mBaseFragmentArgs.isCityChannel()) {
            mSelectCityLlyt.setVisibility(View.VISIBLE);
            mSelectCityLlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityActivity.start(getActivity());
                }
            });
        } else {
            mSelectCityLlyt.setVisibility(View.GONE);
        }
    }


    /**
     * Shared entry point for the swipe gesture, the retry button and taps on the last-read marker.
     */
    @Override
    protected void pullToRefresh() {
        // 每次下来，先去除掉错误提示
        mRetryLlyt.setVisibility(View.GONE);
        // 并且开始显示刷新的动画
        mRefreshView.setRefreshing(true);
        // 并滚动到首页
        scrollToTop();
        // 顶部刷新，从网络拉取最新 新闻
        getNewsesFromServer(true);
    }


    /**
     * Sends one article-list request built by getCommonParam. On success the count goes up and
     * handle merges the data; error and failure both end in onNetError; a cancel stops the spinner
     * and may reset the first-refresh flag. isPullToRefresh is captured so the callback knows
     * whether to prepend or append.
     */
    protected void getNewsesFromServer(final boolean isPullToRefresh) {
        mCall = NewsApi.callArticleList(getCommonParam(), new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp newsResp) {
                mLoadSuccessCount++;
                handle(newsResp.getData(), isPullToRefresh);
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                onNetError();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                onNetError();
            }

            @Override
            public void onCanceled() {
                completeRefresh();
                onCanceledRequest();
            }
        });
    }


    /**
     * When no request has succeeded yet, a cancel sets the first-time-refresh flag back to true,
     * so the channel still counts as never loaded; after any success the flag is left alone.
     */
    protected void onCanceledRequest() {
        if (mLoadSuccessCount < 1) {
            mBaseFragmentArgs.setFirstTimeRefresh(true);
            mLoadSuccessCount = 0;
        }
    }


    protected void onNetError() {
        showRetryLayout();
        completeRefresh();
        // getString needs an attached fragment, so the tip is skipped when there is no activity.
        if (getActivity() != null) showTips(getString(R.string.network_error));
    }


    private void showRetryLayout() {
        // The retry layout only replaces an empty list; with articles already shown, the user sees
        // just the tip.
        if (mNewsList == null || mNewsList.size() == 0) {
            mRetryLlyt.setVisibility(View.VISIBLE);
            mRetryLlyt.showRetryErrorLlyt();
        }
    }


    private CommonParam getCommonParam() {
        String channelID = mBaseFragmentArgs.getChannelID();
        CommonParam commonParam = new CommonParam();
        // Channel "21" requests by city, as type 2 with the city ID. Any other channel, for
        // example "7", becomes type 1 with typeID "7".
        if (channelID.equals("21")) {
            commonParam.setType(2);
            commonParam.setTypeID(mBaseFragmentArgs.getCityID());
        } else {
            commonParam.setType(1);
            commonParam.setTypeID(mBaseFragmentArgs.getChannelID());
        }
        return commonParam;
    }


    private void handle(ArrayList<News2> data, boolean isPullToRefresh) {
        // Pull-to-refresh puts the batch in front: list [A, B] plus response [C, D] becomes [C, D,
        // A, B], while load-more gives [A, B, C, D]. Null or empty data goes to overRefreshing
        // instead.
        if (data != null && data.size() > 0) {
            if (isPullToRefresh) {
                mNewsList.addAll(0, data);
            } else {
                mNewsList.addAll(data);
            }
            mAdapter.notifyDataSetChanged();
            completeRefresh();
        } else {
            overRefreshing(isPullToRefresh);
        }
    }


    protected void overRefreshing(boolean isPullToRefresh) {
        // An empty pull shows the no-recommend tip. An empty load-more hides the footer when
        // nothing is listed, or switches it to its load-over state otherwise.
        if (isPullToRefresh) {
            mRefreshView.setRefreshing(false);
            showTips(getString(R.string.no_recommend));
        } else {
            if (mNewsList.size() == 0) {
                mOnLoadMoreListener.hideAllFootView();
            } else {
                mOnLoadMoreListener.onLoadOver();
            }
        }
    }


    /**
     * Common end of a finished request: stops the spinner, then hides the footer for an empty list
     * or marks the load complete for a non-empty one.
     */
    protected void completeRefresh() {
        mRefreshView.setRefreshing(false);
        if (mNewsList.size() == 0) {
            mOnLoadMoreListener.hideAllFootView();
        } else {
            mOnLoadMoreListener.onLoadComplete();
        }
    }


    protected void showTips(String text) {
        mToastTv.setText(text);
        mToastTv.setVisibility(View.VISIBLE);
        // The tip hides itself 2000 ms after it is shown; an earlier tip's hide is dropped.
        mToastTv.removeCallbacks(mRunnable);
        mToastTv.postDelayed(mRunnable, 2000);
    }


    /**
     * The hide action posted by showTips; keeping one instance lets removeCallbacks cancel a
     * pending hide.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mToastTv.setVisibility(View.GONE);
        }
    };


    private void cancelRequest() {
        if (mCall != null) mCall.cancel();
    }


    @Override
    public void scrollToTop() {
        // Only scrolls when there are rows, so an empty list is left untouched.
        if (mNewsList != null && mNewsList.size() > 0) {
            mNewsLv.setSelection(0);
        }
    }


    /* 模式切换事件处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swiftModelEvent(SwiftModelEvent event) {
        /* 通用适配器需要同步新的模式状态 */
        if (mAdapter instanceof CommonAdapter) {
            ((CommonAdapter) mAdapter).updateIsSwiftModeOn(event.isSwiftModeOpened());
        }
        // Only CommonAdapter is told the new swift-mode state; other adapters just redraw.
        // ThreadMode.MAIN keeps these handlers on the UI thread, which the adapter calls need.
        mAdapter.notifyDataSetChanged();
    }


    /* 字体改变事件处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontSizeChangeEvent(FontSizeEvent event) {
        // The data is unchanged; the redraw lets rows pick up the new font size.
        mAdapter.notifyDataSetChanged();
    }


    /* 已读新闻事件处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readNewsEvent(ReadNewsEvent event) {
        // Redraw so rows reflect the updated read state.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // The request, the bus subscription and the posted hide all lead back into this fragment's
        // views, so each one is released before super.onDestroy.
        cancelRequest();
        BusHelper.unregister(this);
        mToastTv.removeCallbacks(mRunnable);
        super.onDestroy();
    }

}
