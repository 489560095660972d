/*
 * Runs the settings screen. On open, the toggles take their state from SettingManager and the font
 * label comes from FontSizeManager. Each toggle change then goes through onCheckedChanged to a
 * handler that saves the value, posts an event, or switches push delivery. The cache size is
 * counted by CacheClearService in MODE_COUNT, and clearing starts it in MODE_CLEAR. Both report
 * back as CacheEvent on the event bus. The screen registers on the bus in initVariables and
 * unregisters in onDestroy, and the same subscription also carries font-size changes made
 * elsewhere.
 */
package urun.focus.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import urun.focus.R;
import urun.focus.application.AppBackActivity;
import urun.focus.application.BaseDialog;
import urun.focus.dialog.CacheClearDialog;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.CacheEvent;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.model.event.SwiftModelEvent;
import urun.focus.model.manager.AppUpgradeManager;
import urun.focus.model.manager.FontSizeManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.service.CacheClearService;
import urun.focus.util.CacheUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;

/**
 * Acts as the single checked-change listener for all five toggles, telling them apart by view id.
 */
public class SettingActivity extends AppBackActivity implements CompoundButton.OnCheckedChangeListener {
    private SettingManager mSettingManager;
    private ToggleButton mDisturbModeTg;// 清净
    private ToggleButton mAutoDownloadTg;
    private ToggleButton mNightModeTg;
    private ToggleButton mSwiftModeTg;
    private ToggleButton mMessagePushTg;
    private TextView mFontTv;
    private RelativeLayout mFontRlyt;
    private RelativeLayout mFeebackRlyt;
    private TextView mCacheSizeTv;
    private RelativeLayout mCacheRlyt;
    private TextView mVersionTv;
    private RelativeLayout mVersionRlyt;
    private String mVersion;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, 0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initVariables() {
        mSettingManager = new SettingManager();
        mVersion = DeviceUtil.getAppVersionName();
        // Registered this early so that the CacheEvent answering the count service started in
        // initViews can be received. It is paired with unregister in onDestroy.
        BusHelper.register(this);
    }

    @Override
    protected void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setActionBarLeftText(R.string.actionbar_setting);
        mActionBar.setOnBackImageListnenr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initViews() {
        findViews();
        setViews();
        // Started after findViews, because the CacheEvent it produces writes into mCacheSizeTv.
        startService(CacheClearService.newIntent(this, CacheClearService.MODE_COUNT));
    }

