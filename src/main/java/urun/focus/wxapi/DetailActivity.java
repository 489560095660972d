/*
 * Shows one article's detail screen and drives everything around it: the body, comments, related
 * articles, likes, favourites and sharing. The entry mode comes from the static sTag, which a
 * newIntentFor* factory sets while building the launch intent; getMyIntent reads the matching
 * extra, and getDatas fetches the body and the favourite state. Only a successful body response
 * (handleContent) triggers the first comment page and the related list. Comments live in mComments
 * (load order, new posts first), mHotComments (praise-sorted copy) and mAdapterComments, the list
 * the adapter shows, rebuilt from one of the other two according to mIsHotComment. Favourite
 * changes stay local until onStop syncs them, reading stats go out on back press, and other
 * screens report back through onActivityResult keyed on the result code.
 */
package urun.focus.wxapi;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import urun.focus.R;
import urun.focus.activity.CollectionActivity;
import urun.focus.activity.CommentDetailActivity;
import urun.focus.adapter.CommentAdapter;
import urun.focus.adapter.CommonAdapter;
import urun.focus.application.BaseActivity;
import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.http.NewsApi;
import urun.focus.fragment.BaseDetailFragment;
import urun.focus.fragment.HtmlDetailFragment;
import urun.focus.fragment.TextDetailFragment;
import urun.focus.http.base.BaseResponse;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.ArticleCommentsGetParam;
import urun.focus.http.param.CollectionCheckParam;
import urun.focus.http.param.CommentSubmitParam;
import urun.focus.http.param.GlobalSearchDetailParam;
import urun.focus.http.param.LocalSearchDetailParam;
import urun.focus.http.param.NewsDetailGetParam;
import urun.focus.http.param.PraiseCommentParam;
import urun.focus.http.param.RelationNewsParam;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.http.response.ArticleCommentsGetResp;
import urun.focus.http.response.CollectionStateResp;
import urun.focus.http.response.CommentSubmitResp;
import urun.focus.http.response.NewsDetailResp;
import urun.focus.http.response.NewsResp;
import urun.focus.http.response.SearchDetailResp;
import urun.focus.model.bean.ArticleBehavior;
import urun.focus.model.bean.ArticleComments;
import urun.focus.model.bean.ArticleComments2;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.bean.Collection;
import urun.focus.model.bean.FontSize;
import urun.focus.model.bean.News;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.NewsDetail;
import urun.focus.model.bean.SearchDetail;
import urun.focus.model.bean.SharedContent;
import urun.focus.model.bean.UserFigure;
import urun.focus.model.manager.CollectionManager;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.NightModeManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.model.manager.UserManager;
import urun.focus.popupwindow.FontPopupWindow;
import urun.focus.service.ArticleBehaviorService;
import urun.focus.service.UserFigureService;
import urun.focus.service.UserHobbyService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.util.LogUtil;
import urun.focus.util.ShareManager;
import urun.focus.util.ToastUtil;

