/*
 * Downloads one file on its own thread into a RandomAccessFile, resuming with an HTTP Range
 * request when the shared UpdateDownloadInfo already records received bytes. run reports start or
 * retry, connects, streams into the file while counting bytes, and finishes with completed or
 * stop. I/O errors are reported as stop when UpdateReceiver last saw a connected network, and as
 * error otherwise. A 200 ms timer reports progress and speed while the status is START, and
 * stopThread sets the stop flag, interrupts this thread and disconnects.
 */
package com.evrolix.upgrade.download;

import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件下载client
 */
public class UpdateDownloadRequest extends Thread {
    private OnDownloadListener mDownloadListener;
    private UpdateDownloadInfo mInfo;
    private HttpURLConnection mConnection;
    private boolean isStop;
    /**
     * Refers to this thread, so stopThread can interrupt it.
     */
    private Thread mThread;
    private Timer mTimer;
    /**
     * Bytes received since the timer last fired; the timer resets it to 0.
     */
    private int mSpeed; // 下载速度

    public UpdateDownloadRequest(UpdateDownloadInfo info, OnDownloadListener downloadListener) {
        mInfo = info;
        mThread = this;
        this.isStop = false;
        mDownloadListener = downloadListener;
    }

    /**
     * 运行下载线程
     */
    @Override
    public void run() {
        UpgradeLog.d("UpdateDownloadRequest : run");
        InputStream is = null;
        RandomAccessFile accessFile = null;
        try {
            //回调
            if (!mInfo.isRetry()) {
                mDownloadListener.start(mInfo.clone());
            } else {
                mDownloadListener.retry(mInfo.clone());
            }
            // The status stays PREPARE until the response code arrives, so the speed timer stays
            // silent while connecting.
            mInfo.setStatus(UpdateDownloadInfo.PREPARE);

            // 启动下载速度计算计时器
            mTimer = new Timer();
            mTimer.schedule(new SpeedTask(), 200, 200);

            // 建立连接，返回码
            mConnection = initConnection(mInfo);
            mConnection.connect();
            int code = mConnection.getResponseCode();
            mInfo.setStatus(UpdateDownloadInfo.START);

            // 初始化文件大小信息
            if (!isSupportResumeByServer(mConnection) || !mInfo.isRetry()) {
                mInfo.setFileSize(mConnection.getContentLength());
                mInfo.setDownloadSize(0);
                mSpeed = 0;
            }

            // 获取一个RandomAccessFile的对象
            accessFile = getRandomAccessFile(mInfo);

            // 下载文件
            byte[] buffers = new byte[8096];
            int len = 0;
            // Any other status code skips reading; len stays 0, so the run ends through the stop
            // branch below.
            if ((code == HttpURLConnection.HTTP_OK)
                    || code == HttpURLConnection.HTTP_PARTIAL) {
                is = mConnection.getInputStream();
                // 读取和写入
                while (!this.isStop) {
                    len = is.read(buffers);
                    if (len == -1) {
                        break;
                    }
                    // 更新下载文件信息
                    mInfo.setDownloadSize(mInfo.getDownloadSize() + len);

                    accessFile.write(buffers, 0, len);

                    mSpeed = mSpeed + len;
                }
            }
            // A final progress call reports the totals; mSpeed here is the raw byte count since
            // the last tick, not a per-second rate.
            mDownloadListener.progress(mInfo.clone(), mInfo.getDownloadSize(),
                    mInfo.getFileSize(), mSpeed);

            // -1 means the stream ended; any other value means the loop left on the stop flag or
            // never read.
            if (len == -1) {
                mInfo.setStatus(UpdateDownloadInfo.FINISH);
                if (null != mDownloadListener) {
                    mDownloadListener.completed(mInfo.clone());
                }
            } else {
                mInfo.setStatus(UpdateDownloadInfo.STOP);
                if (null != mDownloadListener) {
                    mDownloadListener.stop(mInfo.clone());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (null != mDownloadListener) {
                // 若网络连接
                if (UpdateReceiver.isNetConnected()) {
                    mDownloadListener.stop(mInfo.clone());
                } else {
                    mDownloadListener.error(mInfo.clone(), e);
                }
            }

            mInfo.setStatus(UpdateDownloadInfo.STOP);


        } finally {
            if (null != accessFile) {
                try {
                    accessFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (null != mConnection) {
                mConnection.disconnect();
            }
            // Cancels the timer on every exit; the stop flag makes a late tick report nothing.
            mTimer.cancel();
            this.isStop = true;
        }
    }

    /**
     * 初始化HttpURLConnection
     *
     * @throws IOException
     */
    public HttpURLConnection initConnection(UpdateDownloadInfo info)
            throws IOException {
        // The URL comes from the held info; the parameter only supplies the numbers for the range.
        URL url = new URL(this.mInfo.getDownloadUrl());
        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);

        // 如果需要重新下载
        if (mInfo.isRetry()) {
            // 获取重新下载的地址
            connection.setRequestProperty("Range", "bytes="
                    + (info.getDownloadSize() - 1) + "-"
                    + (info.getFileSize() - 1));
        }

        return connection;
    }

    /**
     * 获取一个RandomAccessFile的对象
     *
     * @param info
     * @return
     * @throws IOException
     */
    public RandomAccessFile getRandomAccessFile(UpdateDownloadInfo info)
            throws IOException {
        // Opens the target for reading and writing without truncating it. On resume, the write
        // position is one byte before the downloaded size, matching the Range start in
        // initConnection: 1000 of 5000 bytes gives position 999 and "bytes=999-4999".
        File file = new File(info.getAbsolutePath());

        // 如果文件不存在，创建一个新文件
        if (!file.exists()) {
            file.createNewFile();
        }

        // 获取一个对象
        RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
        // 是否需要重新下载
        if (info.isRetry()) {
            // 定位
            accessFile.seek(info.getDownloadSize() - 1);
        }

        return accessFile;
    }

    /**
     * 判断远程URL文件是否支持断点下载
     *
     * @param connection
     */
    public boolean isSupportResumeByServer(HttpURLConnection connection) {
        // Any Content-Range header in the response counts as resume support.
        return connection.getHeaderField("Content-Range") != null;
    }

    /**
     * 注销线程，destory
     */
    public void stopThread() {
        this.isStop = true;
        if (null != this.mThread) {
            this.mThread.interrupt();
        }
        if (null != mConnection) {
            mConnection.disconnect();
        }
    }

    // 每隔200ms更新一下下载速度，并回调
    class SpeedTask extends TimerTask {
        @Override
        public void run() {
            // Reports only while downloading. The bytes counted in 200 ms times 5 give bytes per
            // second, e.g. 4000 bytes becomes 20000.
            if (null != mDownloadListener && !isStop && mInfo.getStatus() == UpdateDownloadInfo.START) {
                mDownloadListener.progress(mInfo.clone(), mInfo.getDownloadSize(),
                        mInfo.getFileSize(), mSpeed * 5);
            }
            // Reset on every tick, including ticks that report nothing.
            mSpeed = 0;
        }
    }


}
