/*
 * Gives subclasses a custom action bar that shows the title each one supplies, and a back handler
 * that reuses BaseActivity's animated back navigation.
 */
package urun.focus.application;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import urun.focus.R;

public abstract class BackActivity extends BaseActivity  {

	private View mActionBarView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is fetched here, inside onCreate, so getActionBarTitle must not rely on fields
		// that a subclass sets after calling super.onCreate.
		initActionBar();
	}
	
	/**
	 * 初始化ActionBar
	 */
	public void initActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_template);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
		actionBar.setDisplayShowCustomEnabled(true);  
		mActionBarView = actionBar.getCustomView();
		TextView titleTv = (TextView)mActionBarView.findViewById(R.id.actionbar_tv_title);
		titleTv.setText(getActionBarTitle());
	}
	
	/**
	 * 子类设置标题
	 * @return
	 */
	public abstract CharSequence getActionBarTitle();
	
	/**
	 * 返回效果
	 * @param v
	 */
	public void onBackClick(View v){
		onBackPressed();
	}
}