/**
 * Besides clicks, receives taps on comment rows, Weibo and WeChat share results, and the HTML
 * fragment's setVisibility callback that re-shows praise and comments for image articles.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response,
        AdapterView.OnItemClickListener, HtmlDetailFragment.OnHtmlLoading, IWXAPIEventHandler {

    /**
     * Extra key for the comment text: setResultForComment writes it and
     * sendCommentToServer(Intent) reads it back.
     */
    public static final String COMMENT = "comment";
    public static final String COLLECTION = "collection";
    public static final String SEARCH = "search";

    /**
     * Entry mode of the most recently built intent; every newIntentFor* call overwrites it, so the
     * factory must run just before the activity starts. getMyIntent, getContent, showBodyContent,
     * getShare, onItemClick and isFigureIDValid all branch on it.
     */
    public static int sTag;
    public static final int NEWS_TAG = 1;
    public static final int SEARCH_TAG = 2;
    public static final int RECO_TAG = 3;
    public static final int COLLECTION_TAG = 4;

    private static final String IS_GLOBAL_SEARCH = "is_global_search";

    /**
     * Set from the opened item's type in getMyIntent, whatever the entry mode.
     */
    public static int sType;

    private IWXAPI mIwxapi;
    public static boolean isWechatShare = false;
    private Tencent mTencent;
    private IWeiboShareAPI mWeiboShareAPI;

    private BaseDetailFragment mBaseDetailFragment;
    private LinearLayout mErrorLlyt;
    private LinearLayout mRetryLlyt;
    private ProgressBar mLoadPbr;
    private TextView mRetryTv;
    private ImageView mBackIv;
    private ImageView mDetailIvMore;
    private View mActionBarView;
    private LinearLayout mActionMenuLlyt;
    private Button mShareBtn;
    private Button mShowCommentBtn;
    private LinearLayout mCommentBodyLlyt;
    private TextView mEditCommentBtn;
    private ListView mRelationLv;
    private ArrayList<News> mRelationNewses;
    /**
     * Parallel to mRelationNewses, parsed from the same JSON in the same order: the adapter draws
     * these rows, while a tap opens the News at the same position.
     */
    private ArrayList<News2> mRelationNews2s = new ArrayList<News2>();
    private LinearLayout mRelationLlyt;
    private TextView mPraiseBtn;
    private LinearLayout mDetailLlPraise;
    private SettingManager mSettingManager;
    private CommonAdapter mRelationNewsAdapter;
    private TextView mCommentCountTv;
    private LinearLayout mBodyLlyt;

    /**
     * Extra spacing in dp that getOffsetY adds below the body and related section when scrolling
     * to the comments.
     */
    public static final int COMENT_LAYOUT_PADDING = 16;
    /**
     * Used both as the result code that setResultForComment returns and as the request code given
     * to SubmitCommentActivity, so onActivityResult sees it in two roles.
     */
    public static final int RESULT_CODE_COMMENT = 10;
    public static final int RESULT_CODE_SUBCOMMENT = 11;
    private ScrollView mBodySlv;
    private int mCommentCounts;
    private ListView mCommentLv;
    private CommentAdapter mCommentAdapter;
    private boolean mIsCommentVisible = false;
    private RelativeLayout mRelativeNewsRlyt;
    /**
     * Four comments per page; mCommentPageNo is bumped before a "more" request and decremented
     * again when the page fails or comes back empty, so the next tap retries the same page.
     */
    private int mCommentPageSize = 4;
    private int mCommentPageNo = 1;
    /**
     * Parent id "-1" marks a top-level comment on the article; it is parsed to int for each
     * submit.
     */
    private String mParentID = "-1";
    /**
     * The adapter holds this very list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<ArticleComments> mAdapterComments = new ArrayList<ArticleComments>();
    private ArrayList<ArticleComments> mComments = new ArrayList<ArticleComments>();
    private ArrayList<ArticleComments> mHotComments = new ArrayList<ArticleComments>();
    private TextView mDetailTvCommentUptodate;
    private TextView mDetailTvCommentHot;
    private TextView mDetailTvCommentTail;

    private Collection mCollection;

    private boolean isCollected = false;
    /**
     * False shows comments in time order (the "latest" tab, selected in findViews), true shows the
     * praise-sorted mHotComments.
     */
    private boolean mIsHotComment = false;

    private FontPopupWindow mFontPopWindow;
    PopupWindow mMorePopupWindow;
    private TextView mMoreTvNight;
    private TextView mMoreTvFont;
    private TextView mMoreTvCollection;
    private String mArticleID;
    private String mChannelID;
    private boolean isLocalSearch;
    private String mUrl;
    private boolean isGlobalSearch;
    private LinearLayout mDetailLlCommentTail;
    public NewsDetail mNewsDetail;
    private SearchDetail mSearchDetail;
    private ArticleBehavior mArticleBehavior;
    private long mArticleStartTime;
    /**
     * Set by any favourite toggle so submitCollectionState knows a sync is needed; toggling twice
     * still counts as a change.
     */
    private boolean isCollectionStateChanged;
    /**
     * Row index in mAdapterComments of the comment opened in onItemClick; the
     * RESULT_CODE_SUBCOMMENT branch updates that row.
     */
    public int mClickComment;
    private static final String TAG = "DetailActivity";
    private static final String NEWS = "news";

    /**
     * Recommendation mode behaves like news mode, and it is also the only mode in which onStop
     * reports a user figure.
     */
    public static Intent newIntentForReco(Context packageContext, News news) {
        Intent intent = new Intent(packageContext, DetailActivity.class);
        intent.putExtra(NEWS, news);
        sTag = RECO_TAG;
        return intent;
    }

    public static Intent newIntentForNews(Context packageContext, News news) {
        Intent intent = new Intent(packageContext, DetailActivity.class);
        intent.putExtra(NEWS, news);
        sTag = NEWS_TAG;
        return intent;
    }

    /**
     * Search results travel under the SEARCH key, with a flag telling the search detail request
     * whether the search was global.
     */
    public static Intent newIntentForSearch(Context packageContext, News news, boolean isGlobalSearch) {
        Intent intent = new Intent(packageContext, DetailActivity.class);
        intent.putExtra(SEARCH, news);
        intent.putExtra(IS_GLOBAL_SEARCH, isGlobalSearch);
        sTag = SEARCH_TAG;
        return intent;
    }

    /**
     * In collection mode the saved Collection itself becomes mCollection, so no News object is
     * rebuilt.
     */
    public static Intent newIntentForCollection(Context packageContext, Collection collection) {
        Intent intent = new Intent(packageContext, DetailActivity.class);
        intent.putExtra(COLLECTION, collection);
        sTag = COLLECTION_TAG;
        return intent;
    }

    /**
     * Called from a comment-input screen: it returns the text with result code 10, which makes the
     * caller's onActivityResult post it, and then closes the calling screen.
     */
    public static void setResultForComment(Activity activity, String comment) {
        Intent commentIntent = new Intent(activity, ShareActivity.class);
        commentIntent.putExtra(COMMENT, comment);
        activity.setResult(RESULT_CODE_COMMENT, commentIntent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The order matters: variables and intent data come first, views are looked up before
        // adapters and listeners are attached, and getDatas runs last because its callbacks write
        // into those views.
        initVaraibles();
        initActionBar();
        findViews();
        setAdapter();
        setListener();
        regSharePlatforms(savedInstanceState);
        getDatas();
    }

    /**
     * 获取变量
     */
    private void initVaraibles() {
        // 初始化相关新闻列表
        mRelationNewses = new ArrayList<News>();
        // Must run before initArticleBehavior, which copies mArticleID and mChannelID into the
        // behaviour record.
        getMyIntent();
        // 初始化文章行为
        initArticleBehavior();
        initPopupWindow();
    }

    /**
     * Reads the extra that matches sTag. A wrong sTag makes the cast or the getter see a missing
     * extra, so sTag and the extra must come from the same factory call. Collection mode leaves
     * mChannelID null.
     */
    private void getMyIntent() {
        Intent intent = getIntent();
        if (sTag == NEWS_TAG || sTag == RECO_TAG) {
            News news = (News) intent.getSerializableExtra(NEWS);
            mArticleID = news.getNewsId();
            sType = news.getType();
            mChannelID = news.getChannelId();
            // Only news, reco and app-hosted search results get a Collection built here. For other
            // search results mCollection stays null, and no collection state is sent for them.
            changeTypeToCollection(news);
            initArticleBehavior();
        } else if (sTag == SEARCH_TAG) {
            News news = (News) intent.getSerializableExtra(SEARCH);
            mArticleID = news.getNewsId();
            isLocalSearch = news.isApp();
            sType = news.getType();
            mUrl = news.getUrl();
            isGlobalSearch = intent.getBooleanExtra(IS_GLOBAL_SEARCH, false);
            if (isLocalSearch) {
                changeTypeToCollection(news);
            }
        } else if (sTag == COLLECTION_TAG) {
            Collection collection = (Collection) intent.getSerializableExtra(COLLECTION);
            mArticleID = collection.getNewsId();
            sType = collection.getType();
            mCollection = collection;
        }
    }

    /**
     * Copies the list item's fields into a Collection for the current user;
     * getLocalCollectionState checks it, and submitCollectionState saves or deletes it.
     */
    private void changeTypeToCollection(News news) {
        mCollection = new Collection();
        mCollection.setUserID(UserManager.getInstance().getCurrentUserID());
        mCollection.setNewsId(news.getNewsId());
        mCollection.setChannelId(news.getChannelId());
        mCollection.setType(news.getType());
        mCollection.setTitle(news.getTitle());
        mCollection.setUrl(news.getUrl());
        mCollection.setImages(news.getImages());
        mCollection.setSource(news.getSource());
        mCollection.setTimeStamp(news.getTimeStamp());
        mCollection.setNumber(news.getNumber());
        mCollection.setComments(news.getComments());
    }

    /**
     * 初始化文章行为对象
     */
    private void initArticleBehavior() {
        mArticleBehavior = new ArticleBehavior();
        mArticleBehavior.setChannelID(mChannelID);
        mArticleBehavior.setArticleID(mArticleID);
        mArticleBehavior.setUserID(UserManager.getInstance().getCurrentUserID());
        // Start of the reading-time measurement that submitArticleBehavior subtracts from the time
        // of exit.
        mArticleStartTime = System.currentTimeMillis();
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        mFontPopWindow = new FontPopupWindow(this);
        // The callback's type argument is ignored: the size is read back from FontSizeManager,
        // which FontPopupWindow is expected to have updated by then.
        mFontPopWindow.setOnSelectedFontSize(new FontPopupWindow.OnSelectedFontSize() {
            @Override
            public void onSelectedSize(int type) {
                onUpdateFontSize(FontSizeManager.getKeyFontSize());
            }
        });
        // PopupWindow
        mMorePopupWindow = new PopupWindow(this);
        // PopupWindow视图
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_more, null);
        // 设置视图
        mMorePopupWindow.setContentView(view);
        mMorePopupWindow.setWidth(LayoutParams.WRAP_CONTENT); // 设置宽高
        mMorePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // With setOutsideTouchable, a background drawable is what lets a touch outside the popup
        // dismiss it on older platform versions.
        mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMorePopupWindow.setOutsideTouchable(true); // 设置外部可触摸
        mMoreTvNight = (TextView) view.findViewById(R.id.more_tv_night);
        mMoreTvFont = (TextView) view.findViewById(R.id.more_tv_font);
        mMoreTvCollection = (TextView) view.findViewById(R.id.more_tv_collection);
        // All three menu entries go through onClick, which also dismisses the popup.
        mMoreTvNight.setOnClickListener(this);
        mMoreTvFont.setOnClickListener(this);
        mMoreTvCollection.setOnClickListener(this);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The custom layout replaces the default title; mActionBarView must be set here because
        // findViews reads the back button and action menu from it.
        getActionBar().setCustomView(R.layout.actionbar_detail);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // 显示ActionBar的自定义视图
        getActionBar().setDisplayShowCustomEnabled(true);
        // 获取ActionBar自定义视图控件
        mActionBarView = getActionBar().getCustomView();
        mSettingManager = new SettingManager();
    }

    /**
     * 子视图找控件
     */
    private void findViews() {
        mBackIv = (ImageView) mActionBarView.findViewById(R.id.detail_iv_back);
        mDetailIvMore = (ImageView) findViewById(R.id.detail_iv_more);
        mActionMenuLlyt = (LinearLayout) mActionBarView.findViewById(R.id.detail_llyt_action);
        mCommentBodyLlyt = (LinearLayout) findViewById(R.id.detail_llyt_comment);
        mRelativeNewsRlyt = (RelativeLayout) findViewById(R.id.detail_rlyt_content);
        mCommentLv = (ListView) findViewById(R.id.detail_lv_comment);
        mCommentCountTv = (TextView) findViewById(R.id.detail_tv_comment_count);
        mRelationLv = (ListView) findViewById(R.id.detail_lv_relation);
        mRelationLlyt = (LinearLayout) findViewById(R.id.detail_llyt_ralation);
        mBodyLlyt = (LinearLayout) findViewById(R.id.detail_llyt_body);
        mBodySlv = (ScrollView) findViewById(R.id.detail_slv_body);
        mRetryLlyt = (LinearLayout) findViewById(R.id.retry_llyt_retry);
        mLoadPbr = (ProgressBar) findViewById(R.id.retry_view_pbr_load);
        mErrorLlyt = (LinearLayout) findViewById(R.id.retry_view_llyt_error);
        mRetryTv = (TextView) findViewById(R.id.retry_view_tv_retry);
        mDetailTvCommentUptodate = (TextView) findViewById(R.id.detail_tv_comment_uptodate);
        mDetailTvCommentHot = (TextView) findViewById(R.id.detail_tv_comment_hot);
        // Starts with the "latest" tab selected, matching mIsHotComment being false.
        mDetailTvCommentUptodate.setSelected(true);
        mDetailLlCommentTail = (LinearLayout) findViewById(R.id.detail_ll_comment_tail);
        mDetailTvCommentTail = (TextView) findViewById(R.id.detail_tv_comment_tail);
        mPraiseBtn = (TextView) findViewById(R.id.detail_tv_praise);
        mDetailLlPraise = (LinearLayout) findViewById(R.id.detail_ll_praise);
        mEditCommentBtn = (TextView) findViewById(R.id.detail_tv_edit_comment);
        mShowCommentBtn = (Button) findViewById(R.id.detail_btn_show_comment);
        mShareBtn = (Button) findViewById(R.id.detail_btn_share);
    }

    /**
     * Both adapters wrap list objects that later code fills in place before calling
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        // 评论数据适配器
        mCommentAdapter = new CommentAdapter(this, mAdapterComments, R.layout.item_listview_comment);
        mCommentLv.setAdapter(mCommentAdapter);
        // 相关新闻数据适配器
        mRelationNewsAdapter = new CommonAdapter(this, mRelationNews2s);
        mRelationLv.setAdapter(mRelationNewsAdapter);
    }

    private void setListener() {
        mBackIv.setOnClickListener(this);
        mPraiseBtn.setOnClickListener(this);
        mDetailIvMore.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mShowCommentBtn.setOnClickListener(this);
        mEditCommentBtn.setOnClickListener(this);
        mRetryTv.setOnClickListener(this);
        mCommentLv.setOnItemClickListener(this);
        // 评论更新按钮
        mDetailTvCommentUptodate.setOnClickListener(this);
        mDetailTvCommentHot.setOnClickListener(this);
        mDetailTvCommentTail.setOnClickListener(this);
        // 相关新闻条目点击事件
        mRelationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityUtil.startActivity(DetailActivity.this,
                        DetailActivity.newIntentForNews(DetailActivity.this, mRelationNewses.get(position)));
                finish();
            }
        });

    }

    /**
     * 向第三方平台注册
     */
    private void regSharePlatforms(Bundle savedInstanceState) {
        // Registers this screen with the QQ, WeChat and Weibo SDKs so that share results can come
        // back to it.
        regToQQ();
        regToWX();
        regToWeibo(savedInstanceState);
    }

    private void regToQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", DetailActivity.this);
    }

    private void regToWX() {
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void regToWeibo(Bundle savedInstanceState) {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(DetailActivity.this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // When the screen is recreated, any pending Weibo response carried by the launching intent
        // is delivered to onResponse.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), DetailActivity.this);
        }
    }


    /**
     * 从服务器获取数据
     */
    private void getDatas() {
        // The body and the favourite state load side by side; comments and related articles wait
        // for the body in handleContent.
        getContent();
        getCollectionState();
    }

    /**
     * 从服务器获取相关新闻
     */
    private void getRelationNewsesFromServer() {
        // mArticleID must be a decimal number, since Integer.parseInt throws NumberFormatException
        // otherwise; the first argument to RelationNewsParam is 0.
        GsonRequest<BaseResponse> newsRequest = new GsonRequest<BaseResponse>(MobileApi.getRelativeArticles()
                + ParamBuilder.toUri(new RelationNewsParam(0, Integer.parseInt(mArticleID))), BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse newsResp) {
                        // A null response, a false status or a network error all hide the related
                        // section instead of leaving it empty.
                        if (newsResp != null && newsResp.isStatus()) {
                            // The items carry the old News keys for opening and the News2 keys
                            // for the list rows.
                            String json = new Gson().toJson(newsResp.getData());
                            ArrayList<News> relationNewses = new Gson().fromJson(json, new TypeToken<ArrayList<News>>() {
                            }.getType());
                            mRelationNewses.clear();
                            mRelationNewses.addAll(relationNewses);
                            mRelationNews2s.clear();
                            mRelationNews2s.addAll((ArrayList<News2>) new Gson().fromJson(json, new TypeToken<ArrayList<News2>>() {
                            }.getType()));
                            mRelationNewsAdapter.notifyDataSetChanged();
                            mRelationLlyt.setVisibility(View.VISIBLE);
                        } else {
                            mRelationLlyt.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRelationLlyt.setVisibility(View.GONE);
            }
        });
        NewsApplication.getInstance().addToRequestQueue(newsRequest);
    }

    /**
     * 服务器获取Model
     */
    private void getContent() {
        // Search mode fetches a search detail; news, recommendation and collection modes all fetch
        // the article detail.
        if (sTag == SEARCH_TAG) {
            getSearchFromServer();
        } else {
            getNewsFromServer();
        }
    }

    /**
     * App-hosted search results are looked up by article id plus the global flag; other results
     * are looked up by their url.
     */
    public void getSearchFromServer() {
        String url = "";
        if (isLocalSearch) {
            url = MobileApi.getLocalSearchDetail()
                    + ParamBuilder.toUri(new LocalSearchDetailParam(mArticleID, isGlobalSearch));
        } else {
            url = MobileApi.getGlobalSearchDetail() + ParamBuilder.toUri(new GlobalSearchDetailParam(mUrl));
        }

        GsonRequest<SearchDetailResp> searchRequest = new GsonRequest<SearchDetailResp>(url, SearchDetailResp.class,
                new Response.Listener<SearchDetailResp>() {
                    @Override
                    public void onResponse(SearchDetailResp response) {
                        // A null response, a false status or a network error all switch to the
                        // retry layout; only a false status also shows the server's message.
                        if (response == null) {
                            showRetryLayout(true);
                        } else {
                            if (response.isStatus()) {
                                handleContent(response);
                            } else {
                                ToastUtil.show(response.getMessage());
                                showRetryLayout(true);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showRetryLayout(true);
                LogUtil.e(TAG, error.getMessage());
            }
        });
        NewsApplication.getInstance().addToRequestQueue(searchRequest, TAG);
    }

    public void getNewsFromServer() {
        // Sends the current user id, so the returned praise flag reflects this user.
        NewsDetailGetParam param = new NewsDetailGetParam(mArticleID, UserManager.getInstance().getCurrentUserID());
        String url = MobileApi.getArticleDetail() + ParamBuilder.toUri(param);
        GsonRequest<NewsDetailResp> newsRequest = new GsonRequest<NewsDetailResp>(url, NewsDetailResp.class,
                new Response.Listener<NewsDetailResp>() {
                    @Override
                    public void onResponse(NewsDetailResp response) {
                        if (response == null) {
                            showRetryLayout(true);
                        } else {
                            if (response.isStatus()) {
                                handleContent(response);
                            } else {
                                ToastUtil.show(response.getMessage());
                                showRetryLayout(true);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showRetryLayout(true);
                LogUtil.e(TAG, error.getMessage());
            }
        });
        NewsApplication.getInstance().addToRequestQueue(newsRequest, TAG);
    }

    /**
     * Switches out of the retry state, shows the body, then asks for the first comment page (size
     * 4, page 1) and the related articles.
     */
    private void handleContent(Object response) {
        if (response != null) {
            showRetryLayout(false);
            showBodyContent(response);
            getcomments(mCommentPageSize, mCommentPageNo);
            getRelationNewsesFromServer();
        }
    }

    /**
     * Search results always use the text fragment. News uses the text fragment when it has no
     * origin images; otherwise it uses the HTML fragment, with praise and comments hidden until
     * setVisibility re-shows them. The fragment replaces the one shown before, e.g. the one
     * restored with a recreated screen.
     */
    private void showBodyContent(Object response) {
        Bundle bundle = new Bundle();
        if (sTag == SEARCH_TAG) {
            if (isGlobalSearch) {
                mBaseDetailFragment = TextDetailFragment.newInstance(true);
            } else {
                mBaseDetailFragment = TextDetailFragment.newInstance(false);
            }
            mSearchDetail = ((SearchDetailResp) response).getData();
            bundle.putSerializable("searchDetail", mSearchDetail);
            bundle.putBoolean("isSearch", true);
        } else {
            mNewsDetail = ((NewsDetailResp) response).getData();
            bundle.putSerializable("newsDetail", mNewsDetail);
            // Seeds the count from the detail; the first comments response later overwrites it
            // with the server's total.
            mCommentCounts = mNewsDetail.getComments();
            if (TextUtils.isEmpty(mNewsDetail.getOriginImages())) {
                mBaseDetailFragment = TextDetailFragment.newInstance(false);
            } else {
                mBaseDetailFragment = new HtmlDetailFragment();
                // 图片新闻没有赞，评论，引导
                mDetailLlPraise.setVisibility(View.GONE);
                mCommentBodyLlyt.setVisibility(View.GONE);
            }
            // The count is stored as plain digits because submitArticlePraise parses this text
            // back to an int, e.g. "12" becomes "13".
            mPraiseBtn.setText(mNewsDetail.getPraises() + "");
            if (mNewsDetail.isIsPraise()) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_praise_pressed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseBtn.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_praise_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseBtn.setCompoundDrawables(drawable, null, null, null);
            }
        }
        mBaseDetailFragment.setArguments(bundle);
        // Replacing the fragment in the container also means a retry after a failure swaps in a
        // fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_flyt_content, mBaseDetailFragment, "myFragment")
                .commit();
    }

    /**
     * Parent -1 asks for the article's top-level comments. Whether a page counts as the first is
     * decided by the mCommentPageNo field, not by the pageNo argument; the tail click increments
     * the field before calling, so the two agree.
     */
    private void getcomments(final int pageSize, final int pageNo) {
        ArticleCommentsGetParam param = new ArticleCommentsGetParam(-1, Integer.parseInt(mArticleID), pageNo);
        param.setPageSize(pageSize);

        String url = MobileApi.getComments() + ParamBuilder.toUri(param);
        GsonRequest<BaseResponse> newsRequest = new GsonRequest<BaseResponse>(url,
                BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response != null) {
                    // Taken from any non-null response, even one whose status is false.
                    mCommentCounts = response.getTotalCount();
                    if (response != null && response.isStatus()) {
                        ArrayList<ArticleComments> comments = new Gson().fromJson(new Gson().toJson(response
                                .getData()), new TypeToken<ArrayList<ArticleComments>>() {
                        }.getType());
                        if (mCommentPageNo == 1) {
                            // The first page goes through showComments, which appends without
                            // removing duplicates; later pages go through showMoreComments, which
                            // removes them.
                            showComments(comments, false);
                        } else {
                            showMoreComments(comments);
                            mDetailTvCommentTail.setText(getResources().getString(
                                    R.string.comment_look_more));
                            mDetailTvCommentTail.setEnabled(true);
                        }
                        updateCommentsCount();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, error.getMessage());
                // After a network failure the tail becomes a disabled "no more" label and the page
                // number steps back.
                mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_no));
                mDetailTvCommentTail.setEnabled(false);
                mCommentPageNo--;
            }
        });

        NewsApplication.getInstance().addToRequestQueue(newsRequest, TAG);
    }

    /**
     * Shows how many comments are loaded in mComments, not the server total: after one page of 4
     * plus one posted comment it shows 5. When the size is zero the badge is left as it was.
     */
    private void updateCommentsCount() {
        final int size = mComments.size();
        if (size != 0) {
            mCommentCountTv.setVisibility(View.VISIBLE);
            mCommentCountTv.setText(String.valueOf(size));
        }
    }

    /**
     * Signed-in users ask the server; guests check the local database through mCollection.
     */
    private void getCollectionState() {
        if (UserManager.getInstance().isLogined()) {
            getUserCollectionState();
        } else {
            getLocalCollectionState();
        }
    }

    private void getUserCollectionState() {
        CollectionCheckParam checkParam = new CollectionCheckParam();
        checkParam.setArticleID(Integer.parseInt(mArticleID));
        String url = MobileApi.checkWhetherCollected()
                + ParamBuilder.toUri(checkParam);
        GsonRequest<CollectionStateResp> request = new GsonRequest<CollectionStateResp>(url, CollectionStateResp.class,
                new Response.Listener<CollectionStateResp>() {
                    @Override
                    public void onResponse(CollectionStateResp response) {
                        // A true status means the article is in the user's favourites; the menu
                        // item's selected state mirrors isCollected.
                        if (response.isStatus()) {
                            isCollected = true;
                            mMoreTvCollection.setSelected(true);
                        } else {
                            isCollected = false;
                            mMoreTvCollection.setSelected(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is treated as not favourited.
                isCollected = false;
                mMoreTvCollection.setSelected(false);
            }
        });

        NewsApplication.getInstance().addToRequestQueue(request, TAG);
    }

    private void getLocalCollectionState() {
        isCollected = new CollectionManager().isSaved(mCollection);
        if (isCollected) {
            mMoreTvCollection.setSelected(true);
        } else {
            mMoreTvCollection.setSelected(false);
        }
    }

    /**
     * 是否显示重试布局
     *
     * @param isLoadFailed
     */
    private void showRetryLayout(boolean isLoadFailed) {
        // True shows the error view and hides the body and the action menu; false does the reverse
        // and also shows the progress bar.
        if (isLoadFailed) {
            mRetryLlyt.setVisibility(View.VISIBLE);
            mErrorLlyt.setVisibility(View.VISIBLE);
            mLoadPbr.setVisibility(View.GONE);
            mBodyLlyt.setVisibility(View.GONE);
            mActionMenuLlyt.setVisibility(View.GONE);
        } else {
            mRetryLlyt.setVisibility(View.GONE);
            mErrorLlyt.setVisibility(View.GONE);
            mLoadPbr.setVisibility(View.VISIBLE);
            mBodyLlyt.setVisibility(View.VISIBLE);
            mActionMenuLlyt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击写评论
     *
     * @param v
     */
    public void onEditCommentClick(View v) {
        // Same action as the edit-comment button in onClick; the signature fits a layout onClick
        // handler.
        jumpToCommentEditActivity();
    }

    /**
     * 点击分享
     *
     * @param v
     */
    public void onShareClick(View v) {
        jumpToShareActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_iv_back:
                onBackPressed();
                break;
            case R.id.detail_iv_more:
                // Drops the "more" menu 10 px below its icon.
                mMorePopupWindow.showAsDropDown(mDetailIvMore, 0, 10);
                break;
            case R.id.detail_tv_praise:// 点赞
                submitArticlePraise();
                break;
            case R.id.detail_tv_comment_hot:
                // Each tab acts only when it changes the mode, so tapping the active tab does not
                // sort or refresh again.
                if (!mIsHotComment) {
                    mDetailTvCommentUptodate.setSelected(false);
                    mDetailTvCommentHot.setSelected(true);
                    mIsHotComment = true;
                    showHotComment();
                }
                break;
            case R.id.detail_tv_comment_uptodate:
                if (mIsHotComment) {
                    mDetailTvCommentUptodate.setSelected(true);
                    mDetailTvCommentHot.setSelected(false);
                    mIsHotComment = false;
                    showNewComment();
                }
                break;
            case R.id.detail_tv_comment_tail:
                // Pre-increments the page, then shows a disabled loading label so repeated taps
                // cannot fire requests until the response or error resets it.
                getcomments(mCommentPageSize, ++mCommentPageNo);
                mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_loading));
                mDetailTvCommentTail.setEnabled(false);
                break;
            case R.id.detail_tv_edit_comment:
                jumpToCommentEditActivity();
                break;
            case R.id.detail_btn_show_comment:
                // Passes null so nothing is added: it re-shows the comments already loaded and
                // scrolls to them, or toasts when there are none.
                showComments(null, true);
                break;
            case R.id.detail_btn_share:
                jumpToShareActivity();
                break;
            case R.id.retry_view_tv_retry:
                reloadDatas();
                break;
            case R.id.more_tv_font:
                showFontPopupWindow();
                mMorePopupWindow.dismiss();
                break;
            case R.id.more_tv_collection:
                changeCollectionState();
                mMorePopupWindow.dismiss();
                break;
            case R.id.more_tv_night:
                mMorePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sorts mComments in place, newest first, with a swap done by remove/add at i and j (j ≥ i, so
     * indexes stay valid). Example times [5, 9, 7]: i=0 swaps with 9 to give [9, 5, 7]; i=1 swaps
     * with 7 to give [9, 7, 5].
     */
    private void showNewComment() {
        // 排序
        for (int i = 0; i < mComments.size(); i++) {

            for (int j = i; j < mComments.size(); j++) {
                if (mComments.get(i).getTime() < mComments.get(j).getTime()) {
                    ArticleComments temp = mComments.get(i);
                    ArticleComments hotTemp = mComments.get(j);
                    mComments.remove(i);
                    mComments.add(i, hotTemp);
                    mComments.remove(j);
                    mComments.add(j, temp);
                }
            }
        }
        // 清除数据，准备放入新数据
        mAdapterComments.clear();
        mAdapterComments.addAll(mComments);
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Copies mComments and sorts the copy by praises, highest first, using the same swap loop, so
     * mComments keeps its order. Example praises [2, 8, 5] become [8, 5, 2].
     */
    private void showHotComment() {
        mHotComments.clear();
        mHotComments.addAll(mComments);
        // 将hotlist中的数据排序
        for (int i = 0; i < mHotComments.size(); i++) {

            for (int j = i; j < mHotComments.size(); j++) {
                if (mHotComments.get(i).getPraises() < mHotComments.get(j).getPraises()) {
                    ArticleComments temp = mHotComments.get(i);
                    ArticleComments hotTemp = mHotComments.get(j);
                    mHotComments.remove(i);
                    mHotComments.add(i, hotTemp);
                    mHotComments.remove(j);
                    mHotComments.add(j, temp);
                }
            }
        }
        // 清除数据，准备放入新数据
        mAdapterComments.clear();
        mAdapterComments.addAll(mHotComments);
        mCommentAdapter.notifyDataSetChanged();
    }

    private void changeNightModeState() {
        // Reads the current mode through NightModeManager and writes the opposite one through
        // SettingManager.
        if (new NightModeManager(this).isNightModeOpened()) {
            mSettingManager.setNightModeOpened(false);
            updateNightMode(false);
            mMoreTvNight.setSelected(true);
        } else {
            mSettingManager.setNightModeOpened(true);
            updateNightMode(true);
            mMoreTvNight.setSelected(false);
        }
    }

    /**
     * 显示评论内容
     *
     * @param comments
     * @param isImmediately 是否立即滚动定位到comment
     */
    private void showComments(ArrayList<ArticleComments> comments, boolean isImmediately) {
        // Appends to mComments; when the mode is image news (HTML body), the layout stays hidden
        // until setVisibility. The adapter is refilled from mComments in load order.
        if (comments != null) {
            mComments.addAll(comments);
        }

        if (mComments.size() > 0) {
            // 搜索结果没有新闻详情，不按图片新闻处理
            if (mNewsDetail == null || TextUtils.isEmpty(mNewsDetail.getOriginImages())) {
                showCommentsLayout();
            }
            mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_more));
            mDetailTvCommentTail.setEnabled(true);
            mAdapterComments.clear();
            mAdapterComments.addAll(mComments);
            mCommentAdapter.notifyDataSetChanged();
            if (isImmediately) {
                locateAtCommentLayout();
            }
        } else {
            ToastUtil.show(R.string.comment_nothing);
        }

    }

    /**
     * 更多评论内容
     *
     * @param comments
     */
    private void showMoreComments(ArrayList<ArticleComments> comments) {
        // Drops incoming comments whose ids are already loaded. Example: loaded ids {5, 4} and
        // incoming [4, 3] leave only 3 to append.
        if (comments != null && comments.size() > 0) {
            // 去重
            ArrayList<ArticleComments> repeatSubCommentlist = new ArrayList<>();
            for (ArticleComments articleComments : comments) {
                for (ArticleComments articleComments2 : mComments) {
                    if (articleComments.getCommentID() == articleComments2.getCommentID()) {
                        repeatSubCommentlist.add(articleComments);
                    }
                }
            }
            comments.removeAll(repeatSubCommentlist);

            mComments.addAll(comments);
            mAdapterComments.clear();
            // In hot mode only the new batch is sorted by praises and appended after the existing
            // hot list. Example: hot praises [9, 3] plus new [1, 5] give [9, 3, 5, 1].
            if (mIsHotComment) {
                // 新评论数据按热度排序
                ArrayList<ArticleComments> tempSubCommentlist = new ArrayList<>();
                tempSubCommentlist.addAll(comments);
                for (int i = 0; i < tempSubCommentlist.size(); i++) {

                    for (int j = i; j < tempSubCommentlist.size(); j++) {
                        if (tempSubCommentlist.get(i).getPraises() < tempSubCommentlist.get(j).getPraises()) {
                            ArticleComments temp = tempSubCommentlist.get(i);
                            ArticleComments hotTemp = tempSubCommentlist.get(j);
                            tempSubCommentlist.remove(i);
                            tempSubCommentlist.add(i, hotTemp);
                            tempSubCommentlist.remove(j);
                            tempSubCommentlist.add(j, temp);
                        }
                    }
                }
                mHotComments.addAll(tempSubCommentlist);
                mAdapterComments.addAll(mHotComments);
            } else {
                mAdapterComments.addAll(mComments);
            }
            mCommentAdapter.notifyDataSetChanged();
        } else {
            // An empty or null page steps the page number back, so the next tap asks for the same
            // page again.
            ToastUtil.show(R.string.comment_more_nothing);
            mCommentPageNo--;
        }
    }

    private void showCommentsLayout() {
        mCommentBodyLlyt.setVisibility(View.VISIBLE);
    }

    private void locateAtCommentLayout() {
        mBodySlv.scrollTo(0, getOffsetY());
    }

    /**
     * Scroll target = measured body height + related section height + 16 dp in pixels; e.g. 1200 +
     * 300 + 48 = 1548. It uses measured sizes, so it is only meaningful after layout.
     */
    private int getOffsetY() {
        int padding = DeviceUtil.dip2px(this, COMENT_LAYOUT_PADDING);
        int contentHeight = mBaseDetailFragment.getView().getMeasuredHeight();
        int relationHeight = mRelationLlyt.getMeasuredHeight();
        return contentHeight + relationHeight + padding;
    }

    private void showFontPopupWindow() {
        // Centred, 40 px down; the window behind is dimmed to 40 % alpha, and the dismiss listener
        // sets it back to full.
        mFontPopWindow.showAtLocation(mBodyLlyt, Gravity.CENTER, 0, 40);
        // 使背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mFontPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * The behavior is marked as commented even when the user is not logged in. A parentID of "-1"
     * makes this a top-level comment. The editor posts it and reports back with RESULT_OK to the
     * request code RESULT_CODE_COMMENT.
     */
    private void jumpToCommentEditActivity() {
        if (mArticleBehavior != null)
            mArticleBehavior.setComment(true);
        if (UserManager.getInstance().isLogined()) {
            CommentSubmitParam param = new CommentSubmitParam();
            param.setArticleID(Integer.parseInt(mArticleID));
            param.setBaseParentID(Integer.parseInt(mParentID));
            param.setParentID(Integer.parseInt(mParentID));
            // Opens the editor with RESULT_CODE_COMMENT as the request code, which the RESULT_OK
            // branch of onActivityResult checks.
            SubmitCommentActivity.start(this, param, "", RESULT_CODE_COMMENT);
        } else {
            // A guest is sent to the login screen instead of the editor.
            ActivityUtil.startActivity(this, LoginActivity.newIntentForCallBack(this));
        }
    }

    private void jumpToShareActivity() {
        if (mArticleBehavior != null) {
            mArticleBehavior.setShare(true);
        }

        // ShareActivity shares the "data" content itself; result codes 1 to 5, which
        // onActivityResult maps to a platform, also share it from here.
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtras(getShare());
        // Request code 0; the result code alone tells onActivityResult which platform to share to.
        startActivityForResult(shareIntent, 0);
    }

    /**
     * 重新加载数据
     */
    private void reloadDatas() {
        // Switches back to the loading state, then fetches the body and the favourite state again.
        showRetryLayout(false);
        getDatas();
    }

    /**
     * 用户对评论点赞
     *
     * @param commentID
     */
    public static void submitCommentPraise(int commentID) {
        RequestQueue requestQueue = NewsApplication.getInstance().getRequestQueue();
        UserManager manager = UserManager.getInstance();
        PraiseCommentParam param = new PraiseCommentParam(commentID);
        String url = MobileApi.praiseToComments() + ParamBuilder.toUri(param);
        // 评论点赞的请求
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BaseResponse resp = new Gson().fromJson(response.toString(),
                                BaseResponse.class);
                        LogUtil.d(resp.getMessage());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, error.getMessage());
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 向服务器发送评论
     */
    private void sendCommentToServer(String comment) {
        CommentSubmitParam param = new CommentSubmitParam();
        param.setArticleID(Integer.parseInt(mArticleID));
        param.setBaseParentID(Integer.parseInt(mParentID));
        param.setParentID(Integer.parseInt(mParentID));
        param.setContent(comment);
        String url = MobileApi.commentToArticle() + ParamBuilder.toUri(param);
        GsonRequest<BaseResponse> newsRequest = new GsonRequest<BaseResponse>(url, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response.isStatus()) {
                            String result = new Gson().toJson(response.getData());
                            List<ArticleComments> datas =
                                    new Gson().fromJson(result, new TypeToken<List<ArticleComments>>() {
                                    }.getType());

                            // Expects the response data to be a list whose first item is the saved
                            // comment.
                            addComment(datas.get(0));
                            showCommentsLayout();
                            ToastUtil.show(getString(R.string.comment_succeed));
                        } else {
                            ToastUtil.show(getString(R.string.comment_failed));
                        }
                        mEditCommentBtn.setText(getResources().getString(R.string.comment_write));
                        mEditCommentBtn.setEnabled(true);
                        mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_more));
                        mDetailTvCommentTail.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(getString(R.string.network_error));
                mEditCommentBtn.setText(getResources().getString(R.string.comment_write));
                mEditCommentBtn.setEnabled(true);
                if (mComments.size() > 0) {
                    mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_more));
                    mDetailTvCommentTail.setEnabled(true);
                } else {
                    mDetailTvCommentTail.setText(getResources().getString(R.string.comment_look_no));
                    mDetailTvCommentTail.setEnabled(false);
                }
            }
        });

        NewsApplication.getInstance().addToRequestQueue(newsRequest);
    }

    /**
     * The new comment goes to the top of mComments and, in hot mode, also to the top of
     * mHotComments whatever its praise count; the adapter list is rebuilt from whichever list is
     * active.
     */
    private void addComment(ArticleComments comment) {
        mCommentCounts++;
        mComments.add(0, comment);
        mAdapterComments.clear();
        if (mIsHotComment) {
            // 新评论放在最前
            mHotComments.add(0, comment);
            mAdapterComments.addAll(mHotComments);
        } else {
            mAdapterComments.addAll(mComments);
        }
        mCommentAdapter.notifyDataSetChanged();
        updateCommentsCount();
    }

    /**
     * 改变收藏状态
     */
    private void changeCollectionState() {
        // Only local state changes here: the menu selection and the toast follow the new state,
        // and onStop does the actual save or removal. The behaviour record is marked collected on
        // any toggle, including a removal.
        isCollectionStateChanged = true;
        if (mArticleBehavior != null)
            mArticleBehavior.setCollected(true);
        if (isCollected) {
            mMoreTvCollection.setSelected(!isCollected);
            ToastUtil.show(R.string.collection_canceled);
        } else {
            mMoreTvCollection.setSelected(!isCollected);
            ToastUtil.show(R.string.collection_succeeded);
        }
        isCollected = (isCollected) ? false : true;
    }

    /**
     * 点赞文章
     */
    public void submitArticlePraise() {
        // Needs a signed-in user and a loaded, not yet praised article. The icon and the count
        // text change at once, e.g. "12" to "13".
        if (UserManager.getInstance().isLogined()) {
            if (mNewsDetail != null && !mNewsDetail.isIsPraise()) {
                mNewsDetail.setIsPraise(true);
                Drawable drawable = getResources().getDrawable(R.drawable.ic_praise_pressed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseBtn.setCompoundDrawables(drawable, null, null, null);
                mPraiseBtn.setText((Integer.valueOf(mPraiseBtn.getText().toString()).intValue() + 1) + "");
                // Sent with the behaviour record on leaving, as a like.
                mArticleBehavior.setPraise(true);
            } else {
                ToastUtil.show(R.string.comment_already_praise);
            }
        } else {
            ActivityUtil.startActivity(this, LoginActivity.newIntentForCallBack(this));
        }
    }

    /**
     * 更新字体大小
     *
     * @param fontSize
     */
    public void onUpdateFontSize(FontSize fontSize) {
        // Applies the size to the current fragment and publishes it to the application-wide font
        // observable.
        mBaseDetailFragment.onFontSizeChanged(fontSize.getType());
        NewsApplication.getInstance().getFontSizeObl().setFontSize(fontSize);
    }

    /**
     * 更新夜间模式
     *
     * @param isNightModeOpened
     */
    public void updateNightMode(boolean isNightModeOpened) {
    }

    @Override
    protected void onStop() {
        // Runs on every stop, including when this app's share or comment screens cover this one,
        // so the favourite sync and the figure report can repeat.
        submitCollectionState();
        submitUserFigureForReco();
        super.onStop();
    }

    /**
     * 向服务器同步收藏状态
     */
    private void submitCollectionState() {
        if (isCollectionStateChanged && mCollection != null) {
            mCollection.setUserID(UserManager.getInstance().getCurrentUserID());
            // A signed-in user's favourites live on the server (id 1 removes), a guest's in the
            // local database that getLocalCollectionState reads.
            if (UserManager.getInstance().isLogined()) {
                NewsApi.callAddFavorites(isCollected ? 0 : 1, Integer.parseInt(mArticleID), 0,
                        new NewsCallBack<CollectionStateResp>() {
                            @Override
                            public void onSuccess(CollectionStateResp collectionStateResp) {
                            }
                        });
            } else if (isCollected) {
                new CollectionManager().save(mCollection);
            } else {
                new CollectionManager().delete(mCollection);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reading stats are sent only on back press. A tap on a related article calls finish
        // without this.
        saveReadedArticle();
        submitArticleBehavior();

        // The caller gets RESULT_OK with isCollected=false only when the article is not a
        // favourite at exit.
        if (!isCollected)
            setResult(RESULT_OK, new Intent().putExtra("isCollected", false));
        super.onBackPressed();
    }

    /**
     * 标记已阅读文章
     */
    private void saveReadedArticle() {
        // Marks the article as read in the application-wide mark observable.
        NewsApplication.getInstance().getNewsMarkObl().setMark(mArticleID);
    }

    /**
     * 向服务器提交文章行为
     */
    private void submitArticleBehavior() {
        if (mArticleBehavior != null) {
            long articleEndTime = System.currentTimeMillis();
            // Duration in milliseconds; the service receives whole seconds, e.g. 83,450 ms becomes
            // 83.
            long duration = (articleEndTime - mArticleStartTime);
            mArticleBehavior.setDuration(duration);
            UserOperatingParam param = new UserOperatingParam();
            param.setArticleID(Integer.parseInt(mArticleID));
            param.setReadTime(duration / 1000L);
            param.setIsComment(mArticleBehavior.isComment());
            param.setIsLike(mArticleBehavior.isPraise());
            param.setForward(mArticleBehavior.isShare());
            startService(ArticleBehaviorService.newIntent(this, param));
        }
    }

    /**
     * 向服务器提交UserFigure信息
     */
    private void submitUserFigureForReco() {
        // Reported only in recommendation mode, once a detail carrying a figure id has loaded; the
        // list pairs that id with the article id.
        if (isFigureIDValid()) {
            startService(UserFigureService.newIntent(this, getUserFigures(), false));
        }
    }

    private boolean isFigureIDValid() {
        return sTag == RECO_TAG && mNewsDetail != null && mNewsDetail.getFigureID() != null;
    }

    /**
     * 本地用户上报量是否已超阈值
     *
     * @return
     */
    private boolean isOverUserFigureBound() {
        return mSettingManager.isOverUserFigureBound();
    }

    /**
     * 获取用户画像
     *
     * @return
     */
    private ArrayList<UserFigure> getUserFigures() {
        UserFigure userFigure = new UserFigure(mNewsDetail.getFigureID(), mArticleID);
        ArrayList<UserFigure> userFigures = new ArrayList<>();
        userFigures.add(userFigure);
        return userFigures;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the queued requests tagged with TAG: body, search, comments and the favourite
        // check.
        NewsApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The comment screen now reads the new comment bean: the old comment's values go under
        // its keys.
        ArticleComments comment = mAdapterComments.get(position);
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.getCommentID());
        json.addProperty("userID", comment.getUserID());
        json.addProperty("nickName", comment.getUserName());
        json.addProperty("comment", comment.getContent());
        json.addProperty("createTime", comment.getTime());
        json.addProperty("praises", comment.getPraises());
        json.addProperty("comments", comment.getSubcommentsSize());
        json.addProperty("isPraise", comment.isIsPraise());
        Intent intent = CommentDetailActivity.newIntent(this, new Gson().fromJson(json, ArticleComments2.class),
                new Gson().fromJson("{\"id\":" + mArticleID + "}", ArticleDetail.class));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArticleComments", mAdapterComments.get(position));
        // 将相应的article或collection转换成news传过去
        News news = (News) getIntent().getSerializableExtra(NEWS);
        if (sTag == COLLECTION_TAG) {
            Collection collection = (Collection) getIntent().getSerializableExtra(COLLECTION);
            String jsonStr = new Gson().toJson(collection);
            news = new Gson().fromJson(jsonStr, News.class);
        }
        bundle.putSerializable("News", news);
        bundle.putSerializable("NewsDetail", mNewsDetail);
        intent.putExtra("bundle", bundle);
        // Request code 0; CommentDetailActivity answers with RESULT_CODE_SUBCOMMENT, and
        // mClickComment is set before that result can arrive.
        startActivityForResult(intent, 0);
        mClickComment = position;
    }

    @Override
    public void setVisibility() {
        mDetailLlPraise.setVisibility(View.VISIBLE);
        showCommentsLayout();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // WeChat results become toasts; codes not listed are ignored.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.show(R.string.share_wx_reject);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(R.string.share_wx_cancel);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 微信分享成功
                ToastUtil.show(R.string.share_wx_success);
                break;
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        // Weibo success and failure become toasts, and failures are also logged; other codes such
        // as cancel are ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtil.show(R.string.share_wb_success);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                LogUtil.e("weibo share error", "errorMsg:" + baseResp.errMsg + ", errorCode:" + baseResp.errCode);
                ToastUtil.show(R.string.share_wb_fail);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The share SDKs return results by relaunching this screen with a new intent, which is
        // handed on to both handlers.
        super.onNewIntent(intent);
        // 从微信进来的
        mIwxapi.handleIntent(intent, this);
        // 从第三方程序进来的
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Dispatches on resultCode; requestCode is checked only for RESULT_OK, which the comment
     * editor sends with the posted comment. Codes 1 to 5 share the content:
     * 1 to Weibo, 2 and 3 to WeChat chat or moments, and 4 and 5 to QQ or QZone.
     * Codes 10 and 11 need a non-null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (resultCode) {
            case 1:
                new ShareManager().shareToWB(this, (SharedContent) getShare().getSerializable("data"), null);
                break;
            case 2:
                new ShareManager().shareToWX(this, (SharedContent) getShare().getSerializable("data"), null);
                break;
            case 3:
                new ShareManager().shareToWXC(this, (SharedContent) getShare().getSerializable("data"), null);
                break;
            case 4:
                new ShareManager().shareToQQ(this, (SharedContent) getShare().getSerializable("data"), null);
                break;
            case 5:
                new ShareManager().shareToQZONE(this, (SharedContent) getShare().getSerializable("data"), null);
                break;
            case RESULT_CODE_COMMENT:
                // Comment text from setResultForComment; the call also shows the edit button as
                // loading until the post returns.
                sendCommentToServer(intent);
                break;
            case RESULT_OK:
                if (requestCode == RESULT_CODE_COMMENT) {
                    // Converts the editor's new comment bean into the list's bean; praise fields
                    // are not copied, so they keep their defaults.
                    ArticleComments2 posted = (ArticleComments2) intent
                            .getSerializableExtra(SubmitCommentActivity.COMMENT_SUCCESS_RESULT_DATA);
                    ArticleComments comment = new ArticleComments();
                    comment.setCommentID(posted.getId());
                    comment.setUserID(posted.getUserID());
                    comment.setUserName(posted.getNickName());
                    comment.setContent(posted.getComment());
                    comment.setTime(posted.getCreateTime());
                    addComment(comment);
                    showCommentsLayout();
                }
                break;
            // Returning from CommentDetailActivity. Applies the reply count and, if the comment
            // was praised there, adds one praise and sends it to the server from here. It indexes
            // the shown rows with the position stored in onItemClick.
            case RESULT_CODE_SUBCOMMENT:
                Bundle bundle = intent.getBundleExtra("bundle");
                int commentNum = bundle.getInt("commentNum", 0);
                ArticleComments comment = mAdapterComments.get(mClickComment);
                comment.setSubcommentsSize(commentNum);

                boolean isPraised = bundle.getBoolean("isPraised",
                        false);
                if (isPraised) {
                    int oldPraises = mAdapterComments.get(mClickComment).getPraises();
                    mAdapterComments.get(mClickComment).setPraises(
                            oldPraises + 1);
                    mAdapterComments.get(mClickComment).setPraise(
                            isPraised);
                    // 向服务器提交点赞
                    submitCommentPraise(comment.getCommentID());
                }
                // The rows hold the same comment objects as mComments and mHotComments, so the
                // edits above survive this rebuild from the active list.
                mAdapterComments.clear();
                mAdapterComments.addAll(mIsHotComment ? mHotComments : mComments);
                mCommentAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Packs the shared title, text, url and image under "data"; the detail for the current mode
     * must have loaded first, or the getters run on a null field.
     */
    private Bundle getShare() {
        Bundle data = new Bundle();
        SharedContent sharedContent = new SharedContent();
        if (sTag == SEARCH_TAG) {
            sharedContent.setTitle(mSearchDetail.getTitle());
            sharedContent.setContent(mSearchDetail.getContent());
            sharedContent.setContentUrl(mSearchDetail.getUrl());
            sharedContent.setImageUrl(mSearchDetail.getImageUrl());
            data.putSerializable("data", sharedContent);
        } else {
            sharedContent.setTitle(mNewsDetail.getTitle());
            sharedContent.setContent(mNewsDetail.getContent());
            sharedContent.setContentUrl(mNewsDetail.getContentUrl());
            sharedContent.setImageUrl(mNewsDetail.getImages());
            data.putSerializable("data", sharedContent);
        }
        return data;
    }

    private void sendCommentToServer(Intent intent) {
        sendCommentToServer(intent.getStringExtra(COMMENT));
        // The edit button stays disabled with a loading label until sendCommentToServer's callback
        // resets it.
        mEditCommentBtn.setText(getResources().getString(R.string.comment_write_loading));
        mEditCommentBtn.setEnabled(false);
    }

}
