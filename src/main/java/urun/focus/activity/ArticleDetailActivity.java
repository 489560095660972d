/*
 * Shows one article. It reads a News2, the previous channel ID and a collection flag from the
 * intent, requests the article detail, then fills containers with content, comment and
 * related-article fragments. The retry view covers the page until the content fragment calls
 * loadOK, which restores the saved scroll position and reveals the more button. A
 * UserOperatingParam gathers like, image-click, comment and forward flags during the visit. In
 * onDestroy it is sent with the reading time to ArticleBehaviorService, along with the scroll
 * position and a read event. Collection toggles go through the server and are returned as the
 * activity result when isCollectedSource is set.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import retrofit2.Call;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.fragment.ArticleContentFragment;
import urun.focus.fragment.ArticleRelationFragment;
import urun.focus.fragment.CommentFragment;
import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.http.response.ArticleDetailResp;
import urun.focus.http.response.CollectionStateResp;
import urun.focus.http.response.NewsResp;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.SharedContent;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.ReadNewsEvent;
import urun.focus.model.manager.UserManager;
import urun.focus.service.ArticleBehaviorService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.SharedPrefUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.EditCustomView;
import urun.focus.view.RetryView;
import urun.focus.wxapi.LoginActivity;
import urun.focus.wxapi.ShareActivity;
import urun.focus.wxapi.SubmitCommentActivity;

/**
 * Describe:文章详情页
 */
public class ArticleDetailActivity extends AppBackActivity implements ArticleContentFragment.ArticleStateCallBack, CommentFragment.CommentCountChangeCallBack {

    /**
     * Request codes matched in onActivityResult; only RESULT_OK results are handled.
     */
    private static final int                SUBMIT_COMMENT_REQUEST_CODE=2000;//评论界面跳转
    private static final int                MORE_REQUEST_CODE          =2001;//分享去向
    /**
     * Name of the preferences file that maps an article ID to its saved scroll offset.
     */
    private static final String             KEY_SHARED_PREF_READ_LOACTION  = "read_aricle_loaction";//保存位置
    /**
     * Bundle keys shared by newIntentForNewsDetial and getMyIntent.
     */
    private static final String             KEY_ARTICLE_DETAIL_DATA        = "ArticleDetailData";
    private static final String              KEY_ACCESS_CHANNEL_ID          = "AccessChannelID";
    private static final String             KEY_IS_COLLECTED_SOURCE        ="isCollectedSource";

    private ArticleDetail                   mArticleDetail;
    private News2                         mNews;
    private ArticleContentFragment          mArticleContentFragment;
    private CommentFragment                 mArticleCommentFragment;
    private ArticleRelationFragment         mArticleRelationFragment;
    private boolean isCollectedSource;//是否由收藏进入．

    private SharedPrefUtil                  mSharedPrefUtil;
    private String                          mArticleID;//文章ID
    private String                          mAccessChannelID;//进入文章详情的前一个频道ID
    /**
     * Scroll offset in pixels, restored after load and saved again on destroy; 0 when nothing was
     * saved.
     */
    private int                             mReadHeigth;//阅读位置的高度
    /**
     * Set in initArticleBehavior; submitArticleBehavior subtracts it from the current time to get
     * the reading time.
     */
    private long                            mArticleStartTime;//文章开始时间
    /**
     * Collects flags during the visit and is submitted once, from onDestroy.
     */
    private UserOperatingParam              mUserOperating;//一次用户操作数据记录


    private ScrollView                      mBodySlv;               //内容视图
    private FrameLayout                     mContentFlyt;           //文章
    private FrameLayout                     mRelationFlyt;   //相关推荐视图
    private EditCustomView                  mEditCustomView;        //自定义底部编辑
    private RetryView                       mRetryLlyt;      //网络异常视图主容器
    /**
     * Held so onDestroy can cancel requests still in flight.
     */
    private Call<ArticleDetailResp>         mCallArticleDetail;     //文章详情Call请求
    private Call<NewsResp>                mCallRelationNewses;    //相关资讯Call请求
    private Call<CollectionStateResp> mCallAddFavorites; //收藏


