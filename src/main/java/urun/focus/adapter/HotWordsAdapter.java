/*
 * Shows each hot word string as the text of one row in the layout the caller passes in, which must
 * contain item_hotword_tv_name.
 */
package urun.focus.adapter;

import android.content.Context;

import java.util.List;

import urun.focus.R;
import urun.focus.adapter.base.CommonAdapter;
import urun.focus.adapter.base.ViewHolder;

/**
 * 热词的适配器
 */
public class HotWordsAdapter extends CommonAdapter<String> {

    public HotWordsAdapter(Context context, List<String> datas, int layoutID) {
        super(context, datas, layoutID);
    }

    @Override
    public void convert(ViewHolder holder, String item, boolean isNightModeOpened) {
        holder.setText(R.id.item_hotword_tv_name, item);
    }
}
