/*
 * Shows one tab of disliked-content elements as clickable tags, fetched page by page from NewsApi
 * for one element type and one parent shield mode. The first load comes from lazyLoading, and
 * later reloads come from pull-to-refresh or the retry view; both go through pullToRefresh, which
 * resets the page counter and tag list before calling getElementForServer. The footer's click
 * loads the next page. Responses pass through handle, which appends tags to mTags and pushes the
 * whole list to the TagListView. Clicking a tag opens a confirmation dialog; confirming removes
 * the tag locally and sends its id to callrelieveElement.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.application.BaseDialog;
import urun.focus.application.LazyFragment;
import urun.focus.dialog.UninterestsettingDialog;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.GetElementResp;
import urun.focus.http.response.RelieveResp;
import urun.focus.model.bean.GetElement;
import urun.focus.view.RetryView;
import urun.focus.view.loadmoreview.FootLoadMoreView;
import urun.focus.view.taglistview.Tag;
import urun.focus.view.taglistview.TagListView;
import urun.focus.view.taglistview.TagView;

public class UninterestDetailFragment extends LazyFragment {

    /**
     * Type codes sent as the first argument of callGetHateElement; their numbering (1, 3, 2) does
     * not follow the tab order used by UninterestFragment, which is category, site, keyword.
     */
    public static final int TYPE_CATEGORY = 1;//垂直分类
    public static final int TYPE_SITE = 3;//网站分类
    public static final int TYPE_KEY_WORD = 2;//关键词分类
    private static final String KEY_PARENT = "key_parent";
    private static final String KEY_TYPE = "key_type";

    private SwipeRefreshLayout mRefreshSrly;
    private TagListView mTagLv;
    private RetryView mRetryView;
    private TextView mTipTv;
    private FootLoadMoreView mFootLoadMoreView;

    private int mType;//类型
    private int mParentType;//父类型
    /**
     * Next page to request, starting at 1; only pullToRefresh resets it and only handle advances
     * it, and page 1 decides whether the empty tip and retry view take the whole screen.
     */
    private int mPageIndex;//页数
    private ArrayList<Tag> mTags;//tag集合
    /**
     * Cleared only on a successful response, so after a failed first load the next lazyLoading
     * call tries again.
     */
    private boolean isFirshRefresh;//是否首次刷新

    /**
     * Parent mode and type are kept as fragment arguments, so they survive the fragment being
     * recreated by the framework.
     */
    public static UninterestDetailFragment newInstance(int parentType, int type) {
        UninterestDetailFragment lazyFragment = new UninterestDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PARENT, parentType);
        bundle.putInt(KEY_TYPE, type);
        lazyFragment.setArguments(bundle);
        return lazyFragment;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        // Both fall back to 1 (TYPE_IS_SHIELD, TYPE_CATEGORY) when the arguments lack them.
        mParentType = getArguments().getInt(KEY_PARENT, UninterestFragment.TYPE_IS_SHIELD);
        mType = getArguments().getInt(KEY_TYPE, TYPE_CATEGORY);
        mPageIndex = 1;
        mTags = new ArrayList<>();
        isFirshRefresh = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_uninterestsetting_detail;
    }

    @Override
    protected void initViews(View view) {
        initRetryView(view);
        initRefreshView(view);
        initTagLv(view);

        mTipTv = ((TextView) view.findViewById(R.id.uninterest_tv_texttip));
        mFootLoadMoreView = ((FootLoadMoreView) view.findViewById(R.id.uninterest_loadmoreview));
        mFootLoadMoreView.setOnClickLoadMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getElementForServer(false);
            }
        });
    }

    /**
     * 加载不到时重试
     *
     * @param view
     */
    private void initRetryView(View view) {
        mRetryView = ((RetryView) view.findViewById(R.id.uninterest_retyview));
        mRetryView.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefresh();
            }
        });
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    private void initRefreshView(View view) {
        mRefreshSrly = ((SwipeRefreshLayout) view.findViewById(R.id.uninterest_srly_refresh));
        mRefreshSrly.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
    }

    /**
     * taglistview
     *
     * @param view
     */
    private void initTagLv(View view) {
        mTagLv = ((TagListView) view.findViewById(R.id.uninterest_tagview));
        mTagLv.setTagViewBackgroundRes(R.drawable.bg_corner_btn_uninterestsetting);
        mTagLv.setTagViewTextColor(getResources().getColor(R.color.black_212121));
        mTagLv.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, final Tag tag) {
                // In the not-shielded mode titles carry a count after a colon, so the text before
                // the first colon is the element name; for example 'abc:5' gives 'abc'.
                String name = tag.getTitle().split(":")[0];
                showDialog(name, tag);
            }
        });
    }

    /**
     * 重新刷新
     */
    private void pullToRefresh() {
        // Clears mTags before the request, but the TagListView keeps showing the old tags until
        // handle pushes the new list.
        mTipTv.setVisibility(View.GONE);
        mRetryView.setVisibility(View.GONE);
        mRefreshSrly.setRefreshing(true);
        mTags.clear();
        mPageIndex = 1;
        getElementForServer(true);
    }

    @Override
    public void lazyLoading() {
        // Also requires the parent pager fragment to be visible, so offscreen pages do not fetch;
        // after the first success this never loads again.
        if (isFirshRefresh && getParentFragment().getUserVisibleHint()) pullToRefresh();
    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * 获取数据
     */
    private void getElementForServer(final boolean isPullToRefresh) {
        // Sends the current mPageIndex; isPullToRefresh is carried into the callbacks only so
        // onNetError can tell a refresh from a load-more.
        NewsApi.callGetHateElement(mType, mParentType, mPageIndex, new NewsCallBack<GetElementResp>() {
            @Override
            public void onSuccess(GetElementResp getElementResp) {
                isFirshRefresh = false;
                mRefreshSrly.setRefreshing(false);
                handle(getElementResp.getData(), isPullToRefresh);

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                // showRetryLayout covers the screen only when page 1 failed; a failed later page
                // only marks the footer as failed through onNetError.
                showRetryLayout();
                mRefreshSrly.setRefreshing(false);
                onNetError(isPullToRefresh);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showRetryLayout();
                mRefreshSrly.setRefreshing(false);
                onNetError(isPullToRefresh);
            }
        });
    }

    /**
     * 接收数据后处理
     *
     * @param list
     */
    private void handle(ArrayList<GetElement> list, boolean isPullToRefresh) {
        // An empty page ends loading: on page 1 there is no data at all, so the tip shows; on
        // later pages the footer reports that everything is loaded.
        if (list.size() == 0) {
            if (mPageIndex == 1) {
                mTipTv.setVisibility(View.VISIBLE);
                // A refresh cleared mTags: the view drops the tags it still shows.
                mTagLv.setTags(mTags);
            } else mFootLoadMoreView.onLoadOver();
            return;
        }
        // Advanced before building tags, so the next footer click asks for the following page even
        // when every element below is skipped for a zero count.
        mPageIndex++;
        // Shielded elements show bare names; the other mode appends the count, so element 'abc'
        // with count 5 becomes 'abc:5', and entries with count 0 are dropped.
        if (mParentType == UninterestFragment.TYPE_IS_SHIELD) {
            for (GetElement element : list) {
                Tag tag = new Tag(element.getId(), element.getElement());
                mTags.add(tag);
            }
        } else {
            for (GetElement element : list) {
                if (element.getCount() != 0) {//不等于0时才添加
                    Tag tag = new Tag(element.getId(), element.getElement() + ":" + element.getCount());
                    mTags.add(tag);
                }
            }
        }
        mFootLoadMoreView.onLoadComplete();
        // setTags gets the whole accumulated list, not just this page.
        mTagLv.setTags(mTags);
    }

    /**
     * 网络请求错误
     */
    private void onNetError(boolean isPullToRefresh) {
        if (!isPullToRefresh) {
            mFootLoadMoreView.onLoadFailure();
        }
    }

    /**
     * 显示重试界面
     */
    private void showRetryLayout() {
        // Later pages already have tags on screen, so their failure leaves the list visible.
        if (mPageIndex == 1) {
            mRetryView.setVisibility(View.VISIBLE);
            mRetryView.showRetryErrorLlyt();
        }
    }

    /**
     * 展示dialog
     */
    private void showDialog(String name, final Tag tag) {
        String downTip = getResources().getString(R.string.uninterested_downtip);
        String selectTip = getResources().getString(R.string.uninterested_selecttip);
        String title = "";
        // Each mode fills its own format string with the element name; any other parent value
        // leaves the title empty.
        if (mParentType == UninterestFragment.TYPE_NOT_SHIELD) {
            title = String.format(downTip, name);
        } else if (mParentType == UninterestFragment.TYPE_IS_SHIELD) {
            title = String.format(selectTip, name);
        }
        UninterestsettingDialog dialog = new UninterestsettingDialog(getActivity(), title);
        dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onSubmitClick(BaseDialog dialog, View view) {
                // Removes the tag from both the view and mTags so a later setTags call does not
                // bring it back; the server call is sent afterwards without waiting for its
                // result.
                mTagLv.removeTag(tag);
                mTags.remove(tag);
                refashFootView();
                dialog.dismiss();
                relieveElement(tag.getId());
            }

            @Override
            public void onCancelClick(BaseDialog dialog, View view) {
                dialog.dismiss();
            }
        });

        dialog.mTitleString = title;
        dialog.show();
    }

    /**
     * 解除屏蔽
     *
     * @param id 屏蔽元素id
     */
    private void relieveElement(int id) {
        // The response is ignored: the tag is already gone locally whether or not this call
        // succeeds.
        NewsApi.callrelieveElement(id, new NewsCallBack<RelieveResp>() {
            @Override
            public void onSuccess(RelieveResp relieveResp) {

            }
        });
    }

    /**
     * 隐藏footview
     */
    private void refashFootView() {
        // Only an emptied list hides the footer; otherwise its current state stays.
        if (mTags.size() == 0) {
            mFootLoadMoreView.hideAllView();
        }
    }
}
