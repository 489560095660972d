/*
 * Confirmation dialog for clearing the cache: it fills in a fixed message and forwards submit and
 * cancel taps to the inherited click listener, which does the clearing and any dismissal.
 */
package urun.focus.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class CacheClearDialog extends BaseDialog {
    private TextView mMessageTv;
    private TextView mCancelTv;
    private TextView mSubmitTv;

    public CacheClearDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_clear_cache;
    }

    @Override
    protected void findViews() {
        mMessageTv = (TextView) findViewById(R.id.clear_cache_tv_message);
        mCancelTv = (TextView) findViewById(R.id.clear_cache_tv_cancel);
        mSubmitTv = (TextView) findViewById(R.id.clear_cache_tv_submit);
    }

    @Override
    protected void setViews() {
        // The message comes from a string resource, so whatever text the layout holds is replaced
        // each time the views are set.
        mMessageTv.setText(R.string.setting_dialog_message);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither handler calls cancel; the listener gets this dialog and must close it
                // itself.
                mClickListener.onSubmitClick(CacheClearDialog.this, mSubmitTv);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onCancelClick(CacheClearDialog.this, mCancelTv);
            }
        });
    }
}
