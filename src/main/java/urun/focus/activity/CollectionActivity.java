/*
 * Shows the user's collected news as a paged list loaded from the server. First display,
 * pull-to-refresh and the retry view all go through autoRefreshing and ask for page 1. Scrolling
 * to the footer asks for the next page. Both paths end in getCollectionsFromServer, whose callback
 * stops the loading indicators and passes the page to handle. Tapping an item opens the article
 * detail for a result, and if that screen reports the article is no longer collected, the item is
 * removed locally without refetching. mPageNo is shared by load-more, handle and showRetryLayout.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.adapter.CommonAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.NewsResp;
import urun.focus.model.bean.News2;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.RetryView;
import urun.focus.view.loadmoreview.FootLoadMoreView;
import urun.focus.view.loadmoreview.OnLoadMoreListener;

public class CollectionActivity extends AppBackActivity {
    private static final String TAG = CollectionActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to recognise the return from the article detail screen opened by
     * an item click.
     */
    private static final int REQUEST_CODE = 20;

    private FootLoadMoreView mFootLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private SwipeRefreshLayout mRefreshView;
    private ListView mCollectionLv;
    private TextView mToastTv;
    private RetryView mRetryLlyt;

    private CommonAdapter mAdapter;
    private ArrayList<News2> mCollections;
    /**
     * Next page to request on load-more. It is set to 1 when a refreshed first page arrives and
     * raised by one after each non-empty page, so after pages 1 and 2 have loaded it holds 3.
     */
    private int mPageNo = 1;
    /**
     * Position of the item last opened, kept so that item can be removed if the detail screen
     * reports it was uncollected.
     */
    private int mIndex;
    private boolean isShowDeleteButton;
    private Call<NewsResp> call;

    /**
     * Opens this screen from the given activity and slides it in from the right.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, 0);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initVariables() {

        mCollections = new ArrayList<>();
        // mCollections is only changed in place, followed by notifyDataSetChanged, because the
        // adapter was given this list.
        mAdapter = new CommonAdapter(CollectionActivity.this, mCollections);
        mAdapter.showNewsRead(false);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_colletion);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {

        initRefreshView();
        initListView();
        findViews();

        // The first load starts as soon as the views exist, so the list fills without user action.
        autoRefreshing();
    }

    private void initRefreshView() {
        mRefreshView = (SwipeRefreshLayout) findViewById(R.id.collection_refreshview);
        mRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                autoRefreshing();
            }
        });
    }

    private void initListView() {
        mCollectionLv = (ListView) findViewById(R.id.collection_lv_listview);

        mCollectionLv.setAdapter(mAdapter);

        mFootLoadMoreView = new FootLoadMoreView(this);
        // The footer is added as not selectable, so item clicks only come from adapter rows; its
        // loading and end states are driven through mOnLoadMoreListener.
        mCollectionLv.addFooterView(mFootLoadMoreView, null, false);
        // When the footer is reached, the scroll listener calls onLoadMore, which asks for mPageNo
        // rather than page 1.
        mOnLoadMoreListener = new OnLoadMoreListener(mFootLoadMoreView, new OnLoadMoreListener.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCollectionsFromServer(false);
            }
        });


        mCollectionLv.setOnScrollListener(mOnLoadMoreListener);

        mCollectionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header views, the click position indexes mCollections directly.
                mIndex = position;
                News2 news = mCollections.get(position);
                // The detail screen reads the news ID, so the collection ID is copied into it
                // first; this also changes the item stored in mCollections.
                news.setNewsID(news.getCollectionID());
                startActivityForResult(ArticleDetailActivity.newIntentForNewsDetial(CollectionActivity.this,
                        news, "", true), REQUEST_CODE);

            }
        });
    }


    private void findViews() {

        mToastTv = (TextView) findViewById(R.id.collection_tv_toast);
        mRetryLlyt = (RetryView) findViewById(R.id.retry_flyt_view);

        mRetryLlyt.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefreshing();
            }
        });
    }

    private void autoRefreshing() {

        mRetryLlyt.setVisibility(View.GONE);
        // true asks for page 1, which replaces the list instead of being appended to it. The page
        // counter is reset only when that page arrives, so a failed refresh keeps load-more on the
        // page after those shown.
        getCollectionsFromServer(true);
    }

    private void getCollectionsFromServer(final boolean isPullToRefresh) {
        // For example, a refresh always sends 1, while a load-more after two loaded pages sends 3.
        NewsApi.callGetCollections(isPullToRefresh ? 1 : mPageNo, new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp response) {
                // Loading states are cleared before handle runs, so handle can then switch the
                // footer to "over" or hide it.
                completeRefresh();
                handle(response.getData(), isPullToRefresh);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                completeRefresh();
                // On a server error the current list stays and only a tip is shown; the retry
                // layout is only shown on network failure.
                showTips(getString(R.string.network_error));
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                completeRefresh();
                showRetryLayout();
                showTips(getString(R.string.network_error));
            }

        });

    }

    private void handle(ArrayList<News2> collections, boolean isPullToRefresh) {

        // An empty or null page means different things. On page 1 it means there is nothing
        // collected, so the list is emptied and all footers are hidden. On a later page it means
        // the end was reached.
        if (isPullToRefresh) {
            // Resetting before the check makes an empty refreshed page take the "nothing
            // collected" branch, and after a non-empty refreshed page mPageNo ends at 2.
            mPageNo = 1;
        }
        if (collections != null && collections.size() > 0) {
            if (isPullToRefresh) {
                mCollections.clear();
            }

            mCollections.addAll(collections);
            mAdapter.notifyDataSetChanged();

            // Advances only on a non-empty page, so an empty later page leaves the counter on the
            // page that returned nothing.
            mPageNo++;
        } else {
            if (mPageNo == 1) {
                mCollections.clear();
                mAdapter.notifyDataSetChanged();
                showTips(getString(R.string.collection_no_collections));
                mOnLoadMoreListener.hideAllFootView();
            } else {
                ToastUtil.show(getString(R.string.common_loading_complete));
                // Puts the footer in its end state so scrolling stops triggering further loads.
                mOnLoadMoreListener.onLoadOver();
            }
        }

    }

    /**
     * Called first on every outcome so neither the pull spinner nor the footer is left in a
     * loading state.
     */
    private void completeRefresh() {
        mRefreshView.setRefreshing(false);
        mOnLoadMoreListener.onLoadComplete();
    }


    /**
     * Shows msg in the overlay text view and hides it again after 2000 ms.
     */
    private void showTips(String msg) {
        mToastTv.setText(msg);
        mToastTv.setVisibility(View.VISIBLE);
        mToastTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastTv.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void showRetryLayout() {
        // The full-screen retry view appears only when no page has loaded yet; after a failed
        // load-more the items already on screen stay visible.
        if (mPageNo == 1) {
            mRetryLlyt.setVisibility(View.VISIBLE);
            mRetryLlyt.showRetryErrorLlyt();
        }
    }

    @Override
    protected void onDestroy() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal happens only when the detail screen finishes with RESULT_OK and an "isCollected"
        // extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    /**
                     * 处理文章的取消收藏的处理
                     */
                    boolean isCollected = data.getBooleanExtra("isCollected", false);
                    if (!isCollected) {
                        // mIndex is the position recorded when the item was opened.
                        mCollections.remove(mIndex);
                        mAdapter.notifyDataSetChanged();
                        refreshFootView();
                    }

                    break;
            }
        }
    }

    /**
     * Once the last item is removed, the footers are hidden so an empty list shows neither a
     * loading nor an end footer.
     */
    private void refreshFootView() {
        /*
        * 当收藏全部被取消后，隐藏所有的FootView
        */
        if (mCollections.size() == 0) {
            mOnLoadMoreListener.hideAllFootView();
        }
    }


}
