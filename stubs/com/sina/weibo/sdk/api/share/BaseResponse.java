/*
 * Stand-in for the Weibo SDK 3.x's com.sina.weibo.sdk.api.share.BaseResponse: a result from Weibo.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

    public int errCode;
    public String errMsg;
}
