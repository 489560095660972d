/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.media.UMImage: the image of a share, from a url or
 * a drawable resource. Nothing is loaded.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