    /**
     * The News2 is stored as a Serializable and getMyIntent casts it back.
     */
    public static Intent newIntentForNewsDetial(Context context, News2 news, String accessChannelID,boolean isCollectedSource) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARTICLE_DETAIL_DATA, news);
        bundle.putString(KEY_ACCESS_CHANNEL_ID,accessChannelID);
        bundle.putBoolean(KEY_IS_COLLECTED_SOURCE,isCollectedSource);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initVariables() {
        // getMyIntent must run first because initArticleBehavior reads mNews and mAccessChannelID.
        getMyIntent();
        initArticleBehavior();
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
        mActionBar.setActionBarRightImage(R.drawable.ic_vertical_more);
        // The more button stays hidden until hideRetryView shows it after content loads, so the
        // action bar cannot open sharing before mArticleDetail exists.
        mActionBar.setRightImageVisibility(View.GONE);
        mActionBar.setOnRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShareActivity();
            }
        });
    }

    @Override
    public int getStatusBarResColorID() {
        return R.color.line_graye6e6e6;
    }

    @Override
    protected void initViews() {
        mBodySlv = (ScrollView) findViewById(R.id.detail_slv_body);
        mContentFlyt = (FrameLayout) findViewById(R.id.article_detail_flyt_content);
        mRelationFlyt = (FrameLayout) findViewById(R.id.article_detail_flyt_relation);
        mRetryLlyt = (RetryView) findViewById(R.id.retry_flyt_view);
        mRetryLlyt.setReloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadDatas();
            }
        });
        initEditFootView();
    }

    /**
     * 初始化评论底部
     */
    private void initEditFootView() {
        mEditCustomView = (EditCustomView) findViewById(R.id.article_detail_editcustomview);
        mEditCustomView.setEditCustomViewRlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCommentEditActivity();
            }
        });
        mEditCustomView.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShareActivity();
            }
        });
        mEditCustomView.setOnCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mArticleCommentFragment, which is only created in handleContent after a
                // successful load.
                mArticleCommentFragment.jumpToCommentListActivity(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docallGetArticleDetail();
    }

    private void docallGetArticleDetail() {
        // Each call replaces mCallArticleDetail, so after a retry only the latest request is the
        // one cancelled in onDestroy.
        mCallArticleDetail = NewsApi.callGetArticleDetail(mNews.getNewsID(), mNews.getCategoryID(), mNews.getArticleType(), new NewsCallBack<ArticleDetailResp>() {
            @Override
            public void onSuccess(ArticleDetailResp articleDetailResp) {
                handleContent(articleDetailResp);
            }

            @Override
            public void onError(int code, String msg) {
                // A server error and a transport failure both show the error state, whose reload
                // listener calls reloadDatas.
                showRetryLayout(false);
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                showRetryLayout(false);
            }
        });
    }

    private void handleContent(ArticleDetailResp articleDetailResp) {
        mArticleDetail = articleDetailResp.getData();
        // A successful response that carries no data is handled like an error.
        if(mArticleDetail==null){
            showRetryLayout(false);
        }else{
            mEditCustomView.setVisibility(View.VISIBLE);
            // mArticleDetail must be set before this because updateEtCViewCommentCount reads its
            // comment count.
            refresh();
            mArticleContentFragment = ArticleContentFragment.newInstance(mArticleDetail);
            // Allowing state loss lets a network callback that arrives after state is saved still
            // add the fragment. Replacing drops the one a recreated screen restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.article_detail_flyt_content,mArticleContentFragment).commitAllowingStateLoss();
            mArticleCommentFragment = CommentFragment.newInstance(mArticleDetail, false, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.article_detail_flyt_comment,mArticleCommentFragment).commitAllowingStateLoss();
            // Related articles are requested only after the detail loads because the request uses
            // its category and ID.
            getRelationNewsesFromServer();
        }
    }

    private void refresh() {
        updateEtCViewCommentCount();
    }

    private void getMyIntent() {
        Bundle bundle =getIntent().getExtras();
        // Expects the extras bundle and the News2 written by newIntentForNewsDetial.
        News2 news= (News2) bundle.getSerializable(KEY_ARTICLE_DETAIL_DATA);
        mAccessChannelID=bundle.getString(KEY_ACCESS_CHANNEL_ID);
        isCollectedSource=bundle.getBoolean(KEY_IS_COLLECTED_SOURCE);
        initNewsParam(news);
    }

    /**
     *
     * 初始化文章详情页父容器
     * @param news
     */
    private void initNewsParam(News2 news) {
        this.mNews = news;
        // The article ID as a string is the preferences key; e.g. news ID 123 gives key "123".
        mArticleID=""+news.getNewsID();
        mSharedPrefUtil = new SharedPrefUtil(KEY_SHARED_PREF_READ_LOACTION);
        // Defaults to 0, so a first visit starts at the top.
        mReadHeigth = mSharedPrefUtil.getInt(mArticleID, 0);//获取阅读位置
    }

    /**
     * 文章行为
     */
    private void initArticleBehavior() {
        mUserOperating = new UserOperatingParam();
        mUserOperating.setCategoryID(mNews.getCategoryID());
        mUserOperating.setArticleID(mNews.getNewsID());
        mArticleStartTime = System.currentTimeMillis();
        // Only access channel "46" sets the recommended flag; any other or null channel leaves it
        // untouched.
        if ("46".equals(mAccessChannelID)) {
            mUserOperating.setIsRecommend(true);
        }
    }

    /**
     *
     * 收藏与取消收藏
     */
    private void changeCollectionState() {
        // 当前已收藏传1，否则传0
        int state=mArticleDetail.isFavorites()?1:0;
        // The state sent is the value before toggling. The local flag, icon and toast flip only in
        // onSuccess, so this code changes nothing on failure.
        mCallAddFavorites = NewsApi.callAddFavorites(state, mArticleDetail.getId(),mArticleDetail.getCategoryID(), new NewsCallBack<CollectionStateResp>() {
            @Override
            public void onSuccess(CollectionStateResp collectionStateResp) {
                if (mArticleDetail.isFavorites()){
                    mArticleContentFragment.changerCollectTvDrawables(false);
                    ToastUtil.show(R.string.collection_canceled);
                    mArticleDetail.setIsFavorites(false);
                }else{
                    mArticleContentFragment.changerCollectTvDrawables(true);
                    ToastUtil.show(R.string.collection_succeeded);
                    mArticleDetail.setIsFavorites(true);
                }
              // Updates the activity result after each successful toggle, so the caller sees the
              // latest state.
              setResult();
            }
        });
    }

    public void setResult() {
        // Only a caller that opened the screen with isCollectedSource gets a result; e.g. after
        // cancelling, it receives RESULT_OK with isCollected false.
        if(isCollectedSource){
            Intent intent=new Intent();
            intent.putExtra("isCollected",mArticleDetail.isFavorites());
            setResult(RESULT_OK,intent);
        }
    }

    private void jumpToCommentEditActivity() {
        // Logged-out users are sent to the login screen instead of the comment editor.
        if(UserManager.getInstance().isLogined()){
            SubmitCommentActivity.start(ArticleDetailActivity.this, getParam(), "",
                    SUBMIT_COMMENT_REQUEST_CODE);
        }else{
            ActivityUtil.startActivity(ArticleDetailActivity.this, LoginActivity.newIntentForCallBack(ArticleDetailActivity.this));
        }
    }

    private CommentSubmitParam getParam() {
        CommentSubmitParam param = new CommentSubmitParam();
        param.setArticleID(mArticleDetail.getId());
        param.setBaseParentID(-1);
        param.setParentID(-1);
        param.setParentName("");
        return param;
    }

    private void jumpToShareActivity() {
        ShareActivity.start(this, getShare(), MORE_REQUEST_CODE);
    }

    /**
     * 重新加载数据
     */
    private void reloadDatas() {
        // Shows the loading spinner, then repeats the request; the spinner stays until loadOK
        // hides the view or an error replaces it with the error layout.
        showRetryLayout(true);
        docallGetArticleDetail();
    }

    /**
     *@param isShowLoadPbr 重载方式:true为加载动画,false为异常视图
     * 页面显示成功失败
     */
    private void showRetryLayout(boolean isShowLoadPbr) {
        // Both modes hide the more button, so sharing and collecting cannot start from the action
        // bar while no article is shown.
        mRetryLlyt.setVisibility(View.VISIBLE);

        mActionBar.setRightImageVisibility(View.GONE);
        if(isShowLoadPbr){
            mRetryLlyt.showRetryLoadPbr();
        }else{
            mRetryLlyt.showRetryErrorLlyt();
        }
    }

    private void hideRetryView() {
        mRetryLlyt.setVisibility(View.GONE);
        mActionBar.setRightImageVisibility(View.VISIBLE);
    }

    /**
     * 保存用户行为:位置/已读/其他
     */
    private void saveUserhabit() {
        saveReadHeigth();
        saveReadedArticle();
        submitArticleBehavior();
    }

    /**
     * 详情页保存阅读高度
     */
    private void saveReadHeigth() {
        // Takes the live scroll offset; e.g. scrolling 850 px down saves 850 under this article's
        // key, and the next visit scrolls back there.
        mReadHeigth = mBodySlv.getScrollY();
        mSharedPrefUtil.putInt(mArticleID,mReadHeigth).commit();
    }

    /**
     * 保存已读文章
     * 更新资讯
     */
    private void saveReadedArticle() {
        // Posts the news ID on the event bus so subscribers can mark the article as read.
        BusHelper.post(new ReadNewsEvent(mNews.getNewsID()));
    }

    /**
     * 后台保存用户行为
     */
    private void submitArticleBehavior() {
        if(mUserOperating!=null){
            long articleEndTime = System.currentTimeMillis();
            long duration = articleEndTime - mArticleStartTime;
            // Integer division truncates to whole seconds; e.g. 45900 ms gives 45.
            mUserOperating.setReadTime(duration / 1000L);
            // The report is handed to a service, so sending it does not depend on this activity
            // staying alive.
            startService(ArticleBehaviorService.newIntent(this, mUserOperating));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, and the result intent is only read for RESULT_OK.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case SUBMIT_COMMENT_REQUEST_CODE:
                    // The comment screen returns the new comment under this extra key.
                    ArticleComments2 comment= (ArticleComments2) intent.getSerializableExtra("comment_success_result_data");
                    addComment(comment);
                    break;
                case MORE_REQUEST_CODE:
                    handleMoreResult(intent);
                    break;
            }
        }
    }

    /**
     * 处理分享弹框返回结果:收藏或转发
     * @param intent
     */
    private void handleMoreResult(Intent intent) {
        int code=intent.getIntExtra("key_onClick",0);
        // Codes other than collect and share are ignored.
        switch (code){
            case ShareActivity.CLICK_COLLECT:
                changeCollectionState();
                break;
            case ShareActivity.CLICK_SHARE:
                // Only flags the report as forwarded; the report itself is submitted in onDestroy.
                mUserOperating.setForward(true);
                break;
        }
    }

    private void addComment(ArticleComments2 comment) {
        mUserOperating.setIsComment(true);
        mArticleCommentFragment.updateComments(comment);
        mArticleCommentFragment.jumpToCommentListActivity(true);
        updateEtCViewCommentCount();
    }

    /**
     * 更新评论框中评论总数
     */
    private void updateEtCViewCommentCount() {
        // A count of 0 leaves the bottom text unchanged; e.g. 12 comments set the text "12".
        if(mArticleDetail.getComments()!=0){
            mEditCustomView.setCommentTvCount(""+mArticleDetail.getComments());
        }
    }


    /**
     * 分享数据
     */
    public Bundle getShare(){
        // Packs a SharedContent under the key "data" for ShareActivity, including the current
        // favorite state.
        Bundle data=new Bundle();
        SharedContent shareArticle = new SharedContent();
        shareArticle.setTitle(mArticleDetail.getTitle());
        shareArticle.setContent(mArticleDetail.getContent());
        shareArticle.setContentUrl(mArticleDetail.getShareUrl());
        shareArticle.setImageUrl(mArticleDetail.getFirstImgUrl());
        shareArticle.setOriginalUrl(mArticleDetail.getUrl());
        shareArticle.setCollect(mArticleDetail.isFavorites());
        data.putSerializable("data", shareArticle);        return data;
    }



    /**
     * fragement内容加载完成回调
     * 改变阅读位置
     * 隐藏重载显示
     */
    @Override
    public void loadOK() {
        postDelayed();
    }

    private void postDelayed() {
        // Waits 300 ms before scrolling and revealing the page; ScrollView.scrollTo clamps an
        // offset past the end of the content.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBodySlv.scrollTo(0, mReadHeigth);
                hideRetryView();
            }
        },300L);
    }

    /**
     * 获取推荐相关资讯
     * 请求失败不给提示
     */
    private void getRelationNewsesFromServer() {
        // Only onSuccess is overridden, so a failed request shows nothing.
        mCallRelationNewses = NewsApi.callGetRelatedRecommend(mArticleDetail.getCategoryID(), mArticleDetail.getId(), new NewsCallBack<NewsResp>() {
            @Override
            public void onSuccess(NewsResp newsResp) {
                ArrayList<News2> relationNewses = newsResp.getData();
                // An empty list adds no fragment and leaves the related container empty.
                if (relationNewses.size()!=0) {
                    mArticleRelationFragment=ArticleRelationFragment.newInstance(relationNewses);
                    getSupportFragmentManager().beginTransaction().replace(R.id.article_detail_flyt_relation, mArticleRelationFragment).commitAllowingStateLoss();
                }
            }
        });
    }


    /**
     * 点赞状态回调
     * @param state
     */
    @Override
    public void praisesState(boolean state) {
        // These fragment callbacks record like and image-click flags for the behavior report.
        mUserOperating.setIsLike(state);
    }

    @Override
    public void isOnClickImg(boolean onClick) {
        mUserOperating.setIsClickImg(onClick);
    }



    /**
     * 回调实现
     */
    @Override
    public void onClickCollect() {
        // Takes the same toggle path as the collect choice returned from the share dialog.
        changeCollectionState();
    }

    @Override
    public void onClickShare() {
        jumpToShareActivity();
    }


    @Override
    protected void onDestroy() {
        // Saves scroll position, read state and behavior before cancelling requests; this uses
        // mBodySlv, mSharedPrefUtil and mUserOperating from setup.
        saveUserhabit();
        // Cancels any request still in flight when the screen closes.
        if(mCallArticleDetail!=null){
            mCallArticleDetail.cancel();
        }
        if (mCallRelationNewses!=null) {
            mCallRelationNewses.cancel();
        }
        if (mCallAddFavorites!=null) {
            mCallAddFavorites.cancel();
        }
        super.onDestroy();
    }

    /**
     * 评论数变化回调
     * @param count
     */
    @Override
    public void changeCommentCount(int count) {
        // The guard covers a count change that arrives before the detail has loaded.
        if (mArticleDetail!=null) {
            mArticleDetail.setComments(count);
            updateEtCViewCommentCount();
        }
    }
}
