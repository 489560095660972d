/*
 * Stand-in for the Weibo SDK 3.x's com.sina.weibo.sdk.auth.Oauth2AccessToken: a Weibo sign-in token;
 * the expiry is a time in milliseconds, the constructor takes its lifetime in seconds.
 */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String mUid;
    private String mToken;
    private long mExpiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, String expiresIn) {
        mToken = token;
        mExpiresTime = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        mExpiresTime = expiresTime;
    }
}
