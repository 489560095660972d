/*
 * Checks a remote endpoint for a newer app version, asks the user through an UpdateDialog,
 * downloads the APK on a background thread while showing progress in a notification, and then
 * opens the package installer. initUpdateAPk issues a Volley GET, parses the JSON with Gson and
 * compares the remote version code with the installed one; the dialog's update button calls
 * going(), which either installs an APK already on disk or starts the download. The download
 * thread writes to temp.apk, renames it to the server-given APK name, and reports to a Handler
 * through message codes 1 (progress), 2 (success) and 3 (failure), which update the notifications.
 * All state lives in one shared instance whose static context is replaced on every getInstance
 * call, and mIsOneShowDialog and mIsDownloading keep a new check from starting while one is in
 * progress.
 */
package urun.focus.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

import urun.focus.R;
import urun.focus.config.Constants;
import urun.focus.config.MobileApi;
import urun.focus.model.bean.UpdateAppData;
import urun.focus.model.bean.UpdateData;
import urun.focus.util.LogUtil;
import urun.focus.util.ToastUtil;
import urun.focus.view.UpdateDialog;

@SuppressLint("NewApi")
public class AppUpdate {

    /**
     * Created lazily by the first getInstance call and never reset in this class, so every caller
     * shares the same flags and download state.
     */
    public static AppUpdate mAppUpdate = null;

    /**
     * Static and overwritten by each getInstance call, so dialogs, notifications and installs use
     * the most recent caller's context; showNoticeDialog casts it to Activity.
     */
    private static Context mContext = null;

    private NotificationManager mNotificationManager = null;
    //当前应用的icon
    private int mAppIcon;
    private Notification mNotification;

    /**
     * When true, no progress notification is built and no progress or success messages are sent;
     * failure messages are still sent.
     */
    private boolean mIsRunnigBack = false;
    private boolean mCanInstall = false;

    /**
     * Set true by the first progress message and false on success or failure; while true,
     * initUpdateAPk only shows a toast.
     */
    private boolean mIsDownloading = false; // 是否正在下载

    /**
     * True for a check the user sees: it blocks other checks until the reply arrives and shows the
     * "already latest" toast; false for a silent check.
     */
    private boolean mIsNotic = true; // 是否提示   true是提示，false是不提示

    /**
     * False while a visible check waits for its reply; set true again by the response, the error
     * callback and going().
     */
    private boolean mIsOneShowDialog = true; // 只显示一次dialog

    private boolean mIsupdate = false;   // 是否需要更新


    private UpdateData mUpdateData; // 应用更新data

    private UpdateAppData mUpdateAppData; // 应用更新的数据

    private String mApkName; // apk的文件名

    private String mDownloadUrl; // 下载地址

    private UpdateDialog mUpdateDialog; // 提示Dialog

    private Double mVersionCode;   // 应用的版本号

    /**
     * Taken from Content-Length and used as the divisor for the percentage, so downFile rejects
     * values of zero or less.
     */
    private int mFileSize; //下载的文件总大小

    private int mDownLoadFileSize; //已经下载文件大小

    /**
     * Returns the shared instance but always stores the new context, so callers must pass a
     * context that is still valid when the reply or download finishes.
     */
    public static AppUpdate getInstance(Context context) {

        if (mAppUpdate == null) {
            mAppUpdate = new AppUpdate();
        }


        mContext = context;

        return mAppUpdate;
    }

    /**
     * Builds an ongoing, non-cancelable notification with the custom progress layout but does not
     * post it; handler case 1 fills in the text and bar and posts it under id 0, so this must run
     * before the first progress message.
     */
    private void progressBarNotification() {
        //当前应用的icon
        mAppIcon = R.drawable.ic_launcher;

        mNotificationManager = (NotificationManager) mContext.
                getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.dialog_update_view);

