/*
 * Shows one article as HTML in a WebView, with praise, share and collect buttons whose actions go
 * to the hosting activity through ArticleStateCallBack. onCreate reads the serialized article from
 * the arguments and registers for bus events. onCreateView then builds the views and loads HTML
 * rendered at the stored font size, and later font-size events reload it. When each page finishes,
 * injected JavaScript calls resize through the "MyApp" bridge, which sizes the WebView to its
 * content and reports loadOK. Tapped links carrying the image-action prefix open an image preview.
 */
package urun.focus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import urun.focus.R;
import urun.focus.activity.ImagePreviewActivity;
import urun.focus.model.bean.ArticleDetail;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.UserManager;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.util.HtmlDetailTemplate;
import urun.focus.util.TextViewUtil;
import urun.focus.util.ToastUtil;
import urun.focus.wxapi.LoginActivity;

public class ArticleContentFragment extends BaseDetailFragment{

    private TextView mShareTv;

    private TextView mPraiseTv;

    private TextView mCollectTv;

    private View mView;

    private ArticleDetail mArticleDetail;

    private WebView mWebView;

    private ArticleStateCallBack mArticleStateCallBack;

    public static ArticleContentFragment newInstance(ArticleDetail articleDetail) {
        ArticleContentFragment articleContentFragment = new ArticleContentFragment();
        Bundle bundle = new Bundle();
        // This key must match the literal read back in initVariables.
        bundle.putSerializable("ArticleDetailData", articleDetail);
        articleContentFragment.setArguments(bundle);
        return articleContentFragment;
    }

    @Override
    public void onFontSizeChanged(int progress) {
        // The whole page is rebuilt from the template with the new size, not restyled in place.
        loadHtml(mArticleDetail, progress);
    }

    @Override
    public void onNightModeChanged(boolean isNightModeOpened) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    private void initVariables() {
        mArticleDetail = (ArticleDetail) getArguments().getSerializable("ArticleDetailData");
        // The host activity must implement ArticleStateCallBack, or this cast throws
        // ClassCastException.
        mArticleStateCallBack = (ArticleStateCallBack) getActivity();
        // Paired with the unregister in onDestroy, so font-size events reach this fragment for its
        // whole lifetime.
        BusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_article_detail_content, null);
        // initViews must run first because configWebView and loadHtml both use the mWebView it
        // assigns.
        initViews();
        configWebView();
        loadDefaultHtml();

