/*
 * Backs the grid of the user's own channels, with drag reordering, two-step removal and a red
 * checked index that follows each move and removal. exchange reorders the list and records the
 * drop slot, which the next getView draws blank unless a drop item is shown. setRemove marks a
 * slot and shifts the checked index, and remove later deletes it. getView inflates a new row on
 * every call and reads these flags, so state is changed first and the grid refreshed after.
 * isListChanged, once set by an edit, stays true.
 */
package urun.focus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.model.bean.Channel;
import urun.focus.model.manager.NightModeManager;

/**
 * 我的频道列表Adapter
 * 
 */
@SuppressWarnings("deprecation")
public class DragAdapter extends BaseAdapter {
	/** 是否可见 */
	private boolean isVisible = true;
	/** 要删除的position */
	private int mRemovePosition = -1;
	/** 频道列表 */
	private ArrayList<Channel> mChannels;
	private Context mContext;
	private boolean isEditable;

	private boolean isChanged = false;
	/** 列表数据是否改变 */
	private boolean isListChanged = false;
	/** 是否有落下项 */
	private boolean isItemShow = false;
	private int mHoldPosition;

	private View mParentView;
	// TextView颜色
	private int[] mTextColor;
	// Background颜色
	private int[] mBgMode;
	// 夜间模式管理
	private NightModeManager mNightModeManager;

	private int mCheckedIndex = 0;
	private String mCityName;

	/**
	 * The list is kept by reference, so edits here change the caller's list; checkedIndex is the
	 * slot drawn in red.
	 */
	public DragAdapter(Context context, ArrayList<Channel> channels, int checkedIndex, String cityName) {
		this.mContext = context;
		this.mChannels = channels;
		this.mCheckedIndex = checkedIndex;
		this.mNightModeManager = new NightModeManager(context);
		this.mCityName = cityName;
	}

	@Override
	public int getCount() {
		return mChannels.size();
	}

	@Override
	public Channel getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_channel, null);
		// TextView 频道内容
		TextView item_text = (TextView) view.findViewById(R.id.item_tv_channel);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.item_iv_delete);
		mParentView = view.findViewById(R.id.rl_channel);
		Channel channel = getItem(position);
		// A channel whose ID is the string "21" shows the city name given to the constructor
		// instead of its own name.
		if (channel.getChannelID().equals("21")) {
			item_text.setText(mCityName);
		} else {
			item_text.setText(channel.getName());
		}
		if (isEditable) {
			// In edit mode the first slot never shows a delete icon and its text is not marked
			// selected.
			if (position == 0) {
				iv_delete.setVisibility(View.INVISIBLE);
			} else {
				iv_delete.setVisibility(View.VISIBLE);
				item_text.setSelected(true);

			}
		} else {
			iv_delete.setVisibility(View.INVISIBLE);
			item_text.setSelected(false);
		}
		if (position == mCheckedIndex) {
			item_text.setTextColor(view.getResources().getColor(R.color.actionbar_red));
		}
		// isChanged is cleared after the hold slot is drawn once, so only the first bind after an
		// exchange blanks it, and only while no drop item is shown.
		if (isChanged && (position == mHoldPosition) && !isItemShow) {
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
		// While hidden, the last slot is drawn blank; that is where addItem appends a new channel.
		if (!isVisible && (position == -1 + mChannels.size())) {
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
		}
		if (mRemovePosition == position) {
			item_text.setText("");
		}
		return view;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/** 添加频道列表 */
	public void addItem(Channel channel) {
		mChannels.add(channel);
		isListChanged = true;
		notifyDataSetChanged();
	}

	/** 拖动变更频道排序 */
	public void exchange(int dragPostion, int dropPostion) {
		mHoldPosition = dropPostion;
		Channel dragItem = getItem(dragPostion);
		if (dragPostion < dropPostion) {
			mChannels.add(dropPostion + 1, dragItem);
			mChannels.remove(dragPostion);
		} else {
			mChannels.add(dropPostion, dragItem);
			mChannels.remove(dragPostion + 1);
		}
		if (dragPostion == mCheckedIndex) {
			mCheckedIndex = dropPostion;
		} else if (dragPostion > mCheckedIndex && (dropPostion <= mCheckedIndex)) {
			mCheckedIndex += 1;
		} else if (dragPostion < mCheckedIndex && (dropPostion >= mCheckedIndex)) {
			mCheckedIndex -= 1;
		}
		isChanged = true;
		isListChanged = true;
		notifyDataSetChanged();

	}

	/** 获取频道列表 */
	public ArrayList<Channel> getChannnels() {
		return mChannels;
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		// With five items, removing checked slot 4 moves checked to 3; removing slot 1 while
		// checked is 3 moves it to 2. Neither this nor remove calls notifyDataSetChanged.
		mRemovePosition = position;
		if (mCheckedIndex == position && position == getCount() - 1) {// 移除的是最后一个时且当前点击在该项时，checkedItem重新转到前一个
			mCheckedIndex -= 1;
		}
		if (mRemovePosition < mCheckedIndex){
			mCheckedIndex -= 1;
		}
	}

	// 删除频道列表
	public void remove() {
		if (mRemovePosition != -1) {
			mChannels.remove(mRemovePosition);
			mRemovePosition = -1;
			isListChanged = true;
		}
	}

	/** 设置频道列表 */
	public void setListDate(ArrayList<Channel> channels) {
		this.mChannels = channels;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/** 数据列表是否发生变化 */
	public boolean isListChanged() {
		return isListChanged;
	}

	/** 设置是否显示落下项 */
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	/** 获取当前选中Item */
	public int getCheckedIndex() {
		return mCheckedIndex;
	}

	/** 设置当前选中Item */
	public void setCheckedIndex(int index) {
		mCheckedIndex = index;
	}
}
