/*
 * Request body for the app-usage record upload sent by NewsService.callSubmitAppRecord. The user
 * ID and area are captured from UserManager and Location when the object is built. The creation
 * time is copied from the end time, and the setters can overwrite any field before sending.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.lbs.Location;
import urun.focus.model.manager.UserManager;

/**
 * Function: APP使用记录提交接口对应的请求参数
 */
public class APPRecordParam {

    /**
     * Read once at construction. A login after this point is not reflected unless setUserID is
     * called.
     */
    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("createTime")
    private String mCreateTime;

    @SerializedName("duration")
    private long mDuration;

    @SerializedName("area")
    private String mArea;

    /**
     * createTime is set to endTime. For example, start "08:00" and end "08:30" give a createTime
     * of "08:30".
     */
    public APPRecordParam(String startTime, String endTime, long duration) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mCreateTime = endTime;
        this.mDuration = duration;
        // The address is read once from the Location singleton at construction time.
        this.mArea= Location.getInstance().getAddress();
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }
}
