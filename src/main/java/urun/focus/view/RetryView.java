/*
 * A placeholder that switches between a loading progress bar and an error layout with a retry
 * text. The caller calls showRetryLoadPbr while loading, and showRetryErrorLlyt after a failure.
 * The reload listener fires when the retry text is tapped.
 */
package urun.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import urun.focus.R;

/**
 * 点击重试控件
 */
public class RetryView extends FrameLayout {

    private LinearLayout mRetryLlyt;
    private ProgressBar mLoadPbr;
    private LinearLayout mErrorLlyt;
    private TextView mRetryTv;

    /**
     * The only constructor, so this view is built from XML attributes. It inflates the layout
     * before looking up the children.
     */
    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //加载xml布局文件
        LayoutInflater.from(context).inflate(R.layout.include_retry_view, this);

        mRetryLlyt = (LinearLayout) this.findViewById(R.id.retry_llyt_retry);
        mLoadPbr = (ProgressBar) this.findViewById(R.id.retry_view_pbr_load);
        mErrorLlyt = (LinearLayout) this.findViewById(R.id.retry_view_llyt_error);
        mRetryTv = (TextView) this.findViewById(R.id.retry_view_tv_retry);

    }

    public void setReloadListener(final OnClickListener onClickListener) {
        // Only the retry text is clickable, not the whole error layout.
        mRetryTv.setOnClickListener(onClickListener);

    }
    public void showRetryLoadPbr() {
        // The two show methods are exact opposites: each makes one of the two views visible and
        // the other gone.
        mErrorLlyt.setVisibility(View.GONE);
        mLoadPbr.setVisibility(View.VISIBLE);

    }

    public void showRetryErrorLlyt() {
        mErrorLlyt.setVisibility(View.VISIBLE);
        mLoadPbr.setVisibility(View.GONE);

    }

}
