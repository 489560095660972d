/*
 * Request parameters for submitting one channel's reading record. The fields are turned into JSON
 * by Gson under the keys shown, and the class is Serializable so it can be passed around whole.
 * The fields are fixed by the constructor, and only the duration can be read back.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;

/**
 * Function: 频道阅读记录提交接口对应的请求参数
 */
public class ChannelRecordParam implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("categoryID")
    private String mChannelID;

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("duration")
    private long mDuration;

    /**
     * Number of articles read in the channel during the record.
     */
    @SerializedName("readCount")
    private int mReadArticleCount;

    /**
     * duration is in seconds.
     */
    public ChannelRecordParam(String channelID, String startTime, String endTime, long duration, int readArticleCount) {
        this.mChannelID = channelID;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mDuration = duration;
        this.mReadArticleCount = readArticleCount;
    }

    /**
     * Returns the duration in seconds.
     */
    public long getDuration() {
        return mDuration;
    }
}
