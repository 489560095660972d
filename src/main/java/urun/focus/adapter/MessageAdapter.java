/*
 * Binds Message items into rows of the layout passed in, through the shared BaseCommonAdapter,
 * whose convert hook receives each row's holder, item and night-mode flag.
 */
package urun.focus.adapter;

import android.content.Context;

import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.BaseCommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.Message;

/**
 * 消息列表
 */
public class MessageAdapter extends BaseCommonAdapter<Message> {

	public MessageAdapter(Context context, List<Message> datas, int layoutID) {
		super(context, datas, layoutID);
	}

	@Override
	public void convert(ViewHolder holder, Message item,
			boolean isNightModeOpened) {
		//获取控件
		holder.getView(R.id.item_news1_tv_title);
		holder.getView(R.id.item_news_tv_comments);
		holder.getView(R.id.item_news1_tv_title);
	}

}
