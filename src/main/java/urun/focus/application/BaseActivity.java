/*
 * Base for the app's screens: it locks portrait orientation, prepares a blocking loading dialog
 * and keeps the server host up to date. A home-key receiver is registered from onCreate and again
 * on every resume, and each pause removes it. Pressing home or recent apps triggers a host check,
 * and every resume copies the currently valid host into MobileApi.HOST.
 */
package urun.focus.application;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import urun.focus.R;
import urun.focus.config.MobileApi;
import urun.focus.model.manager.HostSwithManager;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Holds the application context, not this activity.
	 */
	protected Context mContext;
	protected ProgressDialog mDialog;
	private BroadcastReceiver mHomeKeyReceiver;
	
	protected final static int REFRESH = 1;
	protected final static int LOADMORE = 2;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		// An activity relaunched only to be brought to the front finishes at once and skips setup,
		// leaving mContext, mDialog and the receiver unset.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){  
            finish();  
        }else{
        	mContext = getApplicationContext();
        	createProgressDialog();
        	registerHomeKeyReceiver();
        }
	}
	
	/**
	 * 创建进度条dialog
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private void createProgressDialog(){
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(getResources().getString(R.string.request_tv_loading));
		mDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_refreshview_loading));
		// Neither the back key nor an outside tap closes it; only cancelLoadingDialog does.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示Dialog
	 */
	public void showLoadingDialog(){
		mDialog.show();
	}

	/**
	 * 隐去Dialog
	 */
	public void cancelLoadingDialog(){
		mDialog.cancel();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition override follows the call that starts finishing, so the left-to-right
		// slide replaces the default exit animation.
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();
	}
	
	private void registerHomeKeyReceiver(){
		// 避免重复注册导致旧的receiver泄漏
		unregisterHomeKeyReceiver();
		mHomeKeyReceiver = new BroadcastReceiver() {
			String SYSTEM_REASON = "reason";
			String SYSTEM_HOME_KEY = "homekey";//home key
			String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
					String reason = intent.getStringExtra(SYSTEM_REASON);
					// TextUtils.equals gives false for a missing reason extra, so broadcasts
					// without one are ignored.
					if(TextUtils.equals(reason, SYSTEM_HOME_KEY) ||TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
						onHomeKeyPressed();
					}
				}
			}
		};
		registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	protected void onHomeKeyPressed(){
		HostSwithManager.checkHost();
	}
	
	//进入每个界面都更新当前使用的host
	protected void onResume() {
		super.onResume();	
		MobileApi.HOST = HostSwithManager.getValidHost();
		// Pairs with the unregister in onPause; because registerHomeKeyReceiver unregisters first,
		// the onCreate registration plus this one still leave a single receiver.
		registerHomeKeyReceiver();
	}

	protected void onPause() {
		super.onPause();
		unregisterHomeKeyReceiver();
	}	
	
	private void unregisterHomeKeyReceiver(){
		if(mHomeKeyReceiver != null){
			unregisterReceiver(mHomeKeyReceiver);
			mHomeKeyReceiver = null;
		}
	}
}
