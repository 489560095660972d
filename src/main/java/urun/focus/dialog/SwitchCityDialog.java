/*
 * Confirmation dialog for switching city, whose message is supplied by the caller as plain or
 * styled text. It keeps its own click listener in mListener instead of the inherited one and
 * forwards submit and cancel taps to it without acting on them.
 */
package urun.focus.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class SwitchCityDialog extends BaseDialog {
    private BaseDialog.OnDialogClickListener mListener;
    private TextView mMessageTv;
    private TextView mCancelTv;
    private TextView mSubmitTv;

    public SwitchCityDialog(Context context) {
        super(context);
    }

    @Override
    public void setOnDialogClickListener(BaseDialog.OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_switch_city;
    }

    @Override
    protected void findViews() {
        mMessageTv = (TextView) findViewById(R.id.switch_city_tv_message);
        mCancelTv = (TextView) findViewById(R.id.switch_city_tv_cancel);
        mSubmitTv = (TextView) findViewById(R.id.switch_city_tv_submit);
    }

    @Override
    protected void setViews() {
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSubmitClick(SwitchCityDialog.this, mSubmitTv);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick(SwitchCityDialog.this, mCancelTv);
            }
        });
    }

    /**
     * mMessageTv is assigned only in findViews, so both setMessage overloads work only after
     * findViews has run.
     */
    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setMessage(Spanned message) {
        mMessageTv.setText(message);
    }
}
