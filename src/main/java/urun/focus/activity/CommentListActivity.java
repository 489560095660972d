/*
 * Shows the comment list for one article inside a hosted CommentFragment, and lets a logged-in
 * user open a separate screen to write a new comment on the article. The article and a
 * scroll-to-newest flag come in through the launching intent. initViews relies on initVariables
 * having filled both fields first, because it hands them to the fragment. The fragment calls back
 * through scrollToY and updateResultData. A comment that comes back from the submit screen is
 * inserted into the fragment. Each change rebuilds the result intent, so the caller receives a
 * CommentHelpBean describing this visit.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.fragment.CommentFragment;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.CommentHelpBean;
import urun.focus.model.manager.UserManager;
import urun.focus.util.ActivityUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.EditCustomView;
import urun.focus.wxapi.LoginActivity;
import urun.focus.wxapi.SubmitCommentActivity;

public class CommentListActivity extends AppBackActivity implements CommentFragment.CommentFragmentCallBack {
    /**
     * Extra keys written by start and newIntent and read back in initVariables; both sides depend
     * on the same strings.
     */
    public static final String KEY_ARTICLE_DETAIL_DATA ="ArticleDetailData";
    public static final String KEY_ISSCROLLTO_NEW ="isScrollToNew";

    /**
     * Key under which setResultData hands the CommentHelpBean back to the screen that launched
     * this one.
     */
    public static final String COMMENT_LIST_RESULTS_DATA ="comment_list_results_data";
    /**
     * Request code for SubmitCommentActivity; it is the only request code onActivityResult reacts
     * to.
     */
    private static final int SUBMIT_COMMENT_REQUEST_CODE =3000;

    private ArticleDetail mArticleDetail;
    private ScrollView mScrollView;

    private EditCustomView mEditCustomView;
    private CommentFragment mCommentFragment;
    //主页关于评论列表所需更新的相关数据
    private CommentHelpBean mCommentHelpBean;
    //是否需要滚动到最新评论
    private boolean isScrollToNew;

    /**
     * Launches for a result so the caller can read COMMENT_LIST_RESULTS_DATA; the new screen
     * slides in from the right and the old one gets no exit animation.
     */
    public static void start(Activity activity, ArticleDetail articleDetail, boolean isScrollToNew, int reqCode){
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra(KEY_ARTICLE_DETAIL_DATA, articleDetail);
        intent.putExtra(KEY_ISSCROLLTO_NEW, isScrollToNew);
        activity.startActivityForResult(intent,reqCode);
        activity.overridePendingTransition(R.anim.in_from_right, 0);
    }

    /**
     * Carries the same extras as start but returns the intent unlaunched, so the request code and
     * the transition are left to the caller.
     */
    public static Intent newIntent(Context context, ArticleDetail articleDetail, boolean isScrollToNew){
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(KEY_ARTICLE_DETAIL_DATA, articleDetail);
        intent.putExtra(KEY_ISSCROLLTO_NEW, isScrollToNew);
        return intent;
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initVariables() {
        mArticleDetail = (ArticleDetail) getIntent().getSerializableExtra(KEY_ARTICLE_DETAIL_DATA);
        //是否滑动到最新评论，在进入评论页时，一些需要滑动到最新评论
        isScrollToNew = getIntent().getBooleanExtra(KEY_ISSCROLLTO_NEW,false);
        // A new bean per screen instance, so the result reports only what changed during this
        // visit.
        mCommentHelpBean = new CommentHelpBean();
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarBgColor(R.color.white_FBFBFB);
        mActionBar.setActionBarBackImage(R.drawable.ic_arrow_back_black);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mActionBar.setActionBarTitleText(R.string.comment);
        mActionBar.setActionBarTextColor(R.color.black_212121);
    }

    @Override
    public int getStatusBarResColorID() {
        return R.color.line_graye6e6e6;
    }

    @Override
    protected void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.activity_comment_slv);

        mEditCustomView = (EditCustomView) findViewById(R.id.article_comment_editcustomview);
        mEditCustomView.setEditCustomViewRlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToCommentEditActivity();
            }
        });

        // A recreated screen (e.g. after a configuration change) keeps the restored fragment.
        mCommentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.activity_comment_flyt_content);
        // Without this null check, every recreation would add another CommentFragment to the same
        // container; a new fragment receives the article, true and the scroll flag.
        if (mCommentFragment == null) {
            mCommentFragment = CommentFragment.newInstance(mArticleDetail,true,isScrollToNew);
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_comment_flyt_content, mCommentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Only logged-in users reach the editor; others are sent to login, and this activity awaits no
     * result from that screen.
     */
    private void jumpToCommentEditActivity() {
        if(UserManager.getInstance().isLogined()){
            // The request code routes the submitted comment back through onActivityResult.
            SubmitCommentActivity.start(this, getParam(),"",SUBMIT_COMMENT_REQUEST_CODE);
        } else {
            ActivityUtil.startActivity(this, LoginActivity.newIntentForCallBack(this));
        }
    }

    /**
     * Builds the request for a comment on the article itself: both parent IDs are set to -1 and
     * the parent name is empty.
     */
    private CommentSubmitParam getParam() {
        CommentSubmitParam param = new CommentSubmitParam();
        param.setArticleID(mArticleDetail.getId());
        param.setBaseParentID(-1);
        param.setParentID(-1);
        param.setParentName("");
        return param;
    }

    @Override
    public void scrollToY(int offsetY) {
        mScrollView.scrollTo(0,offsetY);
    }

    @Override
    public void updateResultData() {
        setResultData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed submission changes neither the list nor the result.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SUBMIT_COMMENT_REQUEST_CODE:
                    // This literal key must match the one SubmitCommentActivity uses to put the
                    // saved comment into its result.
                    ArticleComments2 comment = (ArticleComments2)data.getSerializableExtra("comment_success_result_data");
                    addComment(comment);
                    break;
                default:break;
            }
        }
    }

    /**
     * The order matters: the comment goes into the fragment before setResultData snapshots the
     * fragment's list, otherwise the result would miss it. The count goes up by one for each
     * returned comment.
     */
    private void addComment(ArticleComments2 comment) {
        mCommentHelpBean.updateNewCommentCount(1);
        mCommentFragment.updateComments(comment);
        setResultData();
    }

    /**
     * setResult keeps only the latest call, so rebuilding the result after every change means the
     * caller gets the newest count and list when the screen closes.
     */
    private void setResultData() {
        mCommentHelpBean.setNewAddComment(mCommentFragment.getForeWofCommentList());
        Intent intent = new Intent();
        intent.putExtra(COMMENT_LIST_RESULTS_DATA,mCommentHelpBean);
        setResult(Activity.RESULT_OK, intent);
    }
}
