/*
 * Loads an asset file whole into a String through a growing in-memory buffer, logging and
 * returning "" on an I/O failure.
 */
package urun.focus.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import urun.focus.application.NewsApplication;

/**
 * 文件工具
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 以 UTF-8 读出整个 assets 文件,读取失败时返回 ""
     */
    public static String getAssetsBy(String fileName) {
        InputStream is = null;
        try {
            is = NewsApplication.getInstance().getAssets().open(fileName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end and may fill less than the buffer, so only len bytes are
            // written each time.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // Decoding once after all bytes are collected avoids splitting a multi-byte UTF-8
            // character across buffer boundaries.
            return os.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e(TAG, "getAssetsBy " + fileName + " : " + e.getMessage());
            return "";
        } finally {
            // is stays null if open threw, so close is skipped.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