        return mView;
    }

    private void loadDefaultHtml() {
        // The stored font size's type value is passed to the template as the progress.
        int progress = FontSizeManager.getKeyFontSize().getType();
        loadHtml(mArticleDetail, progress);
    }

    private void initViews() {
        mWebView = (WebView) mView.findViewById(R.id.detail_wv_content);

        mPraiseTv  = (TextView) mView.findViewById(R.id.detail_tv_praises);
        // Only switches to the filled icon when the article is already praised; otherwise the
        // layout's default drawable stays.
        changerPraiseBtnDrawables();
        mPraiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitArticlePraise();
            }
        });

        mShareTv = (TextView) mView.findViewById(R.id.detail_tv_share);
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArticleStateCallBack.onClickShare();
            }
        });

        mCollectTv = (TextView) mView.findViewById(R.id.detail_tv_collect);
        changerCollectTvDrawables(mArticleDetail.isFavorites());
        mCollectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArticleStateCallBack.onClickCollect();
            }
        });
    }

    private void configWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Returning true for every URL keeps the WebView from navigating on its own; only
        // image-action URLs lead anywhere.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showUrlRedirect(view.getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView != null) {
                    if (mWebView.getSettings().getLoadsImagesAutomatically() == false) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // Passes the body height, in CSS pixels, back to resize through the bridge
                    // registered below.
                    mWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
                }
            }
        });
        // Exposes this fragment's @JavascriptInterface methods to page scripts under the name
        // "MyApp".
        mWebView.addJavascriptInterface(this, "MyApp");
    }

    //Html点击图片打开预览页
    public void showUrlRedirect(Context context, String url) {
        // Everything after this prefix is parsed as JSON.
        String startString = "ima-api:action=showImage&data=";
        //若点击图片
        if (url != null && url.startsWith(startString)) {
            // For example, data={"index":1,"urls":"a.jpg,b.jpg"} gives index 1 and urls
            // ["a.jpg","b.jpg"].
            String temp = url.substring(startString.length());
            try {
                JSONObject object = new JSONObject(temp);
                // optInt yields 0 when "index" is absent, but a missing "urls" throws, is caught
                // below, and no preview opens.
                int index = object.optInt("index");
                String[] urls = object.getString("urls").split(",");
                showImagePreview(context, index, urls);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showImagePreview(Context context, int index, String[] urls) {
        // The host is told about the image tap before the preview activity starts.
        mArticleStateCallBack.isOnClickImg(true);
        ImagePreviewActivity.showImagePrivew(context, index, urls);
    }

    private void loadHtml(ArticleDetail newsDetail, int progress) {
        String html = HtmlDetailTemplate.getNormalTemplate(newsDetail, progress);
        // String.replace adds the background colour to every "<body" occurrence in the template
        // output.
        html = html.replace("<body", "<body bgcolor=\"#FBFBFB\" ");
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void submitArticlePraise() {
        // Praising only flips the local flag, updates the icon and notifies the host; a logged-out
        // user is sent to the login screen instead.
        if (UserManager.getInstance().isLogined()) {
            if (mArticleDetail.isPraise()) {
                ToastUtil.show(R.string.comment_already_praise);
            } else {
                mArticleDetail.setIsPraise(true);
                changerPraiseBtnDrawables();
                mArticleStateCallBack.praisesState(true);
            }
        } else {
            ActivityUtil.startActivity(getActivity(), LoginActivity.newIntentForCallBack(getActivity()));
        }
    }

    private void changerPraiseBtnDrawables() {
        if (mArticleDetail.isPraise()) {
            TextViewUtil.setTvDrawablesLeft(getActivity(), mPraiseTv, R.drawable.ic_praise_fill_yellow);
        }
    }

    /**
     * 改变“收藏按钮”图片
     */
    public void changerCollectTvDrawables(boolean isFavorites) {
        if (isFavorites) {
            TextViewUtil.setTvDrawablesLeft(getActivity(), mCollectTv, R.drawable.ic_collect_bule);
        } else {
            TextViewUtil.setTvDrawablesLeft(getActivity(), mCollectTv, R.drawable.ic_collect_stroke_bule);
        }
    }


    @JavascriptInterface
    public void resize(final float height) {
        if (getActivity() != null) {
            // Height is scaled to device pixels plus a margin, e.g. 500 at density 2.0 gives
            // 500*2.0+40 = 1040 px, with the full screen width.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    /**
                     * add an extra 40px of height below the content
                     */
                    mWebView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.getWidthPixels(), (int) (height * DeviceUtil.getDensity() + 40)));
                    if (mArticleStateCallBack != null) {
                        mArticleStateCallBack.loadOK();
                    }
                }
            });
        }
    }


    /**
     * Delivered on the main thread, so the WebView reload is safe here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontSizeChangeEvent(FontSizeEvent event) {
        onFontSizeChanged(event.getFontSize().getType());
    }

    @Override
    public void onDestroy() {
        BusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 文章页状态回调（点赞、收藏、分享、加载完成、点击图片）
     */
    public interface ArticleStateCallBack {

        /**
         * Called with true only, after a successful local praise.
         */
        void praisesState(boolean isPraise);

        void onClickCollect();

        void onClickShare();

        /**
         * Called each time resize finishes sizing the WebView.
         */
        void loadOK();

        /**
         * Called with true just before the image preview opens.
         */
        void isOnClickImg(boolean isOnClickImg);

    }

}
