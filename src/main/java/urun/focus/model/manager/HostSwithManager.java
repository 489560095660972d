/*
 * Chooses the API host and keeps it in SettingManager. checkHost asks the server for a host list
 * asynchronously. On success, the first entry's service URL plus a slash is stored when it differs
 * from the current one. An empty or missing list leaves the stored host unchanged, and any error
 * stores the fixed fallback host. getValidHost returns the stored host, or that same fallback when
 * nothing is stored.
 */
package urun.focus.model.manager;

import android.text.TextUtils;

import java.util.ArrayList;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.HostResp;
import urun.focus.model.bean.HostBean;

public class HostSwithManager {

    public static void checkHost() {
        NewsApi.callDefaultGetIP(new NewsCallBack<HostResp>() {
            @Override
            public void onSuccess(HostResp hostResp) {
                handle(hostResp);
            }

            @Override
            public void onError(int code, String msg) {
                setValidHost("http://news.example:5002/");
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                setValidHost("http://news.example:5002/");
            }
        });
    }

    private static void handle(HostResp hostResp) {
        ArrayList<HostBean> lists = hostResp.getData();
        // A reply without hosts keeps whatever host is already stored, unlike the error paths,
        // which overwrite it.
        if (lists == null || lists.size() == 0) {
            return;
        }
        HostBean validHost = lists.get(0);
        SettingManager sm = new SettingManager();
        // The slash is appended to match the stored fallback host, which already ends in one.
        String valid = validHost.getServiceUrl() + "/";
        // Writes only when the value actually changes.
        if (!sm.getCurrentHost().equals(valid))
            sm.setCurrentHost(valid);
    }

    private static void setValidHost(String host) {
        SettingManager sm = new SettingManager();
        sm.setCurrentHost(host);
    }

    public static String getValidHost() {
        SettingManager sm = new SettingManager();
        String validHost = sm.getCurrentHost();
        // Covers both a null and an empty stored host.
        if (TextUtils.isEmpty(validHost)) {
            validHost = "http://news.example:5002/";
        }
        return validHost;
    }
}
