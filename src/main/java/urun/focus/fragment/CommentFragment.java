/*
 * Shows an article's comments in two lists, featured ones (isBest == 1) and new ones (isBest ==
 * 0), above a footer that either loads further pages in place or opens the full comment list
 * screen. newInstance stores the article and two mode flags in the arguments, onCreate reads them
 * and looks up the host activity's callbacks, and onCreateView builds the lists and footer and
 * then requests the first page. Each response is passed through CommentUtils.compare with
 * mLastCommentList, then split into the two lists depending on isShowNewComment. Results from the
 * detail and list screens come back through onActivityResult, which updates counts and praise
 * state and notifies the host.
 */
package urun.focus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.activity.CommentDetailActivity;
import urun.focus.activity.CommentListActivity;
import urun.focus.adapter.CommentListAdapter;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.ArticleCommentsGetParam;
import urun.focus.http.response.ArticleCommentsGetResp;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.CommentHelpBean;
import urun.focus.util.CommentUtils;
import urun.focus.util.LogUtil;
import urun.focus.view.LoadFootView;

public class CommentFragment extends Fragment {
    public static final String KEY_ARTICLE_DETAIL_DATA = "ArticleDetailData";
    public static final String KEY_ISSHOW_NEWCOMMENT = "isShowNewComment";
    public static final String KEY_ISSCROLLTO_NEW = "isScrollToNew";
    /**
     * Request codes tell onActivityResult which screen is returning: the full list, a featured
     * comment's detail, or a new comment's detail.
     */
    private static final int COMMENTS_REQUEST_CODE = 9;
    private static final int WOF_COMMENTS_REQUEST_CODE = 10;
    private static final int NEW_COMMENTS_REQUEST_CODE = 11;

    private TextView mCommentCountTv;
    private ListView mWofCommentLv;
    private ListView mNewCommectLV;
    /**
     * The three lists are only changed in place (add, clear, addAll), never reassigned, and each
     * change to the first two is followed by notifyDataSetChanged on the adapter built from that
     * list.
     */
    private ArrayList<ArticleComments2> mWofCommentList;
    /**
     * Holds the comments most recently received or posted; it is the list handed to
     * CommentUtils.compare with the next response.
     */
    private ArrayList<ArticleComments2> mLastCommentList;
    private ArrayList<ArticleComments2> mNewCommentList;
    private ArticleDetail mArticleDetail;
    private CommentListAdapter mWofCommentAdapter;
    private CommentListAdapter mNewCommentAdapter;
    /**
     * True for full mode, with the new-comment list and paged loading; false for preview mode,
     * where the footer opens CommentListActivity instead.
     */
    private boolean isShowNewComment;
    private LoadFootView mLoadFootView;
    /**
     * Starts at 1 and is only incremented by showAllComment after a non-empty page, so a failed
     * request retries the same page on the next tap.
     */
    private int mPageIndex;
    private LinearLayout mNotCommectLlyt;
    private View mView;
    /**
     * Cleared by scrollToY, so the automatic scroll to new comments happens at most once.
     */
    private boolean isScrollToNew;
    private LinearLayout mWofCommentLlyt;
    private LinearLayout mNewCommentLlyt;
    private CommentFragmentCallBack mCommentFragmentCallBack;
    private CommentCountChangeCallBack mCommentCountChangeCallBack;
    /**
     * Row positions of the last tapped comment, read back in the result handlers to find which
     * comment to update.
     */
    private int mWofCommentsIndex;
    private int mNewCommentsIndex;
    /**
     * Only the latest request is kept, and onDestroy cancels it.
     */
    private Call<ArticleCommentsGetResp> mCall;

