/*
 * Binds a list of items to rows of one layout, reusing rows through ViewHolder and handing each
 * row, its item and the night-mode flag to the subclass's convert.
 */
package urun.focus.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import urun.focus.model.manager.NightModeManager;

/**
 * List adapter over one row layout: subclasses fill each row in convert.
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    /**
     * Read once in the constructor, so a night-mode switch shows only in adapters made afterwards.
     */
    private final boolean isNightModeOpened;

    public BaseCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        // Night mode is read once, as adapter.CommonAdapter does.
        this.isNightModeOpened = new NightModeManager(context).isNightModeOpened();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView inflates a new row; otherwise the holder kept in its tag is reused,
        // so convert must set every view it touches.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), isNightModeOpened);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, boolean isNightModeOpened);
}
