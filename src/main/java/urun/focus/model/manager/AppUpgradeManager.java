/*
 * Checks for app updates through UpgradeSDK in three ways. checkFromServer shows a loading dialog
 * and then does one of three things: on an update it saves the info in SettingManager and shows
 * UpgradeDialog; otherwise it shows an up-to-date toast or a network-error toast. The dialog is
 * cancelled in all three outcomes. checkSilently only saves update info and shows nothing.
 * checkFromLocal reuses the last saved info when there is no network, so the two server checks
 * feed it.
 */
package urun.focus.model.manager;

import android.support.v4.app.FragmentActivity;

import com.evrolix.upgrade.UpgradeSDK;
import com.evrolix.upgrade.check.CheckAppUpdateListener;
import com.evrolix.upgrade.check.UpgradeInfo;

import urun.focus.R;
import urun.focus.application.AppBaseActivity;
import urun.focus.dialog.UpgradeDialog;
import urun.focus.util.DeviceUtil;
import urun.focus.util.ToastUtil;

public class AppUpgradeManager {

    /**有网情况直接从服务器获取**/
    public static void checkFromServer(final FragmentActivity context) {

        // The caller must be an AppBaseActivity; passing any other FragmentActivity throws
        // ClassCastException before the request starts.
        final AppBaseActivity activity = (AppBaseActivity) context;
        activity.showLoadingDialog(R.string.request_tv_loading);
        UpgradeSDK.checkAppUpdate(new CheckAppUpdateListener() {
            @Override
            public void onUpdate(UpgradeInfo upgradeInfo) {
                activity.cancelLoadingDialog();
                // Saved so that checkFromLocal can show the same prompt later without a network.
                new SettingManager().setUpgradeInfo(upgradeInfo);
                new UpgradeDialog(context, upgradeInfo).show();
            }

            @Override
            public void onUptodate() {
                activity.cancelLoadingDialog();
                ToastUtil.show(R.string.upgrade_latest);
            }

            @Override
            public void onFailure(String message) {
                activity.cancelLoadingDialog();
                ToastUtil.show(R.string.network_error);
            }
        });
    }

    /**
     * 没网情况从本地获取
     **/
    public static void checkFromLocal(final FragmentActivity context) {

        UpgradeInfo upgradeInfo = new SettingManager().getUpgradeInfo();
        // Shows the dialog only for a newer build. A saved version of 12 against an installed 11
        // shows it; a saved 11 or lower does not, so info for an update that is already installed
        // is ignored.
        if (upgradeInfo != null && upgradeInfo.getVersionCode() > DeviceUtil.getAppVersionCode()) {
            new UpgradeDialog(context, upgradeInfo).show();
        }
    }


    /**
     * 静默更新，即只获取更新数据但不提示跟新
     **/
    public static void checkSilently() {
        UpgradeSDK.checkAppUpdate(new CheckAppUpdateListener() {
            @Override
            public void onUpdate(UpgradeInfo upgradeInfo) {
                // Nothing is shown here; the saved info waits for checkFromLocal.
                new SettingManager().setUpgradeInfo(upgradeInfo);
            }

            @Override
            public void onUptodate() {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
