/*
 * Performs the version-check HTTP GET on a background thread and routes the result to a
 * CheckAppUpdateListener on the UI thread. A 200 response with a non-empty body is returned from
 * doInBackground and handed to CheckUpdateRespParse in onPostExecute. Any failure (non-200 status,
 * empty body, I/O error) is published as a progress value, so onProgressUpdate calls onFailure,
 * and the null result then makes onPostExecute skip parsing. The URL is the first execute
 * parameter.
 */
package com.evrolix.upgrade.check;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckAppUpdateTask extends AsyncTask<String, String, String> {
    private static final String TAG = "CheckAppUpdateTask";

    /**
     * Timeouts are in milliseconds: 10 s to connect and 20 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    private CheckAppUpdateListener mListener;

    public CheckAppUpdateTask(CheckAppUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UpgradeLog.d("check start");
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Content-Type", "application/json");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Thrown only to reach the shared catch below, which turns it into a failure
                // callback, e.g. "404 : Not Found".
                throw new Exception(code + " : " + conn.getResponseMessage());
            } else {
                InputStream is = conn.getInputStream();
                String resp = getStringFromInputStream(is);
                UpgradeLog.d("check response complete : " + resp);
                if (TextUtils.isEmpty(resp)) {
                    throw new Exception("resp is null or \"\"");
                } else {
                    return resp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UpgradeLog.d("check response error : " + e.getMessage());
            // Failures travel through the progress channel so that onFailure runs on the UI
            // thread; the message is null for exceptions that carry none.
            publishProgress(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Null tells onPostExecute to do nothing, because onFailure was already sent.
        return null;
    }

    /**
     * 将输入流转化为String
     */
    private String getStringFromInputStream(InputStream is) throws IOException {
        // Buffers the whole body in memory and decodes it with the platform default charset; the
        // input stream is closed even when reading fails.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // 把输入流的内容写入到输出流
            byte[] buffer = new byte[2048];
            int len;
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            //将byte转化为string
            return os.toString();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }

    }

    @Override
    protected void onProgressUpdate(String... values) {
        // The listener must be non-null; only the first published value is used.
        mListener.onFailure(values[0]);
    }

    @Override
    protected void onPostExecute(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            // The parser reports the up-to-date case, the update-available case and JSON errors
            // itself.
            CheckUpdateRespParse.parseRespToUpgrade(resp, mListener);
        }
    }
}
