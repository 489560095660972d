/*
 * Yes/no dialog whose title is HTML markup given to the constructor and shown as styled text. Both
 * button taps go to the inherited click listener, which decides what happens.
 */
package urun.focus.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class UninterestsettingDialog extends BaseDialog {
    private TextView mTitle;
    private TextView mSuerTv;
    private TextView mCancerTv;
    /**
     * Read in setViews, so any change must happen before the views are set.
     */
    public String mTitleString;

    public UninterestsettingDialog(Context context, String title) {
        super(context);
        mTitleString = title;
    }

    public UninterestsettingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select;
    }

    @Override
    protected void findViews() {
        mTitle = (TextView) findViewById(R.id.select_title);
        mSuerTv = (TextView) findViewById(R.id.select_tv_sure);
        mCancerTv = (TextView) findViewById(R.id.select_tv_cancer);
    }

    @Override
    protected void setViews() {
        // Html.fromHtml turns tags in the title into spans, so, for example, <b>text</b> shows in
        // bold.
        mTitle.setText(Html.fromHtml(mTitleString));
        mSuerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler passes its own TextView, so a shared listener can tell which button
                // was pressed.
                mClickListener.onSubmitClick(UninterestsettingDialog.this, mSuerTv);
            }
        });
        mCancerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onCancelClick(UninterestsettingDialog.this, mCancerTv);
            }
        });
    }
}
