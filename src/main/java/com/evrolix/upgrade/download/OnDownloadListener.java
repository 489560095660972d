/*
 * Callbacks for one download's life: start, retries, progress with bytes so far, total bytes and
 * speed, then completion, stop or error.
 */
package com.evrolix.upgrade.download;

/**
 * 下载过程的回调,在下载线程中调用,参数为下载信息的副本
 */
public interface OnDownloadListener {

    void start(UpdateDownloadInfo downloadInfo);

    void retry(UpdateDownloadInfo downloadInfo);

    /**
     * @param speed 每秒下载的字节数
     */
    void progress(UpdateDownloadInfo downloadInfo, int downloadedSize, int totalSize, int speed);

    void completed(UpdateDownloadInfo downloadInfo);

    void stop(UpdateDownloadInfo downloadInfo);

    void error(UpdateDownloadInfo downloadInfo, Exception e);
}
