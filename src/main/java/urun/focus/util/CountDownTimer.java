/*
 * Drives a TextView through a countdown. While ticking, the view is disabled and shows the retry
 * text followed by the whole seconds left. On finish it is enabled again with the plain retry
 * text.
 */
package urun.focus.util;

import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.NewsApplication;

/**
 * 倒计时类
 */
public class CountDownTimer extends android.os.CountDownTimer{
	private TextView mTextView;
	private String mRetry;

	public CountDownTimer(TextView textview, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView = textview;
		mRetry = NewsApplication.getInstance().getString(R.string.verify_code_retry);
	}

	@Override
	public void onFinish() {
		setTextViewEnabled();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		setTextViewDisabled(millisUntilFinished);
	}

	/**
	 * 设置按钮可点击
	 */
	public void setTextViewEnabled() {
		mTextView.setEnabled(true);
		mTextView.setText(mRetry);
	}

	/**
	 * 设置按钮不可点击
	 * 
	 * @param millisUntilFinished
	 */
	public void setTextViewDisabled(long millisUntilFinished) {
		mTextView.setEnabled(false);
		// Integer division rounds down, so 59500 ms left shows 59.
		mTextView.setText(mRetry + millisUntilFinished / 1000);

	}
}
