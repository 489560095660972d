/*
 * Stand-in for the Weibo SDK 3.x's com.sina.weibo.sdk.api.share.WeiboShareSDK. Its IWeiboShareAPI
 * answers as on a device without Weibo: registering fails and no intent is a Weibo result
 * (handleWeiboResponse false, the handler is not called).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }
        };
    }
}
