/*
 * Offers an app upgrade: it shows the description from the given UpgradeInfo and, when the user
 * confirms, starts the APK download through UpgradeSDK before closing. Cancel just closes it; no
 * outside listener is involved.
 */
package urun.focus.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evrolix.upgrade.UpgradeSDK;
import com.evrolix.upgrade.check.UpgradeInfo;

import urun.focus.R;
import urun.focus.application.BaseDialog;

public class UpgradeDialog extends BaseDialog {
    /**
     * Inside this class, this field shadows any inherited mContext and keeps the FragmentActivity
     * type that is passed to UpgradeSDK.downloadApk.
     */
    private FragmentActivity mContext;
    private UpgradeInfo mUpgradeInfo;

    private TextView mMessageTv;
    private TextView mCancelTv;
    private TextView mSubmitTv;

    public UpgradeDialog(FragmentActivity context, UpgradeInfo upgradeInfo) {
        super(context);
        mContext = context;
        mUpgradeInfo = upgradeInfo;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected void findViews() {
        mMessageTv = (TextView) findViewById(R.id.upgrade_tv_message);
        mCancelTv = (TextView) findViewById(R.id.upgrade_tv_cancel);
        mSubmitTv = (TextView) findViewById(R.id.upgrade_tv_submit);
    }

    @Override
    protected void setViews() {
        mMessageTv.setText(mUpgradeInfo.getDescription());
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts before cancel, so the request is made even though the dialog
                // closes right after.
                startUpgradeService();
                cancel();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    private void startUpgradeService() {
        UpgradeSDK.downloadApk(mContext, mUpgradeInfo);
    }
}
