/*
 * A LinearLayout that creates one child view per adapter item in a single pass, with no scrolling
 * or view reuse.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class AdaptiveLinearLayout extends LinearLayout {

	public AdaptiveLinearLayout(Context context) {
		super(context);
	}

	public AdaptiveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptiveLinearLayout(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseAdapter adpater) {
		// Each item view is built with no convertView and no parent and is inserted at its item
		// index. Existing children are not removed, so a second call adds another full set of
		// views.
		int count = adpater.getCount();
		for (int i = 0; i < count; i++) {
			View v = adpater.getView(i, null, null);
			addView(v, i);
		}
	}

}
