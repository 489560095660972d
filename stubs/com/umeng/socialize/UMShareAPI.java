/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.UMShareAPI (6.x). It answers as on a device
 * without the platform's app or account: not installed, sign-in fails (onError), and ShareAction's
 * share fails. An account for a platform is set on this machine by a Java system property
 *     standin.umeng.<WEIXIN|QQ|SINA>.account=<uid>,<screen name>,<avatar url>[,<gender>]
 * (gender as that platform gives it: WEIXIN "1"/"2", QQ "男"/"女", SINA "m"/"f"; WEIXIN_CIRCLE uses
 * the WEIXIN account, QZONE the QQ one), e.g. -Dstandin.umeng.WEIXIN.account=wx001,Lin,http://a/b.png,1
 * Then the platform counts as installed, getPlatformInfo answers onComplete with that profile and a
 * share succeeds. Listeners are called on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return getAccount(platform) != null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
                                final UMAuthListener listener) {
        final String[] account = getAccount(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new Throwable(platform + " is not installed"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", account[0]);
                data.put("openid", account[0]);
                data.put("screen_name", account[1]);
                data.put("profile_image_url", account.length > 2 ? account[2] : null);
                if (account.length > 3) {
                    data.put("gender", account[3]);
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * No platform app hands results back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The configured account of the platform's app, split into its fields, or null.
     */
    static String[] getAccount(SHARE_MEDIA platform) {
        SHARE_MEDIA app = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN
                : platform == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ : platform;
        String account = System.getProperty("standin.umeng." + app + ".account");
        return account == null ? null : account.split(",", 4);
    }
}
