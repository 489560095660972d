/*
 * Shows one news article as an HTML page inside a WebView. onCreate reads the NewsDetail from the
 * arguments and takes the host activity as the loading listener. onCreateView then configures the
 * WebView and applies the saved font size, which picks a head block of scripts and styles and
 * renders the page. Every link the page opens is intercepted: an image-preview payload opens the
 * image viewer, and a loading-done signal is passed to the activity. After each load, script
 * measures the body height and reports it through the "MyApp" bridge to resize, which sets the
 * WebView's height.
 */
package urun.focus.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import urun.focus.R;
import urun.focus.activity.ImagePreviewActivity;
import urun.focus.model.bean.FontSize;
import urun.focus.model.bean.NewsDetail;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.util.HtmlDetailTemplate;
import urun.focus.wxapi.DetailActivity;

public class HtmlDetailFragment extends BaseDetailFragment
{
    /**
     * Created in findViews; setWebView and every later load and resize use it, so it must exist
     * before setDefaultFontSize runs.
     */
    private WebView mBodyWv;
    /**
     * Article read from the "newsDetail" argument; loadHtml always renders this field.
     */
    private NewsDetail mNewsDetail;
    /**
     * The host activity, cast in initVariables; it is told when the page sends its loading-done
     * URL.
     */
    private OnHtmlLoading mOnHtmlLoading;
    /**
     * Last font type given to changeFontSize, passed on to the template together with mFontType.
     */
    private int mTextSize;

    private View mView;
    /**
     * Head markup chosen by changeFontSize; it stays empty until a type from 1 to 4 arrives.
     */
    private String mFontType = "";

    public static boolean mIsOneLoad = true;

    /**
     * Night mode changes nothing here, because the page background and text colours are fixed in
     * the markup.
     */
    @Override
    public void onNightModeChanged(boolean isNightModeOpened)
    {
    }

    /**
     * A font change rebuilds the whole page: new head markup first, then a full reload.
     * setDefaultFontSize also goes through here to produce the first render.
     */
    @Override
    public void onFontSizeChanged(int progress)
    {
        changeFontSize(progress);
        loadHtml(mNewsDetail);
    }

