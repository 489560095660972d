/*
 * A HorizontalScrollView that holds a screen width, an activity and three related views, all
 * supplied through setParam.
 */
package urun.focus.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ChannelHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Stays 0, and the activity and views stay null, until setParam is called.
	 */
	private int mScreenWitdh = 0;
	private Activity mActivity;
	private View mParentView;
	private View mColumnView;
	private View mMoreColumnView;

	public ChannelHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ChannelHorizontalScrollView(Context context) {
		super(context);
	}

	public ChannelHorizontalScrollView(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * In the parameter order the more-column view comes before the column view, unlike the field
	 * order.
	 */
	public void setParam(Activity activity, int mScreenWitdh, View mParentView,
						 View mMoreColumnView, View mColumnView) {
		this.mScreenWitdh = mScreenWitdh;
		this.mActivity = activity;

		this.mParentView = mParentView;
		this.mColumnView = mColumnView;
		this.mMoreColumnView = mMoreColumnView;
	}

}
