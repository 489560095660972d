/*
 * Binds each News2 item into a row whose layout is given to the constructor, using
 * BaseCommonAdapter's ViewHolder to find views. The title becomes the body text at the user's
 * content font size, and the comment and praise counts are shown as plain numbers.
 */
package urun.focus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.BaseCommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.News2;
import urun.focus.model.manager.FontSizeManager;

public class CrossTalkAdapter extends BaseCommonAdapter<News2> {

	/**
	 * The layout passed here is expected to hold the four item_news5 views that convert looks up.
	 */
	public CrossTalkAdapter(Context context, List<News2> datas, int layoutID) {
		super(context, datas, layoutID);
	}

	@Override
	public void convert(ViewHolder holder, News2 item, boolean isNightModeOpened) {
		TextView contentTv = (TextView) holder.getView(R.id.item_news5_tv_content);
		TextView commentTv = (TextView) holder.getView(R.id.item_news5_tv_comment);
		TextView praiseTv = (TextView) holder.getView(R.id.item_news5_tv_praise);
		TextView shareTv = (TextView) holder.getView(R.id.item_news5_tv_share);

		contentTv.setText(item.getTitle());
		contentTv.setTextSize(FontSizeManager.getKeyFontSize().getContentSize());

		commentTv.setText(String.valueOf(item.getComments()));
		praiseTv.setText(String.valueOf(item.getPraises()));
		shareTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享暂未实现
			}
		});
	}

}
