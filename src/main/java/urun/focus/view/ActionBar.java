/*
 * A custom title bar that inflates its own layout into this FrameLayout. It caches the back and
 * right icons, the left, title and right texts, and a divider line. Callers set colours, texts and
 * images by resource id. Each text or right-image setter also makes that child visible, and click
 * listeners are attached directly to the child views.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import urun.focus.R;

public class ActionBar extends FrameLayout {

	private RelativeLayout mActionBarRlyt;
	private TextView mLeftTv;
	private TextView mTitleTv;
	private TextView mRightTv;
	private ImageView mRightIv;
	private ImageView mBackIv;
	private View mLine;

	public ActionBar(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and looks up the children that every setter relies
	 * on.
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.actionbar_custom, this);

		mActionBarRlyt = (RelativeLayout) this.findViewById(R.id.actionbar_custom_rlyt);
		mBackIv = (ImageView) this.findViewById(R.id.actionbar_custom_iv_back);
		mRightIv = (ImageView) this.findViewById(R.id.actionbar_custom_iv_right);

		mLeftTv = (TextView) this.findViewById(R.id.actionbar_custom_tv_left);
		mTitleTv = (TextView) this.findViewById(R.id.actionbar_custom_tv_title);
		mRightTv = (TextView) this.findViewById(R.id.actionbar_custom_tv_right);
		mLine = this.findViewById(R.id.actionbar_custom_v_line);
	}

	public void setActionBarBgColor(int color) {
		// The argument is a colour resource id, resolved here. The same colour goes to the bar and
		// both icon backgrounds, and the divider line is shown as a side effect.
		mActionBarRlyt.setBackgroundColor(getResources().getColor(color));
		mBackIv.setBackgroundColor(getResources().getColor(color));
		mRightIv.setBackgroundColor(getResources().getColor(color));
		mLine.setVisibility(View.VISIBLE);
	}

	public void setActionBarTextColor(int color) {
		// Also a colour resource id, applied to all three text views.
		mLeftTv.setTextColor(getResources().getColor(color));
		mRightTv.setTextColor(getResources().getColor(color));
		mTitleTv.setTextColor(getResources().getColor(color));
	}

	public void setActionBarBackImage(int image) {
		mBackIv.setImageResource(image);
	}

	public void setActionBarLeftText(int text) {
		// A string resource id. The left text becomes visible once it is set.
		mLeftTv.setText(getResources().getString(text));
		mLeftTv.setVisibility(View.VISIBLE);
	}

	public void setActionBarTitleText(int text) {
		mTitleTv.setText(getResources().getString(text));
		mTitleTv.setVisibility(View.VISIBLE);
	}

	public void setActionBarRightText(int text) {
		mRightTv.setText(getResources().getString(text));
		mRightTv.setVisibility(View.VISIBLE);
	}

	public void setActionBarRightImage(int image) {
		mRightIv.setImageResource(image);
		mRightIv.setVisibility(View.VISIBLE);
	}

	public void setOnBackImageListnenr(OnClickListener onBackListnenr) {
		mBackIv.setOnClickListener(onBackListnenr);
	}

	public void setOnRightImageListener(OnClickListener listener) {
		mRightIv.setOnClickListener(listener);
	}

	public void setOnRightTextListener(OnClickListener listener) {
		mRightTv.setOnClickListener(listener);
	}

	public void setOnTitleTextListener(OnClickListener listener) {
		mTitleTv.setOnClickListener(listener);
	}

	/**
	 * Expects a View visibility constant such as View.GONE or View.VISIBLE.
	 */
	public void setRightImageVisibility(int status) {
		mRightIv.setVisibility(status);
	}

	/**
	 * Gives callers the right icon directly, for changes not covered by the setters here.
	 */
	public ImageView getRightIv() {
		return mRightIv;
	}

}
