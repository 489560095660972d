/*
 * Shows a single paged list of search results for a keyword, with a footer view that asks for the
 * next page as the list is scrolled to it. goToSearch clears the list and requests page 1. Each
 * request passes isGlobal, which initVariables sets to true and nothing here changes. Tapped
 * results open by URL in the global detail screen. The fragment is on the event bus between
 * initVariables and onDestroy, and it refreshes its rows on font size events.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.activity.GlobalSearchDetailActivity;
import urun.focus.adapter.CommonAdapter;
import urun.focus.application.LazyFragment;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.NewsResp;
import urun.focus.model.bean.News2;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.util.ToastUtil;
import urun.focus.view.RetryView;
import urun.focus.view.loadmoreview.FootLoadMoreView;
import urun.focus.view.loadmoreview.OnLoadMoreListener;

/**
 * 搜索页面fragment
 */
public class SearchFragment1 extends LazyFragment {
    private ListView mListView;
    private RetryView mRetryView;
    private TextView mToastTv;
    private OnLoadMoreListener mOnLoadMoreListener;

    private Call<NewsResp> mCall;
    private CommonAdapter mAdapter;

    private String mKeyWord;
    /**
     * Next page to request. initVariables and goToSearch set it to 1, and it goes up only after a
     * non-empty page.
     */
    private int mPageNo;
    /**
     * True from sending a request until its success, error or failure callback runs; onCanceldCall
     * cancels only while it is set.
     */
    private boolean isLoading;
    private boolean isGlobal;

    private static final int MODE_GLOBAL = 0;
    private static final int MODE_NICE = 1;

    private ArrayList<News2> mSearches = new ArrayList<>();

    public static SearchFragment1 newInstance() {
        Bundle args = new Bundle();
        SearchFragment1 fragment = new SearchFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Matched by the unregister call in onDestroy.
        BusHelper.register(this);
        isGlobal = true;
        mPageNo = 1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search1;
    }

    @Override
    protected void initViews(View view) {
        initTipsView(view);
        initListView(view);
    }

    private void initTipsView(View view) {
        mToastTv = (TextView) view.findViewById(R.id.fragment_search_tv_toast);
        mRetryView = (RetryView) view.findViewById(R.id.fragment_search_retryview);
        mRetryView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the search for the last keyword from page 1.
                goToSearch(mKeyWord);
            }
        });
    }

    private void toastUpdateNews(String msg) {
        mToastTv.setText(msg);
        mToastTv.setVisibility(View.VISIBLE);
        // Hides the message after 2000 ms; onDestroy removes a pending hide.
        mToastTv.postDelayed(mRunnable, 2000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mToastTv.setVisibility(View.GONE);
        }
    };

    private void initListView(View view) {
        mListView = (ListView) view.findViewById(R.id.fragment_search_lv_global);
        mAdapter = new CommonAdapter(getActivity(), mSearches);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The position matches mSearches because there is no header view, and the footer
                // is added as not selectable.
                News2 news = mSearches.get(position);
                startActivity(GlobalSearchDetailActivity.newIntent(getActivity(), news.getUrl()));
            }
        });
        FootLoadMoreView footLoadMoreView = new FootLoadMoreView(getActivity());
        // On scrolling to the footer, this calls getSearchNewsFromService, which reads the current
        // mPageNo: after two non-empty pages it asks for page 3.
        mOnLoadMoreListener = new OnLoadMoreListener(footLoadMoreView, new OnLoadMoreListener.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                getSearchNewsFromService();
            }
        });
        mListView.addFooterView(footLoadMoreView, null, false);
        mListView.setOnScrollListener(mOnLoadMoreListener);
    }


    /**
     * Starts a new search from page 1 and clears the shown results first. A request of the last
     * keyword still in flight is cancelled, so its page is not added to the new results.
     */
    public void goToSearch(String keyWord) {
        onCanceldCall();
        mPageNo = 1;
        mKeyWord = keyWord;
        mRetryView.setVisibility(View.VISIBLE);
        mRetryView.showRetryLoadPbr();
        mSearches.clear();
        mAdapter.notifyDataSetChanged();
        getSearchNewsFromService();
    }

    private void getSearchNewsFromService() {
        isLoading = true;
        mCall = NewsApi.callSearchNewsList(mKeyWord, mPageNo, isGlobal, new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp newsResp) {
                isLoading = false;
                // The footer's state is left to headerGlobal, which picks complete, over or hidden
                // by what the page holds.
                mRetryView.setVisibility(View.GONE);
                headerGlobal(newsResp.getData());
            }


            @Override
            public void onError(int code, String msg) {
                isLoading = false;
                mOnLoadMoreListener.onLoadComplete();
                // A page-1 error shows the retry error layout; later pages keep their rows and
                // only show a message.
                if (mPageNo == 1) {
                    mRetryView.showRetryErrorLlyt();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                isLoading = false;
                mOnLoadMoreListener.onLoadComplete();
                if (mPageNo == 1) {
                    mRetryView.showRetryErrorLlyt();
                } else {
                    toastUpdateNews(getString(R.string.network_error));
                }
            }
        });
    }

    private void headerGlobal(ArrayList<News2> searchs) {
        // An empty page 1 gives a no-data message and hides the footer. An empty later page
        // reports that loading is complete, marks the footer as over and leaves mPageNo unchanged.
        if (searchs == null || searchs.size() == 0) {
            if (mPageNo == 1) {
                ToastUtil.show(R.string.no_data);
                mOnLoadMoreListener.hideAllFootView();
            } else {
                ToastUtil.show(R.string.common_loading_complete);
                mOnLoadMoreListener.onLoadOver();
            }
        } else {
            mOnLoadMoreListener.onLoadComplete();
            mPageNo++;
            mSearches.addAll(searchs);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void lazyLoading() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontSizeChangeEvent(FontSizeEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        BusHelper.unregister(this);
        onCanceldCall();
        mToastTv.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    public void onCanceldCall() {
        // Cancels only while a request is open, since the success, error and failure callbacks
        // clear isLoading.
        if (mCall != null && isLoading) {
            mCall.cancel();
        }
    }
}
