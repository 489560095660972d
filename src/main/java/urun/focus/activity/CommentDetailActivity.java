/*
 * Shows one top-level comment with its replies and lets the user praise it or reply to it. The
 * comment and its article arrive as serializable extras built by newIntent. The header is filled
 * from the comment. Replies are fetched ten per page by doCallGetCommentList, filtered through
 * CommentUtils.compare and appended. Replying fills the reused mCommentSubmitParam and opens
 * SubmitCommentActivity for a result, and a returned reply is put at the top of the list. Praise
 * and new-reply changes build up in mCommentHelpBean, which setResultData hands back as this
 * screen's result after each change.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.adapter.ChildCommentAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.ArticleCommentsGetParam;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.response.ArticleCommentsGetResp;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.CommentHelpBean;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.service.UserHobbyService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.CommentUtils;
import urun.focus.util.DateUtil;
import urun.focus.util.ImageloadUtils;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.CircleImageView;
import urun.focus.view.EditCustomView;
import urun.focus.view.LoadFootView;
import urun.focus.wxapi.LoginActivity;
import urun.focus.wxapi.SubmitCommentActivity;

public class CommentDetailActivity extends AppBackActivity {
    /**
     * Matched in onActivityResult to pick up the reply returned by SubmitCommentActivity.
     */
    private static final int SUBMIT_COMMENT_REQUEST_CODE = 2000;
    private static final String KEY_COMMENTS = "comments";
    private static final String KEY_ARTICLE_DETAIL = "ArticleDetail";
    /**
     * Extra key under which the caller reads back mCommentHelpBean from the result intent.
     */
    public static final String COMMENT_DETAIL_RESULT_DATA = "comment_detail_result_data";

    private ArticleComments2 mComment;
    private ArticleDetail mArticleDetail;

    private CommentSubmitParam mCommentSubmitParam;

    private CircleImageView mPicIv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private TextView mPraiseTv;
    private TextView mContentTv;
    private TextView mLookMoreTv;
    private View mLine;

    private ListView mCommentLv;
    private ChildCommentAdapter mChildCommentAdapter;
    private ArrayList<ArticleComments2> mCommentList;
    /**
     * Holds the last page appended, plus replies added locally. It is passed to
     * CommentUtils.compare along with each new page.
     */
    private ArrayList<ArticleComments2> mLastCommentList;

    private LoadFootView mLoadFootView;
    private EditCustomView mEditCustomView;

    /**
     * Next page of replies to request. It starts at 1 and is raised only after a page that is
     * non-empty once filtered.
     */
    private int mPageIndex;
    /**
     * Hint passed to the reply editor: "回复 name:" when replying to a listed reply, empty when
     * replying to the top comment.
     */
    private String mHint;

    /**
     * Records praise and new-reply changes made on this screen; it is sent back as the result.
     */
    private CommentHelpBean mCommentHelpBean;
    private Call<ArticleCommentsGetResp> mCall;

    /**
     * Both objects travel as Serializable extras, matching the getSerializableExtra reads in
     * initVariables.
     */
    public static Intent newIntent(Context context, ArticleComments2 comments, ArticleDetail articleDetail) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(KEY_COMMENTS, comments);
        intent.putExtra(KEY_ARTICLE_DETAIL, articleDetail);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_detail_comment_review;
    }

    @Override
    protected void initVariables() {

        Intent intent = getIntent();
        // Later code uses mComment and mArticleDetail without null checks, so callers should
        // supply both through newIntent.
        mComment = (ArticleComments2) intent.getSerializableExtra(KEY_COMMENTS);
        mArticleDetail = (ArticleDetail) intent.getSerializableExtra(KEY_ARTICLE_DETAIL);

        mCommentSubmitParam = new CommentSubmitParam();
        mCommentList = new ArrayList<>();
        mLastCommentList = new ArrayList<>();
        mPageIndex = 1;
        mCommentHelpBean = new CommentHelpBean();
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarBgColor(R.color.white_FBFBFB);
        mActionBar.setActionBarBackImage(R.drawable.ic_arrow_left);
        mActionBar.setActionBarTitleText(R.string.comment_detail);
        mActionBar.setActionBarTextColor(R.color.black_212121);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getStatusBarResColorID() {
        return R.color.line_graye6e6e6;
    }

    @Override
    protected void initViews() {

        initCommentView();
        initListView();
        initFootView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // doCallGetCommentList uses mComment and mLoadFootView, so it must run after initVariables
        // and initFootView have set them.
        doCallGetCommentList();
    }


    private void initCommentView() {

        mPicIv = (CircleImageView) findViewById(R.id.comment_list_ci_head);
        mNameTv = (TextView) findViewById(R.id.comment_list_tv_username);
        mTimeTv = (TextView) findViewById(R.id.comment_list_tv_time);
        mPraiseTv = (TextView) findViewById(R.id.comment_list_tv_praise);
        mContentTv = (TextView) findViewById(R.id.comment_list_tv_content);
        mLookMoreTv = (TextView) findViewById(R.id.comment_list_tv_look_more);
        mLine = findViewById(R.id.comment_list_tv_over_line);

        setCommentView();
    }

    private void setCommentView() {

        mNameTv.setText(mComment.getNickName());
        String time = DateUtil.getNewsTime(mComment.getCreateTime());
        mTimeTv.setText(time);
        mContentTv.setText(mComment.getComment());
        // Content text follows the user's chosen font size rather than a fixed size.
        mContentTv.setTextSize(FontSizeManager.getKeyFontSize().getContentSize());

        ImageLoader.getInstance().displayImage(mComment.getHeadUrl(), mPicIv, ImageloadUtils.createUserDisplayOption());

        changePraiseTv();

        mPraiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPoaise();
            }
        });

        // The "look more" link and divider are hidden here, since the replies are listed on this
        // screen.
        mLookMoreTv.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
    }

    /**
     * Logged-out users are sent to login. A comment already praised only shows a toast. Otherwise
     * the praise is applied once, locally and through the service.
     */
    private void onClickPoaise() {
        if (!UserManager.getInstance().isLogined()) {
            ActivityUtil.startActivity(this, LoginActivity.newIntentForCallBack(this));
        } else {
            if (mComment.isIsPraise()) {
                ToastUtil.show(R.string.comment_already_praise);
            } else {
                // Local state changes first so the new count and red icon show at once, without
                // waiting for the server.
                mComment.setIsPraise(true);
                mComment.autoAddPraises();
                mCommentHelpBean.setChangePraiseState(true);
                changePraiseTv();

                // The praise is sent by a started service, not by mCall, so onDestroy's cancel
                // does not affect it.
                startService(UserHobbyService.newIntentForPraise(this, mComment.getId()));

                setResultData();
            }
        }

    }

    private void changePraiseTv() {
        // Shows the praise count, with a red icon if praised and a gray one if not.
        mPraiseTv.setText(String.valueOf(mComment.getPraises()));
        Drawable drawable;
        if (mComment.isIsPraise()) {
            drawable = this.getResources().getDrawable(R.drawable.ic_praise_red);
        } else {
            drawable = this.getResources().getDrawable(R.drawable.ic_praise_gray);
        }
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Without bounds, setCompoundDrawables would draw nothing; the icon sits to the right of
        // the count.
        mPraiseTv.setCompoundDrawables(null, null, drawable, null);
    }


    private void initListView() {

        mCommentLv = (ListView) findViewById(R.id.comment_detail_lv_comment);
        mChildCommentAdapter = new ChildCommentAdapter(CommentDetailActivity.this, mCommentList);
        mCommentLv.setAdapter(mChildCommentAdapter);
        mCommentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                onReplyComment(position);
            }
        });
    }

    /**
     * Replying to a listed reply keeps the top comment as the base parent and makes the tapped
     * reply the direct parent.
     */
    private void onReplyComment(int position) {

        ArticleComments2 comments = mCommentList.get(position);

        // Users cannot reply to their own reply; the current user ID is compared with the reply
        // author's ID.
        if (UserManager.getInstance().getCurrentUserID().equals(comments.getUserID())) {
            ToastUtil.show(getResources().getString(R.string.comment_not_comment_own));
        } else {
            // The same param object is reused for every reply, so the sender info and all parent
            // fields are set again each time.
            mCommentSubmitParam.updateUserInfo();
            mCommentSubmitParam.setArticleID(mArticleDetail.getId());
            mCommentSubmitParam.setBaseParentID(mComment.getId());
            mCommentSubmitParam.setParentID(comments.getId());
            mCommentSubmitParam.setParentName(comments.getNickName());

            mHint = "回复 " + comments.getNickName() + ":";

            jumpToCommentEditActivity();
        }

    }

    private void initFootView() {
        mLoadFootView = (LoadFootView) findViewById(R.id.comment_detail_loadfootview);
        // The footer starts as "look more"; each tap on it fetches the next page.
        mLoadFootView.showLookMore();
        mLoadFootView.setOnClickContentLlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCallGetCommentList();
            }
        });

        mEditCustomView = (EditCustomView) findViewById(R.id.comment_detail_editcustomview);
        mEditCustomView.setEditCustomViewRlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyParentComment();
            }
        });
    }

    /**
     * Replying to the top comment sets it as both the base parent and the direct parent, with no
     * hint prefix.
     */
    private void onReplyParentComment() {

        if (UserManager.getInstance().getCurrentUserID().equals(mComment.getUserID())) {
            ToastUtil.show(getResources().getString(R.string.comment_not_comment_own));
        } else {
            mCommentSubmitParam.updateUserInfo();
            mCommentSubmitParam.setArticleID(mArticleDetail.getId());
            mCommentSubmitParam.setBaseParentID(mComment.getId());
            mCommentSubmitParam.setParentID(mComment.getId());
            mCommentSubmitParam.setParentName(mComment.getNickName());
            mHint = "";

            jumpToCommentEditActivity();
        }
    }

    private void jumpToCommentEditActivity() {
        // Login is checked only after the params are filled; a logged-out user goes to login and
        // must tap again afterwards.
        if (UserManager.getInstance().isLogined()) {
            SubmitCommentActivity.start(CommentDetailActivity.this, mCommentSubmitParam,
                    mHint, SUBMIT_COMMENT_REQUEST_CODE);
        } else {
            ActivityUtil.startActivity(CommentDetailActivity.this, LoginActivity.newIntentForCallBack(CommentDetailActivity.this));
        }
    }

    private void doCallGetCommentList() {


        // When the top comment reports zero replies, no request is made and the footer shows the
        // end state.
        if (mComment.getComments() == 0) {
            mLoadFootView.showLoadMoreOver();
        } else {
            mLoadFootView.showLoadMoreing();
            // The call is kept in mCall so onDestroy can cancel it.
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

    }

    private ArticleCommentsGetParam getParam() {

        ArticleCommentsGetParam param = new ArticleCommentsGetParam();
        param.setArticleID(mArticleDetail.getId());
        param.setBaseParentID(mComment.getId());
        param.setPageNo(mPageIndex);
        // Ten replies per page, so for example mPageIndex 3 requests the 21st to 30th replies.
        param.setPageSize(10);

        return param;
    }

    private void handleResponse(ArticleCommentsGetResp articleCommentsGetResp) {

        ArrayList<ArticleComments2> comments = articleCommentsGetResp.getData();
        // Only the list returned by CommentUtils.compare is checked for emptiness and appended.
        comments = CommentUtils.compare(mLastCommentList, comments);
        // An empty result ends paging and leaves mPageIndex unchanged.
        if (comments.size() == 0) {
            mLoadFootView.showLoadMoreOver();
        } else {
            mLoadFootView.showLookMore();
            mPageIndex++;
            mCommentList.addAll(comments);
            mChildCommentAdapter.notifyDataSetChanged();

            // The page just appended replaces the previous one as the input for the next compare.
            mLastCommentList.clear();
            mLastCommentList.addAll(comments);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SUBMIT_COMMENT_REQUEST_CODE:

                    // The extra key must match the one SubmitCommentActivity uses for the posted
                    // reply.
                    ArticleComments2 comment = (ArticleComments2) intent.
                            getSerializableExtra("comment_success_result_data");

                    addComment(comment);
                    break;
            }
        }
    }


    private void addComment(ArticleComments2 comment) {

        // The new reply goes to the top of the list and into mLastCommentList, so the next fetched
        // page is also compared against it.
        mCommentList.add(0, comment);
        mLastCommentList.add(comment);
        mChildCommentAdapter.notifyDataSetChanged();

        // 只有新评论的数量
        mCommentHelpBean.updateNewCommentCount(1);
        // The same bean is set again after each change, so the caller receives all changes made
        // here, not just the last one.
        setResultData();

    }

    private void setResultData() {
        // A new result intent is built each time, replacing any earlier one.
        if (mCommentHelpBean != null) {
            Intent intent = new Intent();
            intent.putExtra(COMMENT_DETAIL_RESULT_DATA, mCommentHelpBean);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a reply fetch that is still pending when the screen closes.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }
}
