/*
 * Serializable record of what one user did with one article: the IDs, the device IMEI, five yes/no
 * actions and a duration. Plain getters and setters move the values in and out, and Gson maps each
 * field to its camel-case JSON key. The same object can therefore be passed between Android
 * components and also sent as JSON.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleBehavior implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("userID")
    private String mUserID;
    @SerializedName("channelID")
    private String mChannelID;
    @SerializedName("articleID")
    private String mArticleID;
    /**
     * The JSON key is spelled IMei, so a payload that uses another casing will not fill this
     * field.
     */
    @SerializedName("IMei")
    private String IMEI;
    @SerializedName("isPraise")
    private boolean isPraise;
    @SerializedName("isTrample")
    private boolean isTrample;
    @SerializedName("isComment")
    private boolean isComment;
    @SerializedName("isShare")
    private boolean isShare;
    /**
     * The field isCollected is exchanged as isCollect, while its accessors follow the isX/setX
     * pattern.
     */
    @SerializedName("isCollect")
    private boolean isCollected;
    /**
     * The duration is a long whose unit is set by the caller, and it stays 0 if never set.
     */
    @SerializedName("duration")
    private long mDuration;

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public void setChannelID(String mChannelID) {
        this.mChannelID = mChannelID;
    }

    public String getArticleID() {
        return mArticleID;
    }

    public void setArticleID(String mArticleId) {
        this.mArticleID = mArticleId;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isTrample() {
        return isTrample;
    }

    public void setTrample(boolean isTrample) {
        this.isTrample = isTrample;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean isComment) {
        this.isComment = isComment;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }
}
