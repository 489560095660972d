/*
 * Lists search keywords, each row with a delete icon that reports the row's position to an
 * optional listener; the adapter never removes rows itself.
 */
package urun.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import urun.focus.R;

/**
 * Search history rows. The adapter shows the caller's own list object, so the caller edits that
 * list in place and then notifies.
 */
public class SearchHistoryAdatper extends BaseAdapter {

    private Context mContext;
    private List<String> mHistories;
    /**
     * Null until setOnDeleteListener is called, and taps on delete do nothing while it is null.
     */
    private OnDeleteListener mOnDeleteListener;

    public SearchHistoryAdatper(Context context, List<String> histories) {
        this.mContext = context;
        this.mHistories = histories;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mOnDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return mHistories.size();
    }

    @Override
    public String getItem(int position) {
        return mHistories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        }
        TextView keywordTv = (TextView) convertView.findViewById(R.id.item_search_history_tv_keyword);
        ImageView deleteIv = (ImageView) convertView.findViewById(R.id.item_search_history_iv_delete);
        keywordTv.setText(getItem(position));
        // A new listener is set on each bind, so a recycled row reports its current position, not
        // the one it was first built for.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    // Passes the position captured at bind time; after the caller removes that
                    // item and notifies, the rows rebind with fresh positions.
                    mOnDeleteListener.onDelete(position);
                }
            }
        });
        return convertView;
    }
}
