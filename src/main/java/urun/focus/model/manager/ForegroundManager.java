/*
 * Registers one listener with ForegroundCallbacks for foreground and background switches. When the
 * app comes forward, the listener records the time, refreshes the base URL and UrlManager.HOST,
 * restarts location with address updating on, and posts ToRefreshEvent. When the app goes to the
 * background, it asks the server for a host and starts APPRecordService with the recorded start
 * time.
 */
package urun.focus.model.manager;

import android.content.Context;

import urun.focus.application.ForegroundCallbacks;
import urun.focus.config.UrlManager;
import urun.focus.http.base.RetrofitFactory;
import urun.focus.lbs.Location;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.ToRefreshEvent;
import urun.focus.service.APPRecordService;
import urun.focus.util.LogUtil;

public class ForegroundManager {

    /**
     * Null until initForeground runs, and the background callback calls startService on it.
     */
    private static Context mContext;
    /**
     * Stays 0 if the app goes to the background before any foreground callback has run.
     */
    private static long mAppStartTime; //App启动时间.

    private static ForegroundCallbacks.Listener mListener = new ForegroundCallbacks.Listener() {

        @Override
        public void onBecameForeground() {

            LogUtil.d("ForegroundCallbacks", "前台");

            mAppStartTime = System.currentTimeMillis();

            //重新配置主机地址.
            RetrofitFactory.updateBaseUrl();
            UrlManager.HOST = HostSwithManager.getValidHost();

            Location.isUpdateAddress = true;
            Location.getInstance().start(); //再次启动定位.

            BusHelper.post(new ToRefreshEvent());   //刷新每个fragment下当前节点.
        }

        @Override
        public void onBecameBackground() {

            LogUtil.d("ForegroundCallbacks", "后台");

            // The host lookup is asynchronous; its result is stored and then read by getValidHost
            // on the next foreground.
            HostSwithManager.checkHost();

            mContext.startService(APPRecordService.newIntent(mContext, mAppStartTime));

        }
    };


    public static void initForeground(Context context) {
        // Keeps the application context in this static field.
        mContext = context.getApplicationContext();
        ForegroundCallbacks.get(mContext).addListener(mListener);
    }
}
