/*
 * Saves a bitmap as a JPEG in the public Pictures directory, then registers it with MediaStore and
 * sends a media-scan broadcast so galleries list it. A write failure logs and returns before
 * registering; a MediaStore failure only logs, and the scan broadcast still goes out.
 */
package urun.focus.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 把图片存入系统相册目录,登记到 MediaStore 并通知媒体扫描
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored; mkdirs also returns false when the directory already exists.
        dir.mkdirs();
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveImageToGallery : " + e.getMessage());
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // insertImage can throw; it is caught on its own so the scan broadcast below still
            // runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "saveImageToGallery insert : " + e.getMessage());
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
