/*
 * Mutable settings bundle for a crop: intent type, output format and size, aspect ratio and
 * optional compression, all public fields set to defaults in the constructor. The uri comes from
 * CropHelper.generateUri and can be renewed with refreshUri.
 */
package com.tortetor.photocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;
    public static final int DEFAULT_ASPECT = 1;
    /**
     * The default output is 300 by 300 pixels with a 1:1 aspect.
     */
    public static final int DEFAULT_OUTPUT = 300;

    /**
     * The enum constant's name, "JPEG".
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    /**
     * Intent crop parameters' Default Value
     */
    public static final String CROP_TYPE = "image/*";

    public Uri uri;
    public Context context;
    public String type;
    public String outputFormat;
    public String crop;
    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;
    public boolean enable;
    public boolean rotateToCorrectDirection;
    public boolean compress;
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    public CropParams(Context context) {
        this.context = context;
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        // A string, not a boolean.
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        enable = true;
        rotateToCorrectDirection = false;
        // Compression is off by default, even though quality 90 and a 640 by 854 limit are preset.
        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        // Each new CropParams gets its own uri from CropHelper.
        refreshUri();
    }

    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
