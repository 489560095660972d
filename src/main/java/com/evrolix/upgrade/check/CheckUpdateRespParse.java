/*
 * Turns the version-check JSON body into exactly one listener call: onFailure, onUptodate or
 * onUpdate. The body must hold an int StatusCode and, when it is 200, a Data object with
 * VersionCode, VersionName, Description, PackageUrl and PackageName. Any missing or mistyped key
 * raises JSONException, which is reported as onFailure.
 */
package com.evrolix.upgrade.check;

import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.utils.UpgradeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateRespParse {

    /**
     * 解析App版本信息
     * @param upgradeResp
     * @param listener
     */
    public static void parseRespToUpgrade(String upgradeResp, CheckAppUpdateListener listener) {
        try {
            JSONObject jsonObject = new JSONObject(upgradeResp);
            int stausCode = jsonObject.getInt("StatusCode");
            // A non-200 StatusCode inside the JSON counts as a failure even though the HTTP call
            // succeeded, and is reported as "code : Message".
            if (stausCode != 200) {
                UpgradeLog.d("check parse code : " + stausCode);
                listener.onFailure(stausCode + " : " + jsonObject.getString("Message"));
            } else {
                JSONObject respJsonObject = jsonObject.getJSONObject("Data");
                int originVersionCode = respJsonObject.getInt("VersionCode");
                // Only equality counts as up to date: a local 12 against a remote 11 still leads
                // to onUpdate.
                if (UpgradeConfig.getLocalVersionCode() == originVersionCode) {
                    listener.onUptodate();
                    UpgradeLog.d("check parse uptodate");
                } else {
                    UpgradeInfo upgradeInfo = new UpgradeInfo();
                    upgradeInfo.setVersionCode(originVersionCode);
                    upgradeInfo.setVersionName(respJsonObject.getString("VersionName"));
                    upgradeInfo.setDescription(respJsonObject.getString("Description"));
                    upgradeInfo.setDownloadUrl(respJsonObject.getString("PackageUrl"));
                    upgradeInfo.setFileName(respJsonObject.getString("PackageName"));
                    UpgradeLog.d("check parse complete");
                    listener.onUpdate(upgradeInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UpgradeLog.d("check parse error");
            listener.onFailure(e.getMessage());
        }
    }


}
