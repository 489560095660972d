/*
 * Uploads how long the user viewed a channel, in the background. newIntent stores a
 * ChannelRecordParam as an extra and onHandleIntent reads it back. sendChannelRecordsToServer
 * submits it through NewsApi, and the server's reply is ignored.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.param.ChannelRecordParam;
import urun.focus.http.response.ChannelRecordResp;

/**
 * 在后台上传用户浏览频道的时长给服务器端
 */
public class ChannelRecordService extends IntentService {
    public ChannelRecordService(String name) {
        super(name);
    }

    public ChannelRecordService() {
        super(TAG);
    }

    private static final String TAG = "ChannelRecordService";
    private static final String CHANNEL_RECORD = "channel_record";

    public static Intent newIntent(Context context, ChannelRecordParam channelRecord) {
        Intent intent = new Intent(context, ChannelRecordService.class);
        intent.putExtra(CHANNEL_RECORD, channelRecord);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ChannelRecordParam channelRecord = (ChannelRecordParam) intent.getSerializableExtra(CHANNEL_RECORD);
            sendChannelRecordsToServer(channelRecord);
        }
    }

    /**
     * 把用户纪录的频道观察时长发送到服务器端
     */
    private void sendChannelRecordsToServer(ChannelRecordParam channelRecord) {
        // A null record is dropped here, as is any duration of 0, 1 or 2. A duration of 3 or more
        // is sent, so onHandleIntent needs no null check of its own.
        if (channelRecord!=null&&channelRecord.getDuration() >= 3) {
            NewsApi.callSubmitChannelRecord(channelRecord, new NewsCallBack<ChannelRecordResp>() {
                @Override
                public void onSuccess(ChannelRecordResp channelRecordResp) {
                }
            });
        }
    }
}
