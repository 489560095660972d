/*
 * Each instance binds one named private preference file and one Editor created at construction.
 * The get methods read the file directly, so values put but not yet committed are not visible to
 * them, and callers must chain put calls and end with commit to persist them.
 */
package urun.focus.util;

import android.content.Context;
import android.content.SharedPreferences;

import urun.focus.application.NewsApplication;

/**
 * SharedPreferences 的封装。put* 只写入同一个 Editor 并返回自身,commit() 才真正写入。
 */
public class SharedPrefUtil {

    private SharedPreferences mPreferences;

    private SharedPreferences.Editor mEditor;

    /**
     * Uses the application context, so it can be built without an Activity.
     */
    public SharedPrefUtil(String prefName) {
        this(NewsApplication.getInstance(), prefName);
    }

    public SharedPrefUtil(Context context, String prefName) {
        mPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The single Editor is shared by every put, so puts from separate call sites accumulate
        // until one commit writes them all.
        mEditor = mPreferences.edit();
    }

    public SharedPrefUtil putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return this;
    }

    public SharedPrefUtil putInt(String key, int value) {
        mEditor.putInt(key, value);
        return this;
    }

    public SharedPrefUtil putLong(String key, long value) {
        mEditor.putLong(key, value);
        return this;
    }

    public SharedPrefUtil putString(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    /**
     * Writes synchronously on the calling thread and returns false if the write fails.
     */
    public boolean commit() {
        return mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
