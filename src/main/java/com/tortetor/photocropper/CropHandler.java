/*
 * Callbacks for the crop, compression, cancel and failure outcomes, plus result-intent handling
 * and the CropParams to use.
 */
package com.tortetor.photocropper;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCancel();

    void onCompressed(Uri uri);

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
