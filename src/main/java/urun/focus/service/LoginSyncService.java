/*
 * Calls the login-sync endpoint once per start in the background and discards the reply. start
 * builds an explicit Intent and launches the service with it.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.LoginSyncResp;

/**
 * 在后台调用登录同步接口
 */
public class LoginSyncService extends IntentService {
    public LoginSyncService(String name) {
        super(name);
    }

    public LoginSyncService() {
        super("LoginSyncService");
    }

    public static final String TAG = "LoginSyncService";

    /**
     * Each call queues another request, and IntentService handles queued Intents one at a time on
     * its worker thread.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginSyncService.class);
        context.startService(intent);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        doCallLoginSync();
    }

    private void doCallLoginSync() {
        NewsApi.callLoginSync(new NewsCallBack<LoginSyncResp>() {
            @Override
            public void onSuccess(LoginSyncResp loginSyncResp) {
                //do nothing.
            }
        });
    }
}
