/*
 * Writes debug and error lines to the Android log under one fixed tag.
 */
package com.evrolix.upgrade.utils;

import android.util.Log;

/**
 * 升级模块的日志,统一使用一个 TAG
 */
public class UpgradeLog {

    private static final String TAG = "Upgrade";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
