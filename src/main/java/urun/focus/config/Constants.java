package urun.focus.config;

import android.os.Environment;

public class Constants {

    /**
     * Directory the downloaded update apk is saved in.
     */
    public static final String UPDATE_APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/Download";
}
