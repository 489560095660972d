/*
 * Runs a two-part keyword search and shows both result sets on one pull-to-refresh screen.
 * goToSearch asks for the first page with the search flag false. Only the success callback then
 * switches isGlobal on and starts a footer refresh, and the load-more listener picks the request
 * by isGlobal. The first page of the non-global results is cut to two rows behind a "more" link,
 * which can restore the full page and keep later load-more requests non-global. Each kind has its
 * own page counter and its own cancellable Call, and a counter goes up only when a non-empty page
 * is added.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.GlobalSearchDetailActivity;
import urun.focus.adapter.CommonAdapter;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.NewsResp;
import urun.focus.model.bean.News2;
import urun.focus.util.ToastUtil;
import urun.focus.view.PullToRefreshView;
import urun.focus.view.RetryView;

/**
 * 搜索页面fragment
 */
public class SearchFragment  extends Fragment {
    private View mView;
    private PullToRefreshView mRefreshView;
    private TextView mToastTv;
    private RetryView mRetryView;
    private LinearLayout mNiceLlyt;
    private ListView mNiceLv;
    private LinearLayout mGlobalLlyt;
    private ListView mGlobalLv;
    private LinearLayout mMoreNiceLlyt;
    private TextView mMoreNiceTv;
    /**
     * Kept so goToSearch and onDestroy can cancel a request still running; mGlobalCall plays the
     * same role for the global search.
     */
    private Call<NewsResp> mNiceCall;
    private Call<NewsResp> mGlobalCall;
    private CommonAdapter mNiceAdapter;
    private CommonAdapter mGlobalAdapter;
    private String mKeyWord;
    /**
     * Next page to request. It starts at 1 and goes up by one only after a non-empty page, so a
     * failed or empty page is asked for again on the next load-more.
     */
    private int mNicePageNo = 1;
    private int mGlobalPageNo = 1;
    /**
     * Picks which request the footer's load-more starts: true for the global search, false for the
     * other list.
     */
    private boolean isGlobal;
    /**
     * Set by goToSearch so the first successful non-global page chains into global loading; the
     * "more" link clears it so further loading stays on the non-global list.
     */
    private boolean isContinueLoadGlobal;
    /**
     * Rows backing mNiceAdapter, which is what the non-global list actually shows.
     */
    private ArrayList<News2> mNiceSearchs = new ArrayList<>();
    /**
     * Holds the whole first non-global page only when it had three or more items, so the "more"
     * link can show all of it.
     */
    private ArrayList<News2> mFirstNiceSearchs = new ArrayList<>();
    private ArrayList<News2> mGlobalSearchs = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument bundle; the keyword arrives later through
     * goToSearch.
     */
    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search, null);
        initView();
        return mView;
    }

    private void initView() {
        mToastTv = (TextView) mView.findViewById(R.id.search_tv_toast);
        mRetryView = (RetryView) mView.findViewById(R.id.retryview);
        mRetryView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the search for the last keyword from page 1.
                goToSearch(mKeyWord);
            }
        });
        initRefreshView();
        initNiceView();
        initGlobalView();

    }

    private void initRefreshView() {
        mRefreshView = (PullToRefreshView) mView.findViewById(R.id.fragment_search_refreshview);
        // Only pulling up to load more is used; pull-down refresh is turned off.
        mRefreshView.setEnablePullTorefresh(false);
        mRefreshView.setOnLoadMoreListener(new PullToRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                if (isGlobal) {
                    getGlobalFromService();
                } else {
                    getNicefromService();
                }
            }
        });
    }

    private void initNiceView() {
        mNiceLlyt = (LinearLayout) mView.findViewById(R.id.fragment_search_llyt_nice);
        mNiceLv = (ListView) mView.findViewById(R.id.fragment_search_lv_nice);
        mNiceAdapter = new CommonAdapter(getActivity(), mNiceSearchs);
        mNiceLv.setAdapter(mNiceAdapter);
        // Pauses Universal Image Loader requests while the list scrolls or flings.
        mNiceLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,true));
        mNiceLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mNiceSearchs directly because the list has no header rows.
                News2 news = mNiceSearchs.get(position);
                startActivity(ArticleDetailActivity.newIntentForNewsDetial(getActivity(), news, "", false));
            }
        });
        mMoreNiceLlyt = (LinearLayout) mView.findViewById(R.id.fragment_search_llyt_more);
        mMoreNiceTv = (TextView) mView.findViewById(R.id.fragment_search_tv_more);
        mMoreNiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "more" re-enables load-more, stops global chaining and swaps the two-row
                // preview for the full first page. For example, a first page of 5 items goes from
                // 2 rows to 5, and the next load-more asks for page 2 because mNicePageNo was
                // already raised.
                mRefreshView.setEnablePullLoadMoreDataStatus(true);
                isContinueLoadGlobal = false;
                isGlobal = false;
                mNiceSearchs.clear();
                mNiceSearchs.addAll(mFirstNiceSearchs);
                mNiceAdapter.notifyDataSetChanged();
                mMoreNiceLlyt.setVisibility(View.GONE);
                mGlobalLlyt.setVisibility(View.GONE);
            }
        });
    }

    private void initGlobalView() {
        mGlobalLlyt = (LinearLayout) mView.findViewById(R.id.fragment_search_llyt_global);
        mGlobalLv = (ListView) mView.findViewById(R.id.fragment_search_lv_global);
        mGlobalLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,true));
        mGlobalAdapter = new CommonAdapter(getActivity(), mGlobalSearchs);
        mGlobalLv.setAdapter(mGlobalAdapter);
        mGlobalLv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                News2 news = mGlobalSearchs.get(position);
                // Global results open by URL in their own detail screen, not in the article screen
                // used by the other list.
                startActivity(GlobalSearchDetailActivity.newIntent(getActivity(), news.getUrl()));
            }
        });
    }


    /**
     * Starts a new search. It cancels the last keyword's requests still in flight, resets paging and
     * clears every list, then requests nice page 1. The global search follows only after that
     * request succeeds.
     */
    public void goToSearch(String keyWord) {
        if (mNiceCall != null) mNiceCall.cancel();
        if (mGlobalCall != null) mGlobalCall.cancel();
        isContinueLoadGlobal = true;
        mKeyWord = keyWord;
        mNicePageNo = 1;
        mGlobalPageNo = 1;
        // The retry view shows its progress bar over the results until a first page arrives or
        // fails.
        mRetryView.setVisibility(View.VISIBLE);
        mRetryView.showRetryLoadPbr();
        mRefreshView.setVisibility(View.VISIBLE);
        mNiceLlyt.setVisibility(View.GONE);
        mGlobalLlyt.setVisibility(View.GONE);
        mFirstNiceSearchs.clear();
        mNiceSearchs.clear();
        mNiceAdapter.notifyDataSetChanged();
        mGlobalSearchs.clear();
        mGlobalAdapter.notifyDataSetChanged();
        // Load-more is turned back on here because an empty global first page in the previous
        // search may have disabled it.
        mRefreshView.setEnablePullLoadMoreDataStatus(true);
        getNicefromService();
    }

    private void getNicefromService() {
        // Set here as well, so a load-more routed to this method keeps later load-mores on this
        // list.
        isGlobal = false;
        NewsCallBack<NewsResp> callBack = new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp newsResp) {
                // The footer refresh is ended before either the page-1 path or the append path
                // runs.
                mRefreshView.onFooterRefreshComplete();
                headerNice(newsResp.getData());
                mRetryView.setVisibility(View.GONE);
                // isGlobal is set before footerRefreshing so that a load-more started from the
                // footer goes to getGlobalFromService. After the "more" link this step is skipped
                // and loading stays non-global.
                if (isContinueLoadGlobal) {
                    isGlobal = true;
                    mRefreshView.footerRefreshing();
                }
            }

            @Override
            public void onError(int code, String msg) {
                mRefreshView.onFooterRefreshComplete();
                // Only a first-page failure replaces the screen with the retry error layout; later
                // pages keep their rows and show a message.
                if (mNicePageNo == 1) {
                    mRetryView.showRetryErrorLlyt();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                mRefreshView.onFooterRefreshComplete();
                if (mNicePageNo == 1) {
                    mRetryView.showRetryErrorLlyt();
                } else {
                    // Network failures on later pages use the in-page text view, which hides
                    // itself after two seconds.
                    toastUpdateNews(getString(R.string.network_error));
                }
            }
        };

        mNiceCall = NewsApi.callSearchNewsList(mKeyWord, mNicePageNo, false, callBack);

    }

    private void getGlobalFromService() {
        isGlobal = true;
        mGlobalCall = NewsApi.callSearchNewsList(mKeyWord, mGlobalPageNo, true, new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp newsResp) {
                mRetryView.setVisibility(View.GONE);
                mRefreshView.onFooterRefreshComplete();
                headerGlobal(newsResp.getData());
            }

            @Override
            public void onError(int code, String msg) {
                mRetryView.setVisibility(View.GONE);
                mRefreshView.onFooterRefreshComplete();
                // A failed global first page is handled like an empty one, so the non-global rows
                // stay visible and load-more is switched off.
                if (mGlobalPageNo == 1) {
                    headerFirstGlobal(null);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                mRetryView.setVisibility(View.GONE);
                mRefreshView.onFooterRefreshComplete();
                if (mGlobalPageNo == 1) {
                    headerFirstGlobal(null);
                } else {
                    toastUpdateNews(getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Shows msg in the text view and hides it 2000 ms later through mRunnable; onDestroy removes a
     * pending hide.
     */
    private void toastUpdateNews(String msg) {
        mToastTv.setText(msg);
        mToastTv.setVisibility(View.VISIBLE);
        mToastTv.postDelayed(mRunnable, 2000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mToastTv.setVisibility(View.GONE);
        }
    };

    private void headerGlobal(ArrayList<News2> searchs) {
        // Page 1 replaces the list. A later page is appended, but an empty later page only reports
        // that loading is complete and leaves the page number as it was.
        if (mGlobalPageNo == 1) {
            headerFirstGlobal(searchs);
        } else if (searchs == null || searchs.size() == 0) {
            ToastUtil.show(R.string.common_loading_complete);
        } else {
            mGlobalPageNo++;
            mGlobalSearchs.addAll(searchs);
            mGlobalAdapter.notifyDataSetChanged();
        }
    }

    private void headerFirstGlobal(ArrayList<News2> searchs) {
        // An empty global first page ends loading for this search by disabling load-more. If the
        // non-global list is also empty, the whole result area is hidden and a no-data message is
        // shown.
        if (searchs == null || searchs.size() == 0) {
            mGlobalLlyt.setVisibility(View.GONE);
            mRefreshView.setEnablePullLoadMoreDataStatus(false);
            if (mNiceSearchs.size() == 0) {
                mRefreshView.setVisibility(View.GONE);
                ToastUtil.show(R.string.no_data);
            }
        } else {
            mGlobalLlyt.setVisibility(View.VISIBLE);
            mGlobalPageNo++;
            mGlobalSearchs.clear();
            mGlobalSearchs.addAll(searchs);
            mGlobalAdapter.notifyDataSetChanged();
        }
    }

    private void headerNice(ArrayList<News2> searchs) {
        // Same split as headerGlobal: page 1 goes to headerFirstNice, and later pages are
        // appended.
        if (mNicePageNo == 1) {
            headerFirstNice(searchs);
        } else if (searchs == null || searchs.size() == 0) {
            ToastUtil.show(R.string.common_loading_complete);
        } else {
            mNicePageNo++;
            mNiceSearchs.addAll(searchs);
            mNiceAdapter.notifyDataSetChanged();
        }
    }

    private void headerFirstNice(ArrayList<News2> searchs) {
        // An empty first page hides only this section; the global request still follows from the
        // success callback.
        if (searchs == null || searchs.size() == 0) {
            mNiceLlyt.setVisibility(View.GONE);
        } else {
            mNiceLlyt.setVisibility(View.VISIBLE);
            // Shown again after an earlier search's "more" link hid it.
            mMoreNiceLlyt.setVisibility(View.VISIBLE);
            mNicePageNo++;
            mNiceSearchs.clear();
            mFirstNiceSearchs.clear();
            // Fewer than three items are all shown with no "more" text, which leaves
            // mFirstNiceSearchs empty. Three or more show only the first two rows: 2 items give 2
            // rows, while 7 items give 2 rows with all 7 kept.
            if (searchs.size() < 3) {
                mMoreNiceTv.setVisibility(View.GONE);
                mNiceSearchs.addAll(searchs);
                mNiceAdapter.notifyDataSetChanged();
            } else {
                mMoreNiceTv.setVisibility(View.VISIBLE);
                mFirstNiceSearchs.addAll(searchs);
                for (int i = 0; i < 2; i++) {
                    mNiceSearchs.add(mFirstNiceSearchs.get(i));
                }
                mNiceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Calls still open are canceled, and the pending hide of the text view is removed, before
        // the fragment is torn down.
        if (mNiceCall != null && !mNiceCall.isCanceled()) {
            mNiceCall.cancel();
        }
        if (mGlobalCall != null && !mGlobalCall.isCanceled()) {
            mGlobalCall.cancel();
        }
        mToastTv.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
