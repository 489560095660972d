/*
 * Binds each UserRelevance to a row of the given layout through the shared base adapter, showing
 * its keyword and, beside it, its score turned into text with String.valueOf.
 */
package urun.focus.adapter;

import android.content.Context;

import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.BaseCommonAdapter;
import urun.focus.adapter.base.ViewHolder;
import urun.focus.model.bean.UserRelevance;

public class UserRelevanceAdapter extends BaseCommonAdapter<UserRelevance> {
	public UserRelevanceAdapter(Context context, List<UserRelevance> datas, int layoutID) {
		super(context, datas, layoutID);
	}

	@Override
	public void convert(ViewHolder holder, UserRelevance item, boolean isNightModeOpened) {
		holder.setText(R.id.item_user_relevance_tv_name, item.getKeyword());
		holder.setText(R.id.item_user_relevance_tv_score, String.valueOf(item.getScore()));
	}
}
