/*
 * Opens an external link from the search results in a WebView, with a progress bar that tracks
 * page loading. Whether the network is available is checked once, when the views are set up. With
 * no network, nothing is loaded and only an error image is shown. The hardware back key first
 * steps back through the WebView's history and leaves the screen only when there is no earlier
 * page.
 */
package urun.focus.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.util.DeviceUtil;
import urun.focus.view.ActionBar;

/**
 * 全局搜索的详情页面，是一个外链
 */
public class GlobalSearchDetailActivity extends AppBackActivity
{
    /**
     * Extra key shared by newIntent and initVariables.
     */
    private static final String URL = "url";

    private WebView mDetailWv;
    private ProgressBar mProcessPb;
    private ImageView mNetwordErrorIv;

    private String mUrl;

    public static Intent newIntent(Context context, String url)
    {
        Intent intent = new Intent(context, GlobalSearchDetailActivity.class);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_global_detail;
    }

    @Override
    protected void initVariables()
    {
        mUrl = getIntent().getStringExtra(URL);
    }

    @Override
    protected void initActionBar()
    {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  // onBackPressed skips the history check in onKeyDown, so the action bar's back
                  // image leaves the screen even when the WebView has earlier pages.
                  onBackPressed();
              }
          });
    }

    @Override
    protected void initViews()
    {
        findViews();
        setViews();
    }

    private void findViews()
    {
        mDetailWv = (WebView) findViewById(R.id.global_detail_wv_global_detail);
        mProcessPb = (ProgressBar) findViewById(R.id.global_detail_pb_process);
        mNetwordErrorIv = (ImageView) findViewById(R.id.global_detail_iv_network_error);
    }

    private void setViews()
    {
        // Checked only once, while the views are built; a connection lost later is not detected
        // here.
        if (DeviceUtil.isNetworkAvailable())
        {
            WebSettings webSettings = mDetailWv.getSettings();

            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // JavaScript here and DOM storage below are turned on so that script-driven pages can
            // run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            /*保存表单数据*/
            webSettings.setSaveFormData(true);
            /*设置出现缩放工具*/
            webSettings.setBuiltInZoomControls(true);

            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setDomStorageEnabled(true);
            
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing it to an external browser.
            mDetailWv.setWebViewClient(new WebViewClient());

            // This client only drives the progress bar, through onProgressChanged.
            mDetailWv.setWebChromeClient(new MyWebChromeClient());

            mDetailWv.loadUrl(mUrl);
        }
        else
        {
            // Hiding both the progress bar and the WebView leaves the error image as the only
            // visible content.
            mProcessPb.setVisibility(View.GONE);
            mDetailWv.setVisibility(View.GONE);
            mNetwordErrorIv.setVisibility(View.VISIBLE);
        }
    }

    class MyWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged( WebView view, int newProgress )
        {
            // At 100 the page is done and the bar hides; any lower value shows the bar again, so
            // it reappears for every new navigation.
            if (newProgress == 100)
            {
                mProcessPb.setVisibility(View.GONE);
            }
            else
            {
                mProcessPb.setVisibility(View.VISIBLE);
                mProcessPb.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }
    }


      /*点击返回上一页面而不是退出浏览器*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With history, the key goes back one page and the event is consumed; on the first page,
        // or when nothing was loaded, super handles it and the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mDetailWv.canGoBack())
        {
            //返回键退回
            mDetailWv.goBack();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
}
