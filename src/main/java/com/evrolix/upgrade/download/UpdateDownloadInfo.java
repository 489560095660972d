/*
 * Mutable state of one download, keyed by its URL: the target file, the sizes and a status code
 * that UpdateDownloadRequest and UpdateManager read and write. Listeners receive clones, so each
 * callback sees a snapshot while the download thread keeps updating the original.
 */
package com.evrolix.upgrade.download;

/**
 * @description: 下载信息类
 */

public class UpdateDownloadInfo implements Cloneable {

    // 下载状态
    static final int PREPARE = 1;  // 准备好开始下载
    /**
     * Status moves from PREPARE to START, then to FINISH or STOP; UpdateManager treats START and
     * PREPARE as already running.
     */
    static final int START = 2;  // 开启下载线程
    static final int STOP = 3;  // 停止下载
    static final int FINISH = 4;  // 下载完成
    static final int WAIT = 0; // 等待状态

    private String mFileName;   // 文件名字
    /**
     * Taken from the response content length, which is -1 when the server sends none.
     */
    private int mFileSize;      // 文件大小
    private String mDownloadUrl; // 下载app的连接
    private int mDownloadSize;  // 已经下载的大小
    private int mStatus;    // 当前下载的状态
    private String mAbsolutePath; // 下载存放的绝对路径

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public int getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.mDownloadSize = downloadSize;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        this.mFileSize = fileSize;
    }

    public boolean isRetry() {
        // A non-zero downloaded size marks a resume: with 1000 bytes received, the next run asks
        // for a range instead of starting over.
        return this.mDownloadSize != 0;
    }

    @Override
    public UpdateDownloadInfo clone() {
        UpdateDownloadInfo downloadInfo = null;
        try {
            // Shallow copy; all fields are primitives or Strings, so the copy shares nothing
            // mutable. The catch cannot trigger, because the class implements Cloneable.
            downloadInfo = (UpdateDownloadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

}
