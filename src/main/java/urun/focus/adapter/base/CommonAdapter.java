package urun.focus.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * Same contract as BaseCommonAdapter, under the name older callers use.
 */
public abstract class CommonAdapter<T> extends BaseCommonAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }
}