        mNotification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mAppIcon)
                .setTicker("开始下载")
                .setContent(remoteViews)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();
    }

    /**
     * Reopens the gate for the next check; if a file with the server's APK name is already in the
     * update directory, the installer opens at once and nothing is downloaded.
     */
    private void going() {

        mIsOneShowDialog = true;

        if (isExistApk(mApkName)) {
            mContext.startActivity(getInstallIntent(mApkName));
            return;
        } else {
            startDown(mDownloadUrl);
        }

    }

    /**
     * The notification is built on the calling thread before the worker starts, so it exists when
     * the first progress message arrives. An IOException thrown before the finally block takes
     * over (for example, an unknown size) is only printed, and no failure message is sent.
     */
    private void startDown(final String url) {

        // 是否还有进度条
        if (!mIsRunnigBack) {
            progressBarNotification();
        }

        new Thread() {
            public void run() {
                try {
                    downFile(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Streams the URL into temp.apk inside the update directory, posts progress while reading, and
     * gives the file its final name only when every byte announced by Content-Length has arrived.
     */
    private void downFile(String url) throws IOException {

        File apkPath = new File(Constants.UPDATE_APK_PATH);
        if (!apkPath.exists()) {
            apkPath.mkdir();
        }
        File apkFile = new File(apkPath, "temp.apk");
        if (apkFile.exists()) {
            // deleteOnExit only schedules removal at VM exit; the FileOutputStream opened below
            // truncates the file, so each download starts from an empty file.
            apkFile.deleteOnExit();
        }


        // A null or empty URL only logs: no message is sent and no notification changes.
        if (url == null || url.equals("")) {
            LogUtil.d("Url 是空的");

        } else {

            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            // 1,800,000 ms is 30 minutes for both the read and the connect timeout.
            conn.setReadTimeout(1800000);
            conn.setConnectTimeout(1800000);
            conn.connect();
            InputStream is = conn.getInputStream();
            // getContentLength returns -1 when the server sends no length; that and 0 are rejected
            // because the percentage divides by this value.
            mFileSize = conn.getContentLength();

            if (mFileSize <= 0) {
                is.close();
                throw new IOException("无法获知文件大小 ");
            }

            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            FileOutputStream fos = new FileOutputStream(apkFile.getAbsolutePath());
            byte buf[] = new byte[1024];

            mDownLoadFileSize = 0;

            int downloadCount = 0;

            try {

                do {

                    int numread = is.read(buf);

                    //下载
                    if (numread == -1) {
                        break;
                    }

                    fos.write(buf, 0, numread);

                    // The percentage below multiplies by 100L so the product is a long; with int,
                    // any file larger than 21,474,836 bytes would overflow once that many bytes
                    // were read.
                    mDownLoadFileSize += numread;

                    // 每增加2%更新一次进度
                    if (downloadCount == 0 ||
                            downloadCount + 2 <= mDownLoadFileSize * 100L / mFileSize) {

                        // The first chunk always sends a message and sets the counter to 2; after
                        // that, a message needs at least counter+2 percent. For a 1,000,000-byte
                        // file, the next one comes at 40,000 bytes (4%), then at 6%, 8% and so on.
                        // Each read raises the counter by at most 2.
                        downloadCount += 2;

                        if (!mIsRunnigBack) {
                            sendMsg(1);
                        }

                    }


                } while (true);

            } catch (SocketException e) {

                // A dropped connection only ends the loop; the finally block then sees fewer bytes
                // than announced and reports failure.
                e.printStackTrace();

            } finally {

                // A short download sends failure code 3, closes the streams and returns before the
                // rename, so a partial file never gets the final name that isExistApk looks for.
                // Because this return sits in finally, any exception thrown by the read loop is
                // discarded here.
                if (mDownLoadFileSize < mFileSize) {

                    sendMsg(3);

                    try {
                        fos.close();
                        is.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    mIsDownloading = false;
                    return;

                }

            }

            // The final name is the one going() and installEnd look up.
            apkFile.renameTo(new File(apkPath, mApkName));

            if (!mIsRunnigBack) {
                sendMsg(2);
            }

            try {
                fos.close();
                is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * instance; the download thread changes the notifications only through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Example: 512,000 of 1,024,000 bytes gives 50, shown as "50%"; the bar takes
                    // the raw byte counts as max and progress.
                    int result = (int) (mDownLoadFileSize * 100L /mFileSize);
                    mNotification.contentView.setTextViewText(R.id.content_view_text1, result + "%");
                    mNotification.contentView.setProgressBar(
                            R.id.content_view_progress, mFileSize, mDownLoadFileSize, false);
                    // Id 0 is always the progress notification; resultNotification cancels it and
                    // posts the outcome under id 1.
                    mNotificationManager.notify(0, mNotification);

                    mIsDownloading = true;
                    break;

                case 2:

                    // The intent carries the ticker and content text for resultNotification and
                    // also becomes the notification's tap action, so tapping it reopens the
                    // installer; it is also started right away.
                    Intent successIntent = getInstallIntent(mApkName);

                    successIntent.putExtra("ticker", "下载完成！");
                    successIntent.putExtra("content", "应用下载完成，点击安装！");

                    resultNotification(successIntent);

                    mIsDownloading = false;

                    mContext.getApplicationContext().startActivity(successIntent);

                    ToastUtil.show("文件下载完成");


                    break;

                case 3:

                    // This intent only carries the text for the failure notification.
                    Intent failIntent = new Intent();
                    failIntent.putExtra("ticker", "下载失败！");
                    failIntent.putExtra("content", "应用下载失败!");

                    mIsDownloading = false;

                    resultNotification(failIntent);

                    break;

            }

        }

    };

    /**
     * Each call posts a fresh message to the handler's queue, so the notification code runs on the
     * handler's thread and not on the download thread.
     */
    private void sendMsg(int flag) {

        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);

    }

    /**
     * 结果通知
     *
     * @param intent 携带ticker和content的intent
     */
    private void resultNotification(Intent intent) {

        // Wraps the given intent as the tap action for the result notification.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

        RemoteViews remoteViews = new RemoteViews(
                mContext.getPackageName(), R.layout.dialog_update_view);

        remoteViews.setOnClickPendingIntent(R.id.update_layout, pIntent);

        mNotification = new NotificationCompat.Builder(
                mContext.getApplicationContext()).setSmallIcon(mAppIcon)
                .setTicker(intent.getStringExtra("ticker"))
                .setContentTitle(mApkName)
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Set directly on the built notification so a tap fires pIntent; with auto-cancel, the
        // notification goes away when tapped.
        mNotification.contentIntent = pIntent;
        // Removes the ongoing progress notification before posting the result under a separate id.
        mNotificationManager.cancel(0);
        mNotificationManager.notify(1, mNotification);

    }

    /**
     * Opens the saved APK through an ACTION_VIEW file URI with the APK MIME type. The progress
     * notification is cancelled only if this instance has created a notification manager; that has
     * not happened when going() finds an existing file before any download.
     */
    private Intent getInstallIntent(String apkName) {

        if (mNotificationManager != null) {
            mNotificationManager.cancel(0);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + Constants.UPDATE_APK_PATH + "/" + apkName),
                "application/vnd.android.package-archive");

        // NEW_TASK lets the intent be started from the application context, as handler case 2
        // does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Requires mContext to be an Activity because of the cast. The right-hand "更新" button starts
     * going() and then closes the dialog through UpdateDialog's static closeDialog; no listener is
     * set for the other button here.
     */
    private void showNoticeDialog() {

        mUpdateDialog = new UpdateDialog((Activity) mContext);
        mUpdateDialog.setmBtnRightOnClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击更新
                going();

                // 前台更新显示dialog
                UpdateDialog.closeDialog();

            }
        });
        String contentText = "发现新版本，更新否？";
        mUpdateDialog.show("更新提示",
                "稍后更新",
                "更新",
                contentText);
    }


    // 获取当前应用的版本号
    public static int getLocalVersionCode() {

        // Static, yet it reads the static mContext, so getInstance must have run first; it returns
        // 0 if the package is not found, and then any positive remote version counts as newer.
        int versionCode = 0;

        try {

            versionCode = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 判断是否存在指定的apk
    private boolean isExistApk(String apkName) {

        // Only checks that the file exists, so any file with that name counts as a finished
        // download.
        File file = new File(Constants.UPDATE_APK_PATH, apkName);

        return file.exists();
    }


    // 下载结束后删除相应的安装包
    public void installEnd() {

        // Nothing is deleted until a successful check has set mApkName; the toast appears only
        // when the deletion succeeds.
        if (!TextUtils.isEmpty(mApkName)) {
            File file = new File(Constants.UPDATE_APK_PATH, mApkName);

            if (file.exists()) {
                if (file.delete()) {
                    ToastUtil.show("安装包已清除！");
                }
            }
        }
    }

    // 检测更新
    public void initUpdateAPk() {

        // 还有dialog在显示
        if (!mIsOneShowDialog) {
            // A visible check is still waiting for its reply, so this call does nothing.
            return;
        }

        // 是否正在下载
        if (mIsDownloading) {
            ToastUtil.show("正在下载新版本，请稍后！");
            return;

        }


        // 是否是在后台检测，后台检测则没有一出来的dialog
        if (mIsNotic) {
            // Only visible checks close the gate; silent checks can overlap with each other.
            mIsOneShowDialog = false;
        }


        try {
            // A new RequestQueue is created for each check.
            RequestQueue queue = Volley.newRequestQueue(mContext.getApplicationContext());
            // 获取更新信息
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    "https://203.0.113.10:8121/DataCenterTest2/CustomerService/GetSystemInfo?id=YOUR_APP_ID",
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Gson gson = new Gson();
                            mUpdateData = gson.fromJson(response.toString(), UpdateData.class);

                            mUpdateAppData = mUpdateData.getmData();

                            // The remote code is parsed as a Double and compared with the local
                            // int code, e.g. remote "12" becomes 12.0, which is greater than local
                            // 11 and shows the dialog.
                            mVersionCode = Double.valueOf(mUpdateAppData.getmVersionCode());

                            mApkName = mUpdateAppData.getmApkName();

                            // The download URL is always the MobileApi constant, not a value from
                            // the reply; only the APK file name comes from the server.
                            mDownloadUrl = MobileApi.DOWNLOAD_APP;

                            //判断版本是否要升级
                            Double versionLocal = (double) getLocalVersionCode();

                            if (mVersionCode > versionLocal) {

                                mIsupdate = true;
                                showNoticeDialog();
                            } else {

                                if (mIsNotic) {
                                    ToastUtil.show("已经是最新版本！");
                                }

                                mIsupdate = false;

                            }
                            // Reopened after either branch; a dialog that was shown stays open on
                            // its own.
                            mIsOneShowDialog = true;

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            LogUtil.i("获取接口出错！");
                            // A failed request reopens the gate but shows nothing to the user.
                            mIsOneShowDialog = true;
                        }
                    }
            );

            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean ismIsNotic() {
        return mIsNotic;
    }

    /**
     * 是否进行的提示
     *
     * @param mIsNotic true 提示，false不提示
     */
    public void setmIsNotic(boolean mIsNotic) {
        // Takes effect from the next initUpdateAPk call.
        this.mIsNotic = mIsNotic;
    }
}