    /**
     * 改变字体大小
     *
     * @param type
     */
    public void changeFontSize(int type)
    {
        mTextSize = type;
        // The four blocks differ only in the title and content pixel sizes, for example 19px and
        // 15px for type 1 up to 26px and 21px for type 4, with tips at 12px in each. Any other
        // type leaves mFontType unchanged but still stores the type in mTextSize.
        switch (type)
        {
            case 1:
                // Each block loads scripts from the app's assets, including jQuery and its
                // lazy-load plugin, and starts lazy loading for images with class "lazy".
                mFontType = "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script><script type=\"text/javascript\">function showImagePreview(var url){window.location.url= url;}</script><script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script><script src=\"file:///android_asset/jquery-1.12.1.js\"></script><script src=\"file:///android_asset/jquery.lazyload.js\"></script><script type=\"text/javascript\">$('img.lazy').lazyload()</script><style type=\"text/css\">.titlecss {font-weight:bold;font-size:19px;color: #212121;line-height:150%;letter-spacing:2px}.tipcss {font-size:12px;}.contentcss {font-size:15px;color: #212121;max-width: 100%;line-height:150%;letter-spacing:2px}</style>";
                break;
            case 2:
                mFontType = "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script><script type=\"text/javascript\">function showImagePreview(var url){window.location.url= url;}</script><script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script><script src=\"file:///android_asset/jquery-1.12.1.js\"></script><script src=\"file:///android_asset/jquery.lazyload.js\"></script><script type=\"text/javascript\">$('img.lazy').lazyload()</script><style type=\"text/css\">.titlecss {font-weight:bold;font-size:21px;color: #212121;line-height:150%;letter-spacing:2px}.tipcss {font-size:12px;}.contentcss {font-size:17px;color: #212121;max-width: 100%;line-height:150%;letter-spacing:2px}</style>";
                break;
            case 3:
                mFontType = "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script><script type=\"text/javascript\">function showImagePreview(var url){window.location.url= url;}</script><script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script><script src=\"file:///android_asset/jquery-1.12.1.js\"></script><script src=\"file:///android_asset/jquery.lazyload.js\"></script><script type=\"text/javascript\">$('img.lazy').lazyload()</script><style type=\"text/css\">.titlecss {font-weight:bold;font-size:23px;color: #212121;line-height:150%;letter-spacing:2px}.tipcss {font-size:12px;}.contentcss {font-size:19px;color: #212121;max-width: 100%;line-height:150%;letter-spacing:2px}</style>";
                break;
            case 4:
                mFontType = "<script type=\"text/javascript\" src=\"file:///android_asset/client.js\"></script><script type=\"text/javascript\">function showImagePreview(var url){window.location.url= url;}</script><script type=\"text/javascript\"> var allImgUrls = getAllImgSrc(document.body.innerHTML);</script><script src=\"file:///android_asset/jquery-1.12.1.js\"></script><script src=\"file:///android_asset/jquery.lazyload.js\"></script><script type=\"text/javascript\">$('img.lazy').lazyload()</script><style type=\"text/css\">.titlecss {font-weight:bold;font-size:26px;color: #212121;line-height:150%;letter-spacing:2px}.tipcss {font-size:12px;}.contentcss {font-size:21px;color: #212121;max-width: 100%;line-height:150%;letter-spacing:2px}</style>";
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    private void initVariables()
    {
        // A fragment created without arguments, or without this key, fails here or later in
        // loadHtml.
        mNewsDetail = (NewsDetail) getArguments().getSerializable(
                "newsDetail");
        // Hosting this fragment in any activity that is not a DetailActivity throws
        // ClassCastException.
        mOnHtmlLoading = (DetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // With a null root, the layout's own root layout parameters are not applied; resize later
        // sets explicit ones anyway.
        mView = inflater.inflate(R.layout.fragment_detail_html, null);
        findViews(mView);
        setWebView();
        setDefaultFontSize();
        return mView;
    }

    private void findViews(View view)
    {
        mBodyWv = (WebView) view.findViewById(R.id.html_wv_body);
    }

    @SuppressLint("NewApi")
    private void setWebView()
    {
        // The asset scripts and the height-reporting call both need JavaScript.
        mBodyWv.getSettings().setJavaScriptEnabled(true);
        mBodyWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true stops the WebView from navigating, so only the two custom URL
                // forms in showUrlRedirect have any effect; every other link is dropped.
                showUrlRedirect(view.getContext(), url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Switches automatic image loading back on once the page has finished, if it was
                // off.
                if (!mBodyWv.getSettings().getLoadsImagesAutomatically())
                {
                    mBodyWv.getSettings().setLoadsImagesAutomatically(true);
                }
                // Measures the finished page's body and reports its height through the bridge to
                // resize.
                mBodyWv.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            }

        });
        // Sets a starting height before any content arrives: 40 plus 20 times the density, for
        // example 80px at density 2.
        resize(20.0F);
        // Exposes this fragment to page script as "MyApp"; only methods marked
        // @JavascriptInterface, here resize, can be called.
        mBodyWv.addJavascriptInterface(this, "MyApp");
    }

    /**
     * 加载html内容
     */
    private void loadHtml(NewsDetail newsDetail)
    {

        // The template combines the article, head markup and font type; the replace adds a
        // background colour to every "<body" in the result.
        String source = HtmlDetailTemplate
                .getNormalTemplate(mNewsDetail, mFontType, mTextSize)
                .replace("<body", "<body bgcolor=\"#FBFBFB\" ");
        // Loaded with a null base URL as UTF-8 HTML. The asset scripts are referenced with
        // absolute file URLs.
        mBodyWv.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
        // Sent right after the load call; onPageFinished sends the same call again once the page
        // is done.
        mBodyWv.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
    }

    /**
     * 跳转URL
     *
     * @param url
     */
    public void showUrlRedirect(Context context, String url)
    {
        // A null URL is ignored.
        if (url != null)
        {

            if (url.startsWith("ima-api:action=showImage&data="))
            {
                // The text after the prefix must be JSON. For example, data
                // {"index":1,"urls":"a.jpg,b.jpg"} opens b.jpg's slot, index 1 of two URLs. A
                // missing index becomes 0; a missing "urls" throws, and the catch prints it
                // without opening a preview.
                String realUrl = url.substring("ima-api:action=showImage&data=".length());
                try
                {
                    JSONObject json = new JSONObject(realUrl);
                    int idx = json.optInt("index");
                    String[] urls = json.getString("urls").split(",");

                    showImagePreview(context, idx, urls);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else if (url.startsWith("load-api:action=loadingok"))
            {
                // The page's loading-done signal; the host activity updates its own views.
                mOnHtmlLoading.setVisibility();
            }
        }
    }


    /**
     * 查看图片
     *
     * @param context
     * @param index
     * @param imageUrls
     */
    public static void showImagePreview(Context context, int index, final String[] imageUrls)
    {
        // Static so it can be called without a fragment instance; it passes the index and URLs
        // straight to the preview activity.
        ImagePreviewActivity.showImagePrivew(context, index, imageUrls);
    }

    private void setDefaultFontSize()
    {
        // Reads the saved font type; going through onFontSizeChanged also renders the page for the
        // first time.
        onFontSizeChanged(FontSizeManager.getKeyFontSize().getType());
    }

    /**
     * Implemented by the host activity so it can react when the page reports it has finished
     * loading.
     */
    public interface OnHtmlLoading
    {
        void setVisibility();
    }

    /**
     * Called by page script off the UI thread with the body height in CSS pixels. The new height
     * is 40 plus height times density, across the full screen width; for example, 500 at density 3
     * gives 1540px.
     */
    @JavascriptInterface
    public void resize(final float height)
    {
        // Posted through the page's view: the script may call after the fragment has left its activity.
        mBodyWv.post(new Runnable() {

            @Override
            public void run()
            {
                // getResources needs an attached fragment, so a late call does nothing.
                if (getActivity() != null)
                {
                    mBodyWv.setLayoutParams(new RelativeLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels, (int) (40.0F + height * getResources().getDisplayMetrics().density)));
                }
            }
        });
    }
}
