/*
 * Shows a font-size picker as a dialog over a full-screen layout. Checking a radio button stores
 * the chosen size through a new FontSizeManager, and touching outside the dialog closes the
 * activity. onCreate inflates the layout first, then looks up the views, then attaches listeners
 * to them, and each step needs the one before it.
 */
package urun.focus.wxapi;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import urun.focus.R;
import urun.focus.application.BaseActivity;
import urun.focus.model.manager.FontSizeManager;

/**
 * 字号大小设置
 */
public class FontSettingActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	public static final int FONT_SMALL = 1; // 小
	public static final int FONT_MIDDLE = 2; // 中
	public static final int FONT_LARGE = 3; // 大
	public static final int FONT_XLARGE = 4; // 特大

	private RadioButton mSmallRbtn, mMiddleRbtn, mLargeRbtn, mXLargeRbtn; // 选项
	private RadioGroup mSizeRg; // 选项组
	private RelativeLayout mMainLlyt; // 屏幕布局
	private LinearLayout mDialogLlyt; // 弹出框布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font);

		findViews();
		// Must follow findViews, because the listeners are attached to the fields it assigns.
		setListener();
	}

	/**
	 * 找到各个控件
	 */
	private void findViews() {
		mSmallRbtn = (RadioButton) findViewById(R.id.font_rbtn_small);
		mMiddleRbtn = (RadioButton) findViewById(R.id.font_rbtn_middle);
		mLargeRbtn = (RadioButton) findViewById(R.id.font_rbtn_large);
		mXLargeRbtn = (RadioButton) findViewById(R.id.font_rbtn_xlarge);
		mSizeRg = (RadioGroup) findViewById(R.id.font_rg_size);
		mMainLlyt = (RelativeLayout) findViewById(R.id.font_llyt_main);
		mDialogLlyt = (LinearLayout) findViewById(R.id.font_llyt_dialog);
		// activity_font is shared with activity.FontSettingActivity, whose sheet this screen hides
		// and whose hidden dialog it shows.
		findViewById(R.id.font_llyt_sheet).setVisibility(View.GONE);
		mDialogLlyt.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		mSizeRg.setOnCheckedChangeListener(this);
		mMainLlyt.setOnTouchListener(this);
		mDialogLlyt.setOnTouchListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stored as activity.FontSettingActivity stores it.
		FontSizeManager manager = new FontSizeManager();
		// A checked id other than the four buttons matches no case and stores nothing.
		switch (checkedId) {
			case R.id.font_rbtn_small:
				manager.setSmallFontSize();
				break;
			case R.id.font_rbtn_middle:
				manager.setMiddleFontSize();
				break;
			case R.id.font_rbtn_large:
				manager.setLargeFontSize();
				break;
			case R.id.font_rbtn_xlarge:
				manager.setXLargeFontSize();
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result;
		// A touch on the dialog is consumed here, so a tap inside it does not reach the main
		// layout and close the screen. Any other registered view, that is the main layout,
		// finishes the activity on the first touch event.
		if (R.id.font_llyt_dialog == v.getId()) {
			result = true;
		} else {
			finish();
			result = false;
		}

		return result;
	}

}
