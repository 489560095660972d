/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface: there is no push service here; it only
 * keeps whether push is stopped, in a preferences file so that it lasts across restarts.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static final String PREF_NAME = "JPushInterface";
    private static final String KEY_PUSH_STOPPED = "push_stopped";

    public static void stopPush(Context context) {
        setPushStopped(context, true);
    }

    public static void resumePush(Context context) {
        setPushStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PUSH_STOPPED, false);
    }

    private static void setPushStopped(Context context, boolean stopped) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_PUSH_STOPPED, stopped).apply();
    }
}
