/*
 * Runs a countdown on a TextView: each tick disables it and shows the retry text plus whole
 * seconds left, and finishing re-enables it with the retry text alone.
 */
package urun.focus.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.NewsApplication;

/**
 * 计时器
 */
public class MyCountDownTimer extends CountDownTimer {

	private TextView mTextView;
	// 提示文字
	private String mRetry;

	public MyCountDownTimer(TextView button, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mTextView = button;
		mRetry = NewsApplication.getInstance().getString(
				R.string.verify_code_retry);
	}

	@Override
	public void onFinish() {
		setTextViewEnabled();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		setTextViewDisabled(millisUntilFinished);
	}

	public void setTextViewEnabled() {
		mTextView.setEnabled(true);
		mTextView.setText(mRetry);
	}

	public void setTextViewDisabled(long millisUntilFinished) {
		mTextView.setEnabled(false);
		// Integer division truncates, so 59999 ms left shows the retry text followed by 59.
		mTextView.setText(mRetry + millisUntilFinished / 1000);
	}

}
