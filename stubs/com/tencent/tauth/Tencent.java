/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent: the entry object; nobody signs in through
 * it here, so its token is never valid.
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken mQQToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return mQQToken;
    }
}
