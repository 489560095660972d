/*
 * Binds each Video to a row of the given layout through the shared base adapter, setting its title
 * text and handing its image URL to the holder's setImageView for the image view.
 */
package urun.focus.adapter;

import android.content.Context;

import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.BaseCommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.Video;

public class VideoAdapter  extends BaseCommonAdapter<Video>{
	public VideoAdapter(Context context, List<Video> datas, int layoutID) {
		super(context, datas, layoutID);
	}
	@Override
	public void convert(ViewHolder holder, Video item, boolean isNightModeOpened) {
		holder.setText(R.id.item_video_tv_title, item.getTitle());
		holder.setImageView(R.id.item_video_iv_img, item.getImageUrl());
	}

}
