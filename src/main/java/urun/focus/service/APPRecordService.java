/*
 * Reports one app session to the server in the background. The caller builds an Intent with
 * newIntent carrying the session's start time in milliseconds. onHandleIntent then measures the
 * span up to now, formats both ends with DateUtil and submits them through NewsApi together with
 * the length in seconds.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.APPRecordResp;
import urun.focus.util.DateUtil;
import urun.focus.util.LogUtil;

/**
 * 用户上传APP启动日志的服务
 * 用于在后台发送APP启时间到服务器端
 */
public class APPRecordService extends IntentService {
    public APPRecordService(String name) {
        super(name);
    }

    public APPRecordService() {
        super(TAG);
    }

    private static final String TAG = "APPRecordService";
    private static final String START_TIME = "startTime";

    public static Intent newIntent(Context context, long startTime) {
        Intent intent = new Intent(context, APPRecordService.class);
        intent.putExtra(START_TIME, startTime);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendAPPRecordToServer(intent);
    }

    private void sendAPPRecordToServer(Intent intent) {
        long startTimeL = intent.getLongExtra(START_TIME, 0);
        long endTimeL = System.currentTimeMillis();
        String startTime = DateUtil.getDefaultFormatDate(startTimeL);
        String endTime = DateUtil.getDefaultFormatDate(endTimeL);
        // Integer division truncates, so a session of 999 ms gives 0 and is not reported, while
        // 2500 ms gives 2.
        long during = (endTimeL - startTimeL) / 1000;    //转换成秒
        if (during > 0) {
            LogUtil.d("ForegroundCallbacks","上传APP启动日志");
            // The success callback is empty, so the server's reply has no effect here.
            NewsApi.callSubmitAppRecord(startTime, endTime, during, new NewsCallBack<APPRecordResp>() {
                @Override
                public void onSuccess(APPRecordResp appRecordResp) {
                }
            });
        }
    }
}
