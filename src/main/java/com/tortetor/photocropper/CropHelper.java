/*
 * Takes a photo through camera capture or a gallery pick, then optionally through the system crop
 * activity, then optionally through JPEG downscaling, and reports each outcome to a CropHandler.
 * Callers launch the intents built here and pass every onActivityResult to handleResult, which
 * routes by request code. A camera or pick result becomes the source image, and a crop result is
 * the file at params.uri. Output files are made under one external-storage folder through
 * generateUri, which clearCacheDir empties.
 */
package com.tortetor.photocropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照/相册选图 → 系统裁剪 → (可选)压缩,结果经 CropHandler 回调
 */
public class CropHelper {

    private static final String TAG = "CropHelper";

    /**
     * These are the only request codes handleResult accepts, and results with any other code are
     * ignored, so they must not clash with the caller's own codes.
     */
    public static final int REQUEST_PICK = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = 129;

    private static final String CROP_ACTION = "com.android.camera.action.CROP";
    private static final String CACHE_DIR = "photocropper";

    /**
     * Appended to each generated name so two Uris made in the same millisecond still differ; it is
     * only changed under the class lock of generateUri.
     */
    private static int sUriCount;

    /**
     * 缓存目录中一个新文件的 Uri
     */
    public static synchronized Uri generateUri() {
        File cacheDir = getCacheDir();
        cacheDir.mkdirs();
        // For example, the third Uri made when the clock reads 1700 is crop_1700_2.jpg, since the
        // counter starts at zero.
        String name = "crop_" + System.currentTimeMillis() + "_" + (sUriCount++) + ".jpg";
        return Uri.fromFile(new File(cacheDir, name));
    }

    /**
     * 拍照,照片写入 params.uri
     */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * 从相册选图
     */
    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(params.type);
    }

    /**
     * 在 onActivityResult 中调用;只处理本类的请求码
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null
                || (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP)) {
            return;
        }
        // Cancel reaches the handler before params are read, so it is reported even when params
        // are null. Result codes other than OK and CANCELED are dropped with no callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropParams is null");
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera wrote its photo to params.uri, so the Intent data is not needed here.
                onSourceReady(handler, params, params.uri);
                break;
            case REQUEST_PICK:
                if (data == null || data.getData() == null) {
                    handler.onFailed("No picture picked");
                } else {
                    onSourceReady(handler, params, data.getData());
                }
                break;
            // Only REQUEST_CROP reaches default; the crop activity wrote to the params.uri set in
            // onSourceReady.
            default:
                onCropped(handler, params, params.uri);
                break;
        }
    }

    /**
     * 有了原图:需要裁剪时交给系统裁剪(输出到新的 params.uri),否则直接作为结果
     */
    private static void onSourceReady(CropHandler handler, CropParams params, Uri source) {
        if (params.enable) {
            // A fresh Uri is taken so the crop output does not overwrite the camera photo it reads
            // from; handleResult later reads this same params.uri.
            params.refreshUri();
            handler.handleIntent(buildCropIntent(params, source), REQUEST_CROP);
        } else {
            onCropped(handler, params, source);
        }
    }

    private static void onCropped(CropHandler handler, CropParams params, Uri uri) {
        if (!params.compress) {
            handler.onPhotoCropped(uri);
            return;
        }
        Uri compressed = compress(params, uri);
        if (compressed == null) {
            handler.onFailed("Compress failed");
        } else {
            handler.onCompressed(compressed);
        }
    }

    private static Intent buildCropIntent(CropParams params, Uri source) {
        Intent intent = new Intent(CROP_ACTION);
        // The read-permission flag lets the crop activity open a content Uri handed back by the
        // gallery.
        intent.setDataAndType(source, params.type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * 按 compressWidth × compressHeight 缩小后以 compressQuality 压缩为 JPEG,存到缓存目录
     *
     * @return 压缩后文件的 Uri,失败时为 null
     */
    private static Uri compress(CropParams params, Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height, without allocating pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            decode(params, source, options);
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight,
                    params.compressWidth, params.compressHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(params, source, options);
            if (bitmap == null) {
                return null;
            }
            Uri target = generateUri();
            FileOutputStream fos = new FileOutputStream(new File(target.getPath()));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, fos);
            } finally {
                // Close and recycle run even if compress throws, and an IOException from close
                // goes to the catch below and yields null.
                fos.close();
                bitmap.recycle();
            }
            return target;
        } catch (IOException e) {
            Log.e(TAG, "compress : " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decode(CropParams params, Uri uri, BitmapFactory.Options options) throws IOException {
        // Called twice per compress, once for bounds and once for pixels, because a stream cannot
        // be rewound after decoding.
        InputStream is = params.context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 使宽高都不超过要求的最小 2 的幂
     */
    private static int getSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Doubles until both sides fit. For a 4000×3000 image and a 1000×1000 target it tries 1
        // and 2, and at 4 the sides are 1000×750, which fit, so it returns 4.
        int sampleSize = 1;
        while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 删除缓存目录中的文件
     *
     * @return 是否全部删除
     */
    public static boolean clearCacheDir() {
        // Starts true and is ANDed with each delete, so one failed delete makes the result false
        // while the rest are still tried. A folder that listFiles cannot read gives null and
        // counts as success.
        boolean result = true;
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                result &= file.delete();
            }
        }
        return result;
    }

    private static File getCacheDir() {
        // The one folder shared by generateUri, compress and clearCacheDir.
        return new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
    }
}
