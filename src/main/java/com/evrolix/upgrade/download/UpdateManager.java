/*
 * Process-wide registry of downloads keyed by download URL: one map keeps each UpdateDownloadInfo
 * across runs, the other the latest UpdateDownloadRequest thread. start reuses the stored info of
 * a stopped download, so its thread resumes from the byte count, creates fresh info for a new or
 * finished one, and ignores a call while a download is preparing or running. stop ends the thread
 * but keeps the info. setDownloadDir must be called before start, since file paths are built from
 * the directory.
 */
package com.evrolix.upgrade.download;

import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 下载管理
 */
public class UpdateManager {
    /**
     * Outlives the threads, which is what lets a later start resume.
     */
    private HashMap<String, UpdateDownloadInfo> mKeyInfo;
    private HashMap<String, UpdateDownloadRequest> mKeyThread;
    private String mDirPath; // Dir的绝对路径
    private static UpdateManager sInstance;

    private UpdateManager() {
        mKeyInfo = new HashMap<String, UpdateDownloadInfo>();
        mKeyThread = new HashMap<String, UpdateDownloadRequest>();
    }

    public static synchronized UpdateManager getInstance() {
        if (null == sInstance) {
            UpgradeLog.d("UpdateManager create");
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    /**
     * Drops the instance; the next getInstance builds empty maps, so stored progress is lost.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    /**
     * 设置存放目录
     *
     * @param dirPath 存放目录
     */
    public boolean setDownloadDir(String dirPath) {
        // Creates only the last path segment and returns false if that fails; it returns true
        // whenever something already exists at the path.
        this.mDirPath = dirPath;
        File file = new File(this.mDirPath);
        boolean isSuccess = true;
        if (!file.exists()) {
            isSuccess = file.mkdir();
        } else {
            UpgradeLog.d("UpdateManager setDownloadDir");
        }

        return isSuccess;
    }

    /**
     * 获取文件存放目录
     *
     * @return 存放目录
     */
    public String getDownloadDir() {
        return this.mDirPath;
    }

    /**
     * 开始下载
     *
     * @param downloadUrl 下载链接 , 当做hashMap的Key
     * @param fileName    文件名称
     */
    public synchronized void start(String downloadUrl, String fileName,
                                   OnDownloadListener listener) {
        UpgradeLog.d("UpdateManager start");
        // 获取下载信息类
        UpdateDownloadInfo info = mKeyInfo.get(downloadUrl);

        // 是否已经开始下载？
        if (null != info
                && (info.getStatus() == UpdateDownloadInfo.START || info.getStatus() == UpdateDownloadInfo.PREPARE)) {
            UpgradeLog.d("UpdateManager start or prepare");
        } else {
            // 尚无下载信息或上次已下载完成时，重新创建下载信息
            if (null == info || info.getStatus() == UpdateDownloadInfo.FINISH) {
                String filePath = getDownloadDir() + File.separator
                        + fileName;
                // Rejects names that leave the directory, such as "../x.apk"; nothing is started
                // then.
                if (!isInsideDownloadDir(filePath)) {
                    UpgradeLog.d("UpdateManager invalid file name : " + fileName);
                    return;
                }
                info = new UpdateDownloadInfo();
                info.setDownloadUrl(downloadUrl);
                info.setFileName(fileName);
                // 设置状态
                info.setStatus(UpdateDownloadInfo.PREPARE);

                info.setAbsolutePath(filePath);
                mKeyInfo.put(downloadUrl, info);
                UpgradeLog.d("UpdateManager create info");
            }

            // 初始化，启动下载线程
            UpdateDownloadRequest thread = new UpdateDownloadRequest(info,
                    listener);
            // Replaces any earlier thread for the URL; the new thread and the map share one info
            // object.
            mKeyThread.put(downloadUrl, thread);
            thread.start();
            UpgradeLog.d("UpdateManager thread start");
        }
    }

    /**
     * 判断文件路径是否位于存放目录之内
     *
     * @param filePath 文件路径
     */
    private boolean isInsideDownloadDir(String filePath) {
        try {
            // Both paths are made canonical, so ".." and symbolic links are resolved before
            // comparing. The target counts as inside only if some ancestor equals the directory,
            // so an empty name, which resolves to the directory itself, is rejected.
            File base = new File(getDownloadDir() + File.separator).getCanonicalFile();
            File target = new File(filePath).getCanonicalFile();
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止下载
     *
     * @param downloadUrl 下载链接，当做hashMap的key
     */
    public synchronized void stop(String downloadUrl) {
        // 获取下载线程
        UpdateDownloadRequest thread = mKeyThread.get(downloadUrl);
        // 线程结束
        if (null != thread && thread.isAlive()) {
            thread.stopThread();
        }
        // Removed even if the thread had already finished; the info stays for a later resume.
        mKeyThread.remove(downloadUrl);
    }
}
