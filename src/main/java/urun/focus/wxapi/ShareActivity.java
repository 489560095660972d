/*
 * Bottom panel shown over an article, offering sharing to QQ, QZone, WeChat, WeChat Moments and
 * Weibo, plus collect, font settings, view original and copy link. The content comes from a
 * SharedContent under the "data" extra. mClick records which kind of action was taken. Whenever
 * the panel closes through onBackPressed, it returns that value under KEY_ONCKLICK with RESULT_OK,
 * or sets no result if it is still 0. Share outcomes arrive through umShareListener, which relies
 * on onActivityResult passing results on to UMShareAPI.
 */
package urun.focus.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import urun.focus.R;
import urun.focus.activity.FontSettingActivity;
import urun.focus.activity.GlobalSearchDetailActivity;
import urun.focus.application.AppBaseActivity;
import urun.focus.model.bean.SharedContent;
import urun.focus.util.LogUtil;
import urun.focus.util.ShareManager;
import urun.focus.util.TextViewUtil;
import urun.focus.util.ToastUtil;

/**
 * 分享页面
 */

public class ShareActivity extends AppBaseActivity {

    /**
     * Result key and codes the caller reads back; the field default 0 stands for no action.
     */
    public static final String KEY_ONCKLICK=                 "key_onClick";
    public static final int CLICK_SHARE=1;
    public static final int CLICK_COLLECT=2;
    public static final int CLICK_FONT=3;

    private RelativeLayout mShareLlyt;

    private TextView mShareQQTv;
    private TextView mShareWXTv;
    private TextView mShareWXZoneTv;
    private TextView mShareWBTv;
    private TextView mCollectTv;
    private TextView mFontTv;
    private TextView mLookTv;
    private TextView mCopyTv;

    private Bundle mBundle;
    private SharedContent mSharedContent;
    /**
     * Set by every share handler and by onCollect; onFont, onLook and onCopy leave it unchanged,
     * so they return a result only if an earlier share attempt already set it.
     */
    private int mClick;


    /**
     * The bundle must carry a SharedContent under "data"; the caller receives KEY_ONCKLICK in
     * onActivityResult under requestCode.
     */
    public static void start(Activity fromActivity, Bundle bundle,int requestCode) {
        Intent intent = new Intent(fromActivity, ShareActivity.class);
        intent.putExtras(bundle);
        fromActivity.startActivityForResult(intent,requestCode);
        fromActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share;
    }

    @Override
    protected void initVariables() {
        mBundle = getIntent().getExtras();
        // initViews reads mSharedContent.isCollect() straight away, so a bundle without "data"
        // fails there.
        mSharedContent = (SharedContent) mBundle.getSerializable("data");
    }

    /**
     * Empty overrides replace the base action bar and status bar setup with no-ops for this
     * overlay-style screen.
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    public void configStatusBar() {
    }

    @Override
    protected void initViews() {
        mShareLlyt = (RelativeLayout) findViewById(R.id.share_llyt_share);
        // Tapping the backdrop around the panel dismisses it like the back key.
        mShareLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mShareQQTv = (TextView) findViewById(R.id.share_tv_qq);
        mShareQQTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQQClick();
            }
        });

        findViewById(R.id.share_tv_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQQZoneClick();
            }
        });

        mShareWXTv = (TextView) findViewById(R.id.share_tv_wx);
        mShareWXTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWXClick();
            }
        });

        mShareWXZoneTv = (TextView) findViewById(R.id.share_tv_wxzone);
        mShareWXZoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWXZoneClick();
            }
        });

        mShareWBTv = (TextView) findViewById(R.id.share_tv_weibo);
        mShareWBTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeiboClick();
            }
        });

        mCollectTv = (TextView) findViewById(R.id.share_tv_collect);
        // The icon shows the collect state passed in at open; it is not redrawn, because onCollect
        // closes the panel at once.
        if (mSharedContent.isCollect()) {
            TextViewUtil.setTvDrawablesTop(this, mCollectTv, R.drawable.ic_collect_red);
        } else {
            TextViewUtil.setTvDrawablesTop(this, mCollectTv, R.drawable.ic_collect_gray);
        }
        mCollectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollect();
            }
        });

        mFontTv = (TextView) findViewById(R.id.share_tv_font);
        mFontTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFont();
            }
        });

        mLookTv = (TextView) findViewById(R.id.share_tv_look_original);
        mLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLook();
            }
        });

        mCopyTv = (TextView) findViewById(R.id.share_tv_copy_link);
        mCopyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCopy();
            }
        });
    }

    private void onQQClick() {
        // mClick is set before the install check, so even when QQ is missing and nothing is
        // shared, a later close still reports CLICK_SHARE.
        mClick = CLICK_SHARE;
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            ToastUtil.show(R.string.login_uninstalled_qq);
        } else {
            ShareManager manager = new ShareManager();
            manager.shareToQQ(this, mSharedContent, umShareListener);
        }
    }

    private void onQQZoneClick() {
        mClick = CLICK_SHARE;
        // QZone sharing goes through the QQ app, so the QQ install check applies here too.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            ToastUtil.show(R.string.login_uninstalled_qq);
        } else {
            ShareManager manager = new ShareManager();
            manager.shareToQZONE(this, mSharedContent, umShareListener);
        }
    }

    private void onWXClick() {
        mClick = CLICK_SHARE;
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show(R.string.login_uninstalled_wechat);
        } else {
            ShareManager manager = new ShareManager();
            manager.shareToWX(this, mSharedContent, umShareListener);
        }
    }

    private void onWXZoneClick() {
        mClick = CLICK_SHARE;
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show(R.string.login_uninstalled_wechat);
        } else {
            ShareManager manager = new ShareManager();
            manager.shareToWXC(this, mSharedContent, umShareListener);
        }
    }

    private void onWeiboClick() {
        mClick = CLICK_SHARE;
        // Unlike the other targets, Weibo is not checked for installation before sharing.
        ShareManager manager = new ShareManager();
        manager.shareToWB(this, mSharedContent, umShareListener);
    }

    private void onCollect() {
        // Only records the choice and closes; the caller does the actual collect toggle after
        // reading CLICK_COLLECT.
        mClick=CLICK_COLLECT;
        onBackPressed();
    }

    private void onFont() {
        FontSettingActivity.start(this);
        // The font screen is launched first, then this panel finishes underneath it.
        onBackPressed();
    }

    //查看源文
    private void onLook() {
        startActivity(GlobalSearchDetailActivity.newIntent(this,mSharedContent.getOriginalUrl()));
        onBackPressed();
    }

    private void onCopy() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content URL, which may differ from the original URL used by onLook; the clip
        // label is null.
        cmb.setPrimaryClip(ClipData.newPlainText(null, mSharedContent.getContentUrl()));
        onBackPressed();
    }

    /**
     * One listener serves all five targets, so the same success and failure strings appear for
     * every platform; each outcome closes the panel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show(R.string.share_qq_success);
            onBackPressed();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show(R.string.share_qq_fail);
            onBackPressed();
            // The SDK may report an error without a throwable, hence the null check before
            // logging.
            if (t != null) {
                LogUtil.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            onBackPressed();
        }
    };

    /********************* 生命周期 *******************/
    @Override
    public void onBackPressed() {
        // With mClick still 0 no result is set, so the caller sees the default RESULT_CANCELED
        // with no data.
        if(mClick!=0) {
            Intent intent = new Intent();
            intent.putExtra(KEY_ONCKLICK, mClick);
            setResult(RESULT_OK, intent);
        }
        finish();
        // Called after finish so the slide-down exit animation replaces the default transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK deliver the outcome of a share that went through another app to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
