/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.ShareAction (6.x, before UMWeb). share() fails
 * (onError) unless an account is set for the platform (see UMShareAPI); then it logs what was shared
 * (tag "UMShare") and answers onResult. The listener is called on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle;
    private String mText;
    private String mTargetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        final boolean shared = UMShareAPI.getAccount(platform) != null;
        if (shared) {
            Log.i("UMShare", platform + ": " + mTitle + " | " + mText + " | " + mTargetUrl);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shared) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new Throwable(platform + " is not installed"));
                }
            }
        });
    }
}
