/*
 * Shows "not interested" options in a grid, each one a category, site, keyword or action-button
 * type. The checked flag lives on each Uninterested item, so rows only read it. Checked items and
 * the button are white on the interested background, and the others are red on the uninterested
 * one. The button label switches to the submit string once any item is checked, and getSelectData
 * returns a new list of the checked items.
 */
package urun.focus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.model.bean.Uninterested;

public class UninterestedAdapter extends BaseAdapter {
	private List<Uninterested> mList;
	private Context mContext;

	public UninterestedAdapter(List<Uninterested> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, with the holder kept in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_uninterestes, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.find(mList.get(position));
		return convertView;
	}

	class ViewHolder {

		private TextView mTextView;

		public ViewHolder(View view) {
			mTextView = (TextView) view.findViewById(R.id.item_tv_uninterested);
		}

		public void find(Uninterested uninterested) {
			setText(uninterested);
			if (uninterested.getType() == Uninterested.TYPE_UNINTERESTED_BTN) {
				mTextView.setTextColor(Color.WHITE);
				mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_btn_interested));
			} else if (uninterested.isChecked()) {
				mTextView.setTextColor(Color.WHITE);
				mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_btn_interested));
			} else {
				mTextView.setTextColor(Color.RED);
				mTextView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_btn_uninterested));
			}

		}

		/**
		 * Category and site items get a prefix from string resources before their content;
		 * keywords show their content alone, and unknown types have their text cleared.
		 */
		private void setText(Uninterested uninterested) {
			String content = "";
			switch (uninterested.getType()) {
			case Uninterested.TYPE_CATEGORY:
				content = mContext.getResources().getString(R.string.uninterested_category) + uninterested.getContent();
				break;
			case Uninterested.TYPE_SITE:
				content = mContext.getResources().getString(R.string.uninterested_state) + uninterested.getContent();
				break;
			case Uninterested.TYPE_KEY_WORD:
				content = uninterested.getContent();
				break;
			case Uninterested.TYPE_UNINTERESTED_BTN:
				// The button text depends on the whole list, so it changes only when its row is
				// bound again.
				if (isSelectData()) {
					content = mContext.getResources().getString(R.string.submit);
				} else {
					content = uninterested.getContent();
				}
				break;
			default:
				break;
			}
			mTextView.setText(content);
		}

	};

	/**
	 * Stops at the first checked item; an empty list gives false.
	 */
	public boolean isSelectData() {
		for (Uninterested uninterested : mList) {
			if (uninterested.isChecked()) {
				return true;
			}
		}
		return false;
	}

	public List<Uninterested> getSelectData() {
		List<Uninterested> uninteresteds = new ArrayList<Uninterested>();
		for (Uninterested uninterested : mList) {
			if (uninterested.isChecked()) {
				uninteresteds.add(uninterested);
			}
		}
		return uninteresteds;
	}
}
