/*
 * Usage report for one user's session: open and close times, duration, place, subscription
 * strings, viewed-article count, device information and per-channel records. It is a Gson bean
 * whose fields map to the JSON keys shown, and plain accessors fill and read it.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GlobleRecord {
    @SerializedName("userID")
    private String mUserID;
    /**
     * The open and close times are Strings while the duration is a long. The duration is not
     * derived from the times here and must be set separately.
     */
    @SerializedName("openTime")
    private String mOpenTime;
    @SerializedName("closeTime")
    private String mCloseTime;
    @SerializedName("duration")
    private long mDuration;
    @SerializedName("place")
    private String mPlace;
    @SerializedName("subscribes")
    private String mSubscribes;
    /**
     * Unsubscribed channels travel under the key noSubscribes.
     */
    @SerializedName("noSubscribes")
    private String mUnsubscribes;
    @SerializedName("viewArticles")
    private int mViewArticles;
    /**
     * The type is com.tencent.stat.DeviceInfo, not the DeviceInfo bean in this package, so the
     * JSON shape of this field comes from that SDK class.
     */
    @SerializedName("deviceInfo")
    private com.tencent.stat.DeviceInfo mDeviceInfo;
    /**
     * The list is stored by reference without a copy, so changes the caller makes after
     * setChannelRecords show up in this record.
     */
    @SerializedName("channelRecord")
    private ArrayList<ChannelRecord> mChannelRecords;

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getOpenTime() {
        return mOpenTime;
    }

    public void setOpenTime(String openTime) {
        this.mOpenTime = openTime;
    }

    public String getCloseTime() {
        return mCloseTime;
    }

    public void setCloseTime(String closeTime) {
        this.mCloseTime = closeTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getViewArticles() {
        return mViewArticles;
    }

    public void setViewArticles(int viewArticles) {
        this.mViewArticles = viewArticles;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String place) {
        this.mPlace = place;
    }

    public String getSubscribes() {
        return mSubscribes;
    }

    public void setSubscribes(String subscribes) {
        this.mSubscribes = subscribes;
    }

    public String getUnsubscribes() {
        return mUnsubscribes;
    }

    public void setUnsubscribes(String unsubscribes) {
        this.mUnsubscribes = unsubscribes;
    }

    public com.tencent.stat.DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(com.tencent.stat.DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public ArrayList<ChannelRecord> getChannelRecords() {
        return mChannelRecords;
    }

    public void setChannelRecords(ArrayList<ChannelRecord> channelRecords) {
        this.mChannelRecords = channelRecords;
    }
}
