/*
 * Gives every screen the same start: the layout from getLayoutResID, a status bar colour on
 * Android 5.0 and later, then the subclass hooks. It also keeps one reusable loading dialog and a
 * close method that subclasses can replace.
 */
package urun.focus.application;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import urun.focus.R;
import urun.focus.view.ActionBar;

/**
 * Base of the app's screens. onCreate sets the layout, tints the status bar and then runs
 * initVariables, initActionBar and initViews in that order.
 */
public abstract class AppBaseActivity extends FragmentActivity {

    protected ActionBar mActionBar;

    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks so initActionBar and initViews can find their views.
        setContentView(getLayoutResID());
        configStatusBar();
        initVariables();
        initActionBar();
        initViews();
    }

    protected abstract int getLayoutResID();

    protected abstract void initVariables();

    protected abstract void initActionBar();

    protected abstract void initViews();

    /**
     * Colour resource of the status bar; screens with a light bar override it.
     */
    public int getStatusBarResColorID() {
        return R.color.actionbar_red;
    }

    @SuppressWarnings("deprecation")
    public void configStatusBar() {
        // setStatusBarColor exists only from Lollipop, so older versions keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarResColorID()));
        }
    }

    @SuppressWarnings("deprecation")
    public void showLoadingDialog(int msgRes) {
        // Built once on first use and then reused; later calls only replace the message, so the
        // new text shows in the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.bg_refreshview_loading));
            // Back presses and outside taps cannot dismiss it, so only cancelLoadingDialog does.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(getString(msgRes));
        mLoadingDialog.show();
    }

    public void cancelLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    public void close() {
        finish();
    }
}