    private void findViews() {
        mDisturbModeTg = (ToggleButton) findViewById(R.id.setting_tb_disturb);
        mAutoDownloadTg = (ToggleButton) findViewById(R.id.setting_tb_download);
        mNightModeTg = (ToggleButton) findViewById(R.id.setting_tb_night);
        mSwiftModeTg = (ToggleButton) findViewById(R.id.setting_tb_swift);
        mMessagePushTg = (ToggleButton) findViewById(R.id.setting_tb_message_push);
        mFontTv = (TextView) findViewById(R.id.setting_tv_font);
        mFontRlyt = (RelativeLayout) findViewById(R.id.setting_rlyt_font);
        mFontRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontSettingActivity.start(SettingActivity.this);
            }
        });
        mFeebackRlyt = (RelativeLayout) findViewById(R.id.setting_rlyt_feeback);
        mFeebackRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeebackClick();
            }
        });

        mCacheSizeTv = (TextView) findViewById(R.id.setting_tv_cache_size);
        mCacheRlyt = (RelativeLayout) findViewById(R.id.setting_rlyt_cache);
        mCacheRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearCacheClick();
            }
        });

        mVersionTv = (TextView) findViewById(R.id.setting_tv_version);
        mVersionTv.setText(mVersion);
        mVersionRlyt = (RelativeLayout) findViewById(R.id.setting_rlyt_version);
        mVersionRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClick();
            }
        });
    }

    private void setViews() {
        // The stored states are applied before setListener attaches this activity as listener, so
        // the initial setChecked calls do not run the change handlers or save anything back.
        setSettingState();
        setFontSize();
        setListener();
    }

    private void setSettingState() {
        mDisturbModeTg.setChecked(mSettingManager.isDisturbModeOpened());
        mSwiftModeTg.setChecked(mSettingManager.isSwiftModeOpened());
        mMessagePushTg.setChecked(mSettingManager.isMessagePushOpened());
        mNightModeTg.setChecked(mSettingManager.isNightModeOpened());
        mAutoDownloadTg.setChecked(mSettingManager.isAutoDownload());
    }

    /**
     * Maps the saved font type to one of four labels. Any other type leaves the label as the
     * layout defines it.
     */
    private void setFontSize() {
        int type = FontSizeManager.getKeyFontSize().getType();
        switch (type) {
            case FontSizeManager.S:
                mFontTv.setText(R.string.font_s);
                break;
            case FontSizeManager.M:
                mFontTv.setText(R.string.font_m);
                break;
            case FontSizeManager.L:
                mFontTv.setText(R.string.font_l);
                break;
            case FontSizeManager.XL:
                mFontTv.setText(R.string.font_xl);
                break;
        }
    }

    private void setListener() {
        mDisturbModeTg.setOnCheckedChangeListener(this);
        mAutoDownloadTg.setOnCheckedChangeListener(this);
        mNightModeTg.setOnCheckedChangeListener(this);
        mSwiftModeTg.setOnCheckedChangeListener(this);
        mMessagePushTg.setOnCheckedChangeListener(this);
    }

    private void showCacheSize() {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the toggle's view id and forwards the new checked state to that toggle's
        // handler.
        switch (compoundButton.getId()) {
            case R.id.setting_tb_night:
                changeNightMode(isChecked);
                break;
            case R.id.setting_tb_disturb:
                changeDisturbModeState(isChecked);
                break;
            case R.id.setting_tb_download:
                changeAutoDownloadState(isChecked);
                break;
            case R.id.setting_tb_swift:
                changeSwiftModeState(isChecked);
                break;
            case R.id.setting_tb_message_push:
                changeMessagePushtate(isChecked);
                break;
        }
    }

    private void changeDisturbModeState(boolean isChecked) {
        if (isChecked) {
            mSettingManager.setDisturbModeOpened(true);
        } else {
            mSettingManager.setDisturbModeOpened(false);
        }
    }

    /**
     * The swift setting is not written through SettingManager here. The new state is only
     * broadcast as a SwiftModelEvent for subscribers to act on.
     */
    private void changeSwiftModeState(boolean isChecked) {
        if (isChecked) {
            BusHelper.post(new SwiftModelEvent(true));
        } else {
            BusHelper.post(new SwiftModelEvent(false));
        }
    }

    private void changeMessagePushtate(boolean isChecked) {
        // The choice is saved before push is resumed or stopped, so the stored state follows the
        // toggle whichever way the push call goes.
        mSettingManager.setMessagePushOpened(isChecked); // 记录状态
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    private void changeAutoDownloadState(boolean isChecked) {
        if (isChecked) {
            mSettingManager.setAutoDownload(true);
        } else {
            mSettingManager.setAutoDownload(false);
        }
    }

    private void changeNightMode(boolean isChecked) {
    }

    /**
     * Uses the same type-to-label mapping as setFontSize. The two switches must list the same
     * cases.
     */
    public void onUpdateFontSize(int fontSize) {
        switch (fontSize) {
            case FontSizeManager.S:
                mFontTv.setText(R.string.font_s);
                break;
            case FontSizeManager.M:
                mFontTv.setText(R.string.font_m);
                break;
            case FontSizeManager.L:
                mFontTv.setText(R.string.font_l);
                break;
            case FontSizeManager.XL:
                mFontTv.setText(R.string.font_xl);
                break;
        }
    }

    public void onFeebackClick() {
        FeedbackActivity.start(this);
    }

    public void onClearCacheClick() {
        // The toast is shown only when the formatted size string equals "0.0" exactly, unit text
        // included. Any other string opens the confirmation dialog.
        if ("0.0".equals(getCacheSize())) {
            ToastUtil.show(R.string.setting_no_cache);
        } else {
            CacheClearDialog dialog = new CacheClearDialog(SettingActivity.this);
            dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onSubmitClick(BaseDialog dialog, View v) {
                    // On confirm, the dialog closes and a loading dialog stays up until a finished
                    // CacheEvent arrives and onCacheClearFinished cancels it.
                    dialog.cancel();
                    showLoadingDialog(R.string.request_tv_loading);
                    startService(CacheClearService
                            .newIntent(SettingActivity.this, CacheClearService.MODE_CLEAR));
                }

                @Override
                public void onCancelClick(BaseDialog dialog, View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    /**
     * Adds the image loader's cache folder to the app cache folder and formats the total. If
     * either size or the formatting throws, the default "0.0 M" is returned instead.
     */
    private String getCacheSize() {
        long picCacheSize = 0;
        long tempCacheSize = 0;
        String size = "0.0 M";
        try {
            picCacheSize = CacheUtil.getFolderSize(StorageUtils.getOwnCacheDirectory(this,
                    "imageloader/Cache"));
            tempCacheSize = CacheUtil.getFolderSize(new File("/data/data/" + "urun.focus" + "/cache/"));
            size = CacheUtil.getFormatSize(picCacheSize + tempCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public void onUpdateClick() {
        checkAppVersion();
    }

    private void checkAppVersion() {
        AppUpgradeManager.checkFromServer(this);
    }

    private void onCacheClearFinished() {
        cancelLoadingDialog();
        // After clearing, the label is set to the default cache string rather than counted again.
        mCacheSizeTv.setText(R.string.setting_default_cache);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which the setText calls require. A
     * finished event ends clearing, and any other event carries a newly counted size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheEvent(CacheEvent event) {
        if (event.isFinishedDialog()) {
            onCacheClearFinished();
        } else {
            mCacheSizeTv.setText(event.getCacheSize());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontSizeChangeEvent(FontSizeEvent event) {
        onUpdateFontSize(event.getFontSize().getType());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further events reach a screen being torn
        // down.
        BusHelper.unregister(this);
        super.onDestroy();
    }
}
