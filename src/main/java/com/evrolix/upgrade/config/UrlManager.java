package com.evrolix.upgrade.config;

/**
 * @description: 用于管理URL
 */

public class UrlManager {
    // 检测app版本url
    public static final String CHECK_APP_VERSION = "https://updates.example:38017/ucalpha/system/";
}
