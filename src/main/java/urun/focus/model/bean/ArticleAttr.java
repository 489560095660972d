/*
 * Write-only Gson payload of one article's score parts and flags within a channel. Callers fill it
 * through setters, and Gson reads the private fields under the mapped keys. The IMEI comes from
 * DeviceUtil when the object is constructed, so callers need not set it.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import urun.focus.util.DeviceUtil;

public class ArticleAttr {
    @SerializedName("keyWord")
    private double mKeywordScore;
    @SerializedName("hot")
    private double mHot;
    @SerializedName("commentCount")
    private double mCommentCountScore;
    @SerializedName("timely")
    private double mTimelyScore;
    /**
     * The source score is sent under the key groupName, which does not match the field name.
     */
    @SerializedName("groupName")
    private double mSourceScore;
    @SerializedName("totalScore")
    private double mTotalScore;
    @SerializedName("channelID")
    private int mChannelID;
    @SerializedName("articleID")
    private String mArticleID;
    @SerializedName("Source")
    private String mSource;
    /**
     * These three flags are ints rather than booleans, so the JSON carries numbers for them.
     */
    @SerializedName("isHotComment")
    private int isHotComment;
    @SerializedName("isHot")
    private int isHot;
    @SerializedName("isTimely")
    private int isTimely;
    /**
     * Filled by the field initializer at construction. Gson uses the implicit no-argument
     * constructor, so a parsed object also starts with this value before any IMEI key in the JSON
     * overrides it.
     */
    @SerializedName("IMEI")
    private String mIMEI = DeviceUtil.getIMEI();

    public void setChannelID(int channelID) {
        mChannelID = channelID;
    }

    public void setArticleID(String articleID) {
        mArticleID = articleID;
    }

    public void setKeywordScore(double keywordScore) {
        mKeywordScore = keywordScore;
    }

    public void setHot(double hot) {
        mHot = hot;
    }

    public void setCommentCountScore(double commentCountScore) {
        mCommentCountScore = commentCountScore;
    }

    public void setTimelyScore(double timelyScore) {
        mTimelyScore = timelyScore;
    }

    public void setSourceScore(double sourceScore) {
        mSourceScore = sourceScore;
    }

    public void setTotalScore(double totalScore) {
        mTotalScore = totalScore;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsHotComment(int isHotComment) {
        this.isHotComment = isHotComment;
    }

    public void setIsTimely(int isTimely) {
        this.isTimely = isTimely;
    }

    public void setSource(String source) {
        mSource = source;
    }
}
