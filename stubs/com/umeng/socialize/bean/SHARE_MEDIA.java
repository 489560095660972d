/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.bean.SHARE_MEDIA: the platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
