/*
 * Plays the page at a URL passed in the intent inside a WebView, with JavaScript, plugins, DOM
 * storage and zoom turned on. When the page asks for full screen, MyWebChromeClient hides the
 * WebView, puts the page's video view into mFullViewFlyt and requests landscape; hiding reverses
 * this. mCustomView is the shared fullscreen state, read by isFullView, the back key handler and
 * both chrome callbacks. The WebView is paused and resumed with the activity and torn down in
 * onDestroy.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import urun.focus.R;
import urun.focus.application.AppBackActivity;

public class VideoActivity extends AppBackActivity
{
    /**
     * Intent extra key under which newIntent stores the video URL and initVariables reads it back.
     */
    private static final String VIDEO_URL = "video_url";
    private WebView mVideoWv;
    private ProgressBar mProgressPbr;
    private String mVideoUrl;
    private MyWebChromeClient mWebChromeClient;
    private FrameLayout mFullViewFlyt;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    /**
     * Only builds the intent; the caller decides how to start it.
     */
    public static Intent newIntent(Context context, String videoUrl)
    {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_video;
    }

    @Override
    protected void initVariables()
    {
        // getStringExtra yields null when the extra is missing, and that value is passed unchanged
        // to loadUrl.
        mVideoUrl = getIntent().getStringExtra(VIDEO_URL);
        mWebChromeClient = new MyWebChromeClient();
    }

    @Override
    protected void initActionBar()
    {

    }

    @Override
    protected void initViews()
    {
        // The views must be found before configWebView and loadVideo use mVideoWv, and the
        // settings and clients are applied before the first load.
        findViews();
        configWebView();
        loadVideo();
    }

    private void findViews()
    {
        mProgressPbr = (ProgressBar) findViewById(R.id.video_pbar_progress);
        mVideoWv = (WebView) findViewById(R.id.video_wv_video);
        mFullViewFlyt = (FrameLayout) findViewById(R.id.video_flyt_fullview);
    }

    private void configWebView()
    {
        WebSettings webSettings = mVideoWv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        //固定视图
        webSettings.setLoadWithOverviewMode(true);
        //保存表单数据
        webSettings.setSaveFormData(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setPluginState(PluginState.ON);
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
        webSettings.setDomStorageEnabled(true);

        // MyWebViewClient loads each followed link in this same WebView. mWebChromeClient is kept
        // as a field because exitFullView calls it directly.
        mVideoWv.setWebViewClient(new MyWebViewClient());
        mVideoWv.setWebChromeClient(mWebChromeClient);
        mVideoWv.requestFocus();
    }

    private void loadVideo()
    {
        mVideoWv.loadUrl(mVideoUrl);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        /**webview在onResume状态时所要做的操作**/
        resumeVideo();
        /**当从全屏模式退回初始界面时，屏幕并不会自动变成竖屏，因此需要手动调整屏幕方向**/
        restoreScreenOrientation();
    }

    /**
     * Looks up the WebView's public onResume by name through reflection and invokes it. Any lookup
     * or invocation failure is only printed, and the WebView keeps whatever state it had.
     * pauseVideo works the same way with onPause.
     */
    private void resumeVideo()
    {
        try
        {
            Method onResumeMethod = mVideoWv.getClass().getMethod(
                    "onResume");
            onResumeMethod.invoke(mVideoWv, (Object[]) null);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps landscape only when it is the requested orientation and otherwise requests portrait.
     * For example, a screen left at SCREEN_ORIENTATION_UNSPECIFIED becomes portrait on resume.
     */
    private void restoreScreenOrientation()
    {
        int orientation = getRequestedOrientation();

        if ( orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        /**webview在onPause状态时也要作些相应的操作，如全屏视频在点击Back键时该视频停止播放等**/
        pauseVideo();
    }

    private void pauseVideo()
    {
        try
        {
            Method onPauseMethod = mVideoWv.getClass().getMethod(
                    "onPause");
            onPauseMethod.invoke(mVideoWv, (Object[]) null);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // In full screen the back key only leaves full screen and is consumed, so the activity
        // stays open. Otherwise the page is blanked before leaving. Keys other than back return
        // false and are left to the rest of the event handling.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            //当全屏播放时，强制退出全屏模式
            if ( isFullView() )
            {
                exitFullView();
                return true;
            } else
            {
                mVideoWv.loadUrl("about:blank");// 避免webview上playVideo正在播放的视频
                super.onBackPressed();
            }
        }

        return false;
    }

    /**
     * onHideCustomView already requests portrait when a fullscreen view is held. The extra call
     * here sets portrait even when none is.
     */
    private void exitFullView()
    {
        mWebChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy()
    {
        // Teardown runs in this order: the fullscreen views are dropped, the page is replaced with
        // a blank one and loading is stopped, and both clients are unset so no more callbacks
        // reach this activity. Then the WebView is destroyed and the field is cleared, after which
        // any use of mVideoWv fails.
        super.onDestroy();

        mFullViewFlyt.removeAllViews();
        mVideoWv.loadUrl("about:blank");
        mVideoWv.stopLoading();
        mVideoWv.setWebChromeClient(null);
        mVideoWv.setWebViewClient(null);
        mVideoWv.destroy();
        mVideoWv = null;
    }

    /**
     * 用于在切换到全屏模式时动态替换webview，切换到全屏模式时显示mCustomView，并将mVideoWv隐藏
     * 切换到小屏模式时显示mVideoWv，并将mCustomView移除
     */
    class MyWebChromeClient extends WebChromeClient
    {
        /**
         * Hides the bar at 100 and otherwise shows it at the current value. For example, 40 leaves
         * the bar visible at 40.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            if ( newProgress == 100 )
            {
                mProgressPbr.setVisibility(View.GONE);
            } else
            {
                mProgressPbr.setVisibility(View.VISIBLE);
                mProgressPbr.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        /**
         * Landscape is requested and the WebView hidden on every call. If a fullscreen view is
         * already held, the new one is declined at once through its own callback. Otherwise it is
         * shown in mFullViewFlyt, and it and its callback are kept until onHideCustomView.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            if ( mProgressPbr.getVisibility() == View.VISIBLE )
            {
                mProgressPbr.setVisibility(View.GONE);
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            mVideoWv.setVisibility(View.GONE);
            if ( mCustomView != null )
            {
                callback.onCustomViewHidden();
            } else
            {
                mFullViewFlyt.addView(view);
                mFullViewFlyt.setVisibility(View.VISIBLE);

                mCustomView = view;
                mCustomViewCallback = callback;
            }
        }

        @Override
        public void onHideCustomView()
        {
            // The null check makes the method do nothing when no fullscreen view is held. The
            // saved callback is told only after the view is removed and mCustomView is cleared,
            // and the WebView is shown again last.
            if ( mCustomView != null )
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mCustomView.setVisibility(View.GONE);
                mFullViewFlyt.removeView(mCustomView);
                mCustomView = null;
                mFullViewFlyt.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();
                mVideoWv.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * True exactly while a view from onShowCustomView is held.
     */
    public boolean isFullView()
    {
        return mCustomView != null;
    }
}
