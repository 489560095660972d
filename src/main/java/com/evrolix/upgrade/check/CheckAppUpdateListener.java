/*
 * Receives a version check's result: a differing server version with its info, no change, or a
 * failure message.
 */
package com.evrolix.upgrade.check;

/**
 * 版本检查结果,在主线程回调
 */
public interface CheckAppUpdateListener {

    /**
     * 服务器版本与本地不同
     */
    void onUpdate(UpgradeInfo upgradeInfo);

    /**
     * 已是最新版本
     */
    void onUptodate();

    void onFailure(String message);
}