    /**
     * The article must be Serializable because it travels in the arguments Bundle; initVariables
     * reads all three values back, so a fragment recreated by the system gets the same state.
     */
    public static CommentFragment newInstance(ArticleDetail articleDetail, boolean isShowNewComment, boolean isScrollToNew) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARTICLE_DETAIL_DATA, articleDetail);
        bundle.putBoolean(KEY_ISSHOW_NEWCOMMENT, isShowNewComment);
        bundle.putBoolean(KEY_ISSCROLLTO_NEW, isScrollToNew);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement the interface makes the cast throw; the exception is
        // logged and the field stays null, which every later use checks for.
        try {
            mCommentFragmentCallBack = (CommentFragmentCallBack) getActivity();
        } catch (Exception e) {
            LogUtil.w("activity not implements CommentFragmentCallBack");
        }
        try {
            mCommentCountChangeCallBack = (CommentCountChangeCallBack) getActivity();
        } catch (Exception e) {
            LogUtil.w("activity not implements CommentFragmentCallBack");
        }
        // Must run before onCreateView, because initViews hands these lists to the adapters.
        initVariables();
    }


    private void initVariables() {
        mArticleDetail = (ArticleDetail) getArguments().getSerializable(KEY_ARTICLE_DETAIL_DATA);
        isShowNewComment = getArguments().getBoolean(KEY_ISSHOW_NEWCOMMENT);
        isScrollToNew = getArguments().getBoolean(KEY_ISSCROLLTO_NEW);
        mWofCommentList = new ArrayList<>();
        mLastCommentList = new ArrayList<>();
        mNewCommentList = new ArrayList<>();
        mPageIndex = 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        initViews();
        // Runs after initViews, since the request immediately changes the footer views that
        // initViews looks up.
        doCallGetCommentList();
        return mView;
    }

    private void initViews() {
        initWofView();
        initNewView();
        initFootView();
    }

    @Override
    public void onStart() {
        // Refreshes the count text each time the fragment becomes visible, e.g. after returning
        // from another screen.
        super.onStart();
        updateCommentsCountTv();
    }

    /**
     * Entry point for a comment the user just posted: the article total goes up by 1 before the
     * text and footer are refreshed, so a count of 0 becomes 1 and the empty-state layout is
     * hidden.
     */
    public void updateComments(ArticleComments2 comment) {
        mArticleDetail.updateCommentCount(1);
        updateCommentsCountTv();
        addComment(comment);
        updateFootView();
    }

    /**
     * Builds the text as the count followed by the R.string.comment resource, and also reports the
     * count to the host.
     */
    private void updateCommentsCountTv() {
        String commentStr = String.valueOf(mArticleDetail.getComments());
        String commentRes = getResources().getString(R.string.comment);
        commentStr += commentRes;
        mCommentCountTv.setText(commentStr);
        updateCommentCount();
    }

    private void addComment(ArticleComments2 comment) {
        // The featured list accepts a posted comment only while it holds fewer than 3 rows in
        // preview mode or fewer than 10 in full mode.
        if (!isShowNewComment && mWofCommentList.size() < 3) {
            addWofComment(comment);
        } else if (isShowNewComment && mWofCommentList.size() < 10) {
            addWofComment(comment);
        }
        if (isShowNewComment) {
            // In full mode the comment also goes to the top of the new list, which is made visible
            // and scrolled to.
            mNewCommentList.add(0, comment);
            mNewCommentAdapter.notifyDataSetChanged();
            mNewCommentLlyt.setVisibility(View.VISIBLE);
            scrollToY();
        }
        mLastCommentList.add(comment);
    }

    private void updateFootView() {
        // A total of 0 shows the "no comment" layout and hides the footer; any other total shows
        // the footer in its look-more state.
        if (mArticleDetail.getComments() != 0) {
            mNotCommectLlyt.setVisibility(View.GONE);
            mLoadFootView.setVisibility(View.VISIBLE);
            mLoadFootView.showLookMore();
        } else {
            mNotCommectLlyt.setVisibility(View.VISIBLE);
            mLoadFootView.setVisibility(View.GONE);
        }
    }

    private void addWofComment(ArticleComments2 comment) {
        mWofCommentList.add(comment);
        mWofCommentAdapter.notifyDataSetChanged();
    }

    private void initWofView() {
        mWofCommentLlyt = (LinearLayout) mView.findViewById(R.id.comment_llyt_wofcomment);
        mCommentCountTv = (TextView) mView.findViewById(R.id.comment_tv_comment_count);
        mWofCommentLv = (ListView) mView.findViewById(R.id.comment_lv_wofcomment);
        mWofCommentAdapter = new CommentListAdapter(getActivity(), mWofCommentList, isShowNewComment);
        mWofCommentLv.setAdapter(mWofCommentAdapter);
        mWofCommentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept in a field because the result of the detail screen arrives
                // later, in handleWofCommentResult.
                mWofCommentsIndex = position;
                ArticleComments2 comments = mWofCommentList.get(mWofCommentsIndex);
                Intent intent = CommentDetailActivity.newIntent(getActivity(), comments, mArticleDetail);
                startActivityForResult(intent, WOF_COMMENTS_REQUEST_CODE);
            }
        });
        mWofCommentAdapter.setOnClickPraiseListener(new CommentListAdapter.OnClickPraiseListener() {
            @Override
            public void onClickPraise(int postion) {
                // Only praise taps on rows 0 to 2 notify the host; rows further down change
                // nothing outside the adapter.
                if (postion < 3) {
                    updateResultComment();
                }
            }
        });
    }

    private void initNewView() {
        mNewCommentLlyt = (LinearLayout) mView.findViewById(R.id.comment_llyt_newcomment);
        mNewCommectLV = (ListView) mView.findViewById(R.id.comment_lv_newcomment);
        mNewCommentAdapter = new CommentListAdapter(getActivity(), mNewCommentList, isShowNewComment);
        mNewCommectLV.setAdapter(mNewCommentAdapter);
        mNewCommectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mNewCommentsIndex = position;
                ArticleComments2 comments = mNewCommentList.get(mNewCommentsIndex);
                Intent intent = CommentDetailActivity.newIntent(getActivity(), comments, mArticleDetail);
                startActivityForResult(intent, NEW_COMMENTS_REQUEST_CODE);
            }
        });
    }

    private void initFootView() {
        mNotCommectLlyt = (LinearLayout) mView.findViewById(R.id.comment_llyt_not_comment);
        // Starting state before any response: empty-state layout hidden, footer shown in look-more
        // mode; doCallGetCommentList then switches it to loading.
        mNotCommectLlyt.setVisibility(View.GONE);
        mLoadFootView = (LoadFootView) mView.findViewById(R.id.comment_load_foot_view);
        mLoadFootView.setVisibility(View.VISIBLE);
        mLoadFootView.showLookMore();
        mLoadFootView.setOnClickContentLlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full mode fetches the next page into this fragment; preview mode opens the full
                // list screen without scrolling to new comments.
                if (isShowNewComment) {
                    doCallGetCommentList();
                } else {
                    jumpToCommentListActivity(false);
                }
            }
        });
    }

    public void jumpToCommentListActivity(boolean isScrollToNew) {
        Intent intent = CommentListActivity.newIntent(getActivity(), mArticleDetail, isScrollToNew);
        startActivityForResult(intent, COMMENTS_REQUEST_CODE);
        // The transition is overridden right after starting the activity so the list screen slides
        // in from the right.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void doCallGetCommentList() {
        // Puts the footer in its loading state; onError and onFailure switch it to the failure
        // state without touching mPageIndex.
        mNotCommectLlyt.setVisibility(View.GONE);
        mLoadFootView.setVisibility(View.VISIBLE);
        mLoadFootView.showLoadMoreing();
        mCall = NewsApi.callGetCommentList(getParam(), new NewsCallBack<ArticleCommentsGetResp>() {
            @Override
            public void onSuccess(ArticleCommentsGetResp articleCommentsGetResp) {
                handleResponse(articleCommentsGetResp);
            }

            @Override
            public void onError(int code, String msg) {
                mLoadFootView.showLoadMoreFailure();
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                mLoadFootView.showLoadMoreFailure();
            }
        });
    }

    private ArticleCommentsGetParam getParam() {
        ArticleCommentsGetParam param = new ArticleCommentsGetParam();
        param.setArticleID(mArticleDetail.getId());
        param.setBaseParentID(-1);
        // Preview mode never increments mPageIndex, so it always requests page 1.
        param.setPageNo(mPageIndex);
        // Full mode pages by 10. Preview mode asks for the first three, the most it shows.
        if (isShowNewComment) {
            param.setPageSize(10);
        } else {
            param.setPageSize(3);
        }
        return param;
    }

    private void handleResponse(ArticleCommentsGetResp articleCommentsGetResp) {
        ArrayList<ArticleComments2> comments = articleCommentsGetResp.getData();
        // The emptiness check below applies to the list returned by CommentUtils.compare, not to
        // the raw response data.
        comments = CommentUtils.compare(mLastCommentList, comments);
        if (comments.size() == 0) {
            // On page 1 an empty result means the article has no comments; on a later page it
            // means the end was reached.
            if (mPageIndex == 1) {
                mNotCommectLlyt.setVisibility(View.VISIBLE);
                mLoadFootView.setVisibility(View.GONE);
            } else {
                mLoadFootView.showLoadMoreOver();
            }
        } else {
            if (mPageIndex == 1) {
                // A non-empty first page rebuilds both lists from scratch rather than appending to
                // rows added earlier.
                mWofCommentList.clear();
                mNewCommentList.clear();
            }
            if (isShowNewComment) {
                showAllComment(comments);
            } else {
                setWofComment(comments);
            }
        }
    }

    private void showAllComment(ArrayList<ArticleComments2> comments) {
        // After this, mLastCommentList holds on page 1 only the new (non-featured) rows, and on
        // later pages only the comments of the page just received.
        mLastCommentList.clear();
        if (mPageIndex == 1) {
            setFirstData(comments);
            mLastCommentList.addAll(mNewCommentList);
        } else {
            mNewCommentList.addAll(comments);
            mLastCommentList.addAll(comments);
        }
        ++mPageIndex;
        mNewCommentLlyt.setVisibility(View.VISIBLE);
        mNewCommentAdapter.notifyDataSetChanged();
        // Loading counts as over when the article total equals the number of rows in
        // mNewCommentList; e.g. a total of 12 with 12 rows shows load-over, while 11 rows shows
        // look-more.
        if (isLoadMoreOver()) {
            mLoadFootView.showLoadMoreOver();
        } else {
            mLoadFootView.showLookMore();
        }
        if (isScrollToNew) {
            scrollToY();
        }
    }

    private boolean isLoadMoreOver() {
        return mArticleDetail.getComments() == mNewCommentList.size();
    }

    private void scrollToY() {
        // The flag is cleared before posting, so later pages do not scroll again.
        isScrollToNew = false;
        // The 500 ms delay lets the lists lay out the rows just added before getWofCommentsHeight
        // reads the measured height, which the host uses as the y offset of the new comments.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCommentFragmentCallBack != null) {
                    mCommentFragmentCallBack.scrollToY(getWofCommentsHeight());
                }
            }
        }, 500);
    }

    private void setWofComment(ArrayList<ArticleComments2> comments) {
        // Only comments flagged best are taken, and the break is tested on the index i, not on how
        // many were added; for flags [1, 0, 1] the items at 0 and 2 are added and the loop stops
        // at index 2.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getIsBest() == 1) {
                mWofCommentList.add(comments.get(i));
                if (i == 2) {
                    break;
                }
            }
        }
        mWofCommentAdapter.notifyDataSetChanged();
        mLoadFootView.showLookMore();
    }

    private void setFirstData(ArrayList<ArticleComments2> comments) {
        // Comments flagged 1 go to the featured list and those flagged 0 to the new list; any
        // other flag value is skipped.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getIsBest() == 1) {
                mWofCommentList.add(comments.get(i));
            } else if (comments.get(i).getIsBest() == 0) {
                mNewCommentList.add(comments.get(i));
            }
        }
        mWofCommentAdapter.notifyDataSetChanged();
    }

    public int getWofCommentsHeight() {
        // Returns the height from the last layout pass, so it is 0 before the featured block has
        // been measured.
        return mWofCommentLlyt.getMeasuredHeight();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so closing a detail or list screen without a result
        // leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case COMMENTS_REQUEST_CODE:
                    handleCommentListResult(data);
                    break;
                case WOF_COMMENTS_REQUEST_CODE:
                    handleWofCommentResult(data);
                    break;
                case NEW_COMMENTS_REQUEST_CODE:
                    handleNewCommentResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleNewCommentResult(Intent data) {
        // The detail screen returns a CommentHelpBean; its comment count is a delta added both to
        // the article total and to the tapped comment's own count.
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_detail_result_data");
        if (helpBean.isUpdateCommentCount()) {
            mArticleDetail.updateCommentCount(helpBean.getNewCommentCount());
            updateCommentsCountTv();
            mNewCommentList.get(mNewCommentsIndex).updateCommentCount(helpBean.getNewCommentCount());
        }
        if (helpBean.isChangePraiseState()) {
            // A praise change sets the tapped comment to praised and increments its praise count
            // locally, without reloading from the server.
            mNewCommentList.get(mNewCommentsIndex).setIsPraise(true);
            mNewCommentList.get(mNewCommentsIndex).autoAddPraises();
        }
        // The host is notified whatever the result contained.
        updateResultComment();
        mNewCommentAdapter.notifyDataSetChanged();
    }

    private void handleWofCommentResult(Intent data) {
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_detail_result_data");
        if (helpBean.isUpdateCommentCount()) {
            mArticleDetail.updateCommentCount(helpBean.getNewCommentCount());
            updateCommentsCountTv();
            mWofCommentList.get(mWofCommentsIndex).updateCommentCount(helpBean.getNewCommentCount());
        }
        if (helpBean.isChangePraiseState()) {
            mWofCommentList.get(mWofCommentsIndex).setIsPraise(true);
            mWofCommentList.get(mWofCommentsIndex).autoAddPraises();
        }
        updateResultComment();
        mWofCommentAdapter.notifyDataSetChanged();
    }

    private void handleCommentListResult(Intent data) {
        // The list screen returns its own extra key, and its getNewAddComment list replaces the
        // featured rows completely.
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_list_results_data");
        if (helpBean.isUpdateCommentCount()) {
            mArticleDetail.updateCommentCount(helpBean.getNewCommentCount());
            updateCommentsCountTv();
        }
        mWofCommentList.clear();
        mWofCommentList.addAll(helpBean.getNewAddComment());
        mWofCommentAdapter.notifyDataSetChanged();
        updateFootView();
        // When the count changed, the host receives the total twice, once here and once from
        // updateCommentsCountTv.
        updateCommentCount();
    }

    private void updateResultComment() {
        if (mCommentFragmentCallBack != null) {
            mCommentFragmentCallBack.updateResultData();
        }
    }

    private void updateCommentCount() {
        if (mCommentCountChangeCallBack != null) {
            mCommentCountChangeCallBack.changeCommentCount(mArticleDetail.getComments());
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request keeps its callbacks from updating the footer and lists
        // after the fragment is destroyed.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
        mNewCommentAdapter.removeObservers();
        mWofCommentAdapter.removeObservers();
        super.onDestroy();
    }

    /**
     * Returns a new list holding at most the first three featured comments; e.g. with five
     * featured rows only rows 0 to 2 are returned, and changing the returned list does not change
     * mWofCommentList.
     */
    public ArrayList<ArticleComments2> getForeWofCommentList() {
        ArrayList<ArticleComments2> temp = new ArrayList<>();
        for (int i = 0; i < mWofCommentList.size(); i++) {
            temp.add(mWofCommentList.get(i));
            if (temp.size() == 3) {
                break;
            }
        }
        return temp;
    }

    /**
     * Implemented by the host activity: updateResultData is called after praise taps on the first
     * three featured rows and after every detail result; scrollToY receives the featured block's
     * height in pixels.
     */
    public interface CommentFragmentCallBack {
        void updateResultData();

        void scrollToY(int yPosition);
    }

    /**
     * Receives the article's total after each refresh of the count text and after each list-screen
     * result.
     */
    public interface CommentCountChangeCallBack {
        void changeCommentCount(int newCommentCount);
    }
}
