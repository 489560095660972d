/*
 * Stand-in for Mob SMSSDK's cn.smssdk.SMSSDK (2.x API), needing no init: getVerificationCode makes
 * a random 4-digit code for the (country, phone) pair and delivers it, as the text message would, to
 * the device log (tag "SMSSDK", message "+<country> <phone>: verification code <code>");
 * submitVerificationCode checks a code against the last one sent, once. Results reach every
 * registered EventHandler on a background thread, as with the real SDK.
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sCodes = new ConcurrentHashMap<>();
    private static final Random sRandom = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.ROOT, "%04d", sRandom.nextInt(10000));
        sCodes.put(country + " " + phone, code);
        Log.i(TAG, "+" + country + " " + phone + ": verification code " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + " " + phone;
        String sent = sCodes.get(key);
        if (sent != null && sent.equals(code)) {
            sCodes.remove(key);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("verification code error"));
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, TAG).start();
    }
}
