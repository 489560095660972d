/*
 * Backs the grid of channels the user has not added, using the same row layout as the user's own
 * channel grid. A channel whose ID is the string "21" shows the city name instead. The last slot
 * is blank while hidden, and the pending removal slot stays blank until remove runs. addItem puts
 * channels at the front and notifies; setRemove, remove and setListDate do not notify.
 */
package urun.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.model.bean.Channel;
import urun.focus.model.manager.NightModeManager;

/**
 * 其他频道列表Adapter
 * 
 */
public class OtherAdapter extends BaseAdapter {
	/** TextView 频道内容 */
	private TextView item_text;
	/** 要删除的position */
	public int mRemovePosition = -1;
	/** 是否可见 */
	boolean isVisible = true;
	/** 其他频道列表 */
	public ArrayList<Channel> mChannels;
	private Context mContext;

	private View parentView;
	// TextView颜色
	private int[] mTextColor;
	// Background颜色
	private int[] mBgMode;
	// 夜间模式管理
	private NightModeManager mNightModeManager;
	private String mCityName;

	public OtherAdapter(Context context, ArrayList<Channel> channelList, String cityName) {
		this.mContext = context;
		// Kept by reference, and the field is public, so outside code can edit the list directly.
		this.mChannels = channelList;
		this.mNightModeManager = new NightModeManager(context);
		this.mCityName = cityName;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem returns null for it too; an index past the end
		// of a non-empty list still throws.
		return (mChannels == null) ? 0 : mChannels.size();
	}

	@Override
	public Channel getItem(int position) {
		return (mChannels == null || mChannels.size() == 0) ? null : mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_channel, null);
		item_text = (TextView) view.findViewById(R.id.item_tv_channel);
		parentView = view.findViewById(R.id.rl_channel);

		Channel channel = getItem(position);
		if (channel.getChannelID().equals("21")) {
			item_text.setText(mCityName);
		} else {
			item_text.setText(channel.getName());
		}

		if (!isVisible && (position == -1 + mChannels.size())) {
			item_text.setText("");
		}
		if (mRemovePosition == position) {
			item_text.setText("");
		}
		return view;
	}

	/** 获取其他频道列表 */
	public ArrayList<Channel> getChannnels() {
		return mChannels;
	}

	/** 添加频道列表 */
	public void addItem(Channel channel) {
		mChannels.add(0, channel);
		notifyDataSetChanged();
	}

	/** 设置要删除的position */
	public void setRemove(int position) {
		mRemovePosition = position;
	}

	/** 移除频道列表 */
	public void remove() {
		if (mRemovePosition != -1) {
			mChannels.remove(mRemovePosition);
			mRemovePosition = -1;
		}
	}

	/** 设置频道列表 */
	public void setListDate(ArrayList<Channel> list) {
		mChannels = list;
	}

	/** 获取是否可见 */
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

}
