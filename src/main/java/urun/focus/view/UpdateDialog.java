/*
 * Shows a confirm-style AlertDialog built from the dialog_update layout, with a title, a body and
 * two buttons. Any null string argument falls back to a Chinese default text. The dialog is stored
 * in a static field, so closeDialog works without an instance, and each show replaces whichever
 * dialog the field held. The left button always closes the dialog, while the right button runs the
 * listener last set through setmBtnRightOnClickListen before show is called.
 */
package urun.focus.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import urun.focus.R;

public class UpdateDialog {
    /**
     * Shared by all instances, so only the dialog from the most recent show is reachable from
     * closeDialog.
     */
    private static AlertDialog mAlertDialog = null;
    private DisplayMetrics mDisplayMetrics;
    private TextView mUpdatedialogBody;
    private TextView mUpdatedialogTitle;
    private Button mUpdatedialog_button_ok;
    private Button mUpdatedialog_button_cancel;
    private float mDialogWidthDP = 250;
    private View.OnClickListener mBtnLeftOnClickListen;
    private View.OnClickListener mBtnRightOnClickListen;
    private Context mContext;


    public UpdateDialog(Context context) {
        this.mContext = context;
    }


    /**
     * Converts dp to pixels, rounding to nearest. For example, 250 dp at density 2.0 gives 250 * 2
     * + 0.5 = 500.5, cast to 500; at density 1.5 it gives 375.5, cast to 375.
     */
    public static int getDialogWidthPX(Context context, float dialogWidthDP) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dialogWidthDP * scale + 0.5f);
    }


    /**
     * The context must be an Activity, or the cast throws. When that activity is finishing,
     * nothing is shown and the fields keep their previous values.
     */
    public void show(String title, String leftBtnDes, String rigthBtnDes, String contentText) {
        if (!((Activity) mContext).isFinishing()) {
            mAlertDialog = new AlertDialog.Builder(mContext).create();
            // The dialog is shown before init, so the custom content view set there replaces the
            // default AlertDialog layout that show sets up.
            mAlertDialog.show();
            init();
            mUpdatedialogBody.setText(contentText == null ? "是否继续？" : contentText);
            mUpdatedialogTitle.setText(title == null ? "温馨提示" : title);
            mUpdatedialog_button_cancel = (Button) mAlertDialog.getWindow().findViewById(R.id.updatedialog_button_cancel);
            mUpdatedialog_button_ok = (Button) mAlertDialog.getWindow().findViewById(R.id.updatedialog_button_ok);
            mUpdatedialog_button_cancel.setText(leftBtnDes == null ? "取消" : leftBtnDes);
            mUpdatedialog_button_ok.setText(rigthBtnDes == null ? "确定" : rigthBtnDes);
            mUpdatedialog_button_cancel.setOnClickListener(mBtnLeftOnClickListen);
            // The right listener is read at this moment, so a null value leaves the OK button with
            // no action.
            mUpdatedialog_button_ok.setOnClickListener(mBtnRightOnClickListen);
        }
    }

    private void init() {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mBtnLeftOnClickListen = new BtnLeftOnClickListen();
        mAlertDialog.getWindow().setContentView(R.layout.dialog_update);
        mUpdatedialogBody = (TextView) mAlertDialog.getWindow().findViewById(R.id.updatedialog_body);
        mUpdatedialogTitle = (TextView) mAlertDialog.getWindow().findViewById(R.id.updatedialog_title);
        initWidthAndHeight();
    }

    private void initWidthAndHeight() {
        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.width = getDialogWidthPX(mContext, mDialogWidthDP);
        mAlertDialog.getWindow().setAttributes(params);
    }

    public static void closeDialog() {
        // Does nothing when no dialog is held, so repeated calls are harmless.
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            // Dropped once closed, so the field no longer holds the dialog and its activity.
            mAlertDialog = null;
        }
    }


    public class BtnLeftOnClickListen implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    }

    public View.OnClickListener getmBtnRightOnClickListen() {
        return mBtnRightOnClickListen;
    }

    public void setmBtnRightOnClickListen(View.OnClickListener mBtnRightOnClickListen) {
        this.mBtnRightOnClickListen = mBtnRightOnClickListen;
    }

}
