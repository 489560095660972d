/*
 * Request body for NewsService.callAddComment. The author's ID, nickname and avatar, plus a
 * formatted creation time, are captured from UserManager and DateUtil when the object is built.
 * The praise and comment counts start at zero, and the setters fill the article, the parent
 * comment and the text. updateUserInfo() refreshes the author fields and the time, so an object
 * built earlier can be sent under the account that is current when it is submitted.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;
import urun.focus.util.DateUtil;

/**
 * Function: 用户评论信息提交接口对应的请求参数
 */
public class CommentSubmitParam implements Serializable {

    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = -9089311984779131011L;

    @SerializedName("articleID")
    private int mArticleID;

    /**
     * These author defaults are read once, during construction. If a different user logs in before
     * the comment is sent, updateUserInfo() must run first or the old values are sent.
     */
    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("nickName")
    private String mUserName = UserManager.getInstance().getNickName();

    @SerializedName("headUrl")
    private String mHeadUrl = UserManager.getInstance().getAvatar();

    @SerializedName("baseParentID")
    private int mBaseParentID;

    @SerializedName("parentID")
    private int mParentID;

    @SerializedName("parentName")
    private String mParentName;

    @SerializedName("comment")
    private String mContent;

    /**
     * The timestamp is formatted when the object is built and not when it is sent.
     * updateUserInfo() resets it to the moment of that call.
     */
    @SerializedName("createTime")
    private String mCreateTime = DateUtil.getDefaultFormatDate(System.currentTimeMillis());

    /**
     * The new comment starts with no praises and no replies.
     */
    @SerializedName("praises")
    private int mPraises = 0;

    @SerializedName("comments")
    private int mComments = 0;

    @SerializedName("isPraise")
    private boolean isPraise = false;

    /**
     * Sent as an integer 0, unlike isPraise, which is a boolean.
     */
    @SerializedName("isBest")
    private int isBest = 0;

    public int getArticleID() {
        return mArticleID;
    }

    public void setArticleID(int mArticleID) {
        this.mArticleID = mArticleID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String mHeadUrl) {
        this.mHeadUrl = mHeadUrl;
    }

    public int getBaseParentID() {
        return mBaseParentID;
    }

    public void setBaseParentID(int mBaseParentID) {
        this.mBaseParentID = mBaseParentID;
    }

    public int getParentID() {
        return mParentID;
    }

    public void setParentID(int mParentID) {
        this.mParentID = mParentID;
    }

    public String getParentName() {
        return mParentName;
    }

    public void setParentName(String mParentName) {
        this.mParentName = mParentName;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public int getPraises() {
        return mPraises;
    }

    public void setPraises(int mPraises) {
        this.mPraises = mPraises;
    }

    public int getComments() {
        return mComments;
    }

    public void setComments(int mComments) {
        this.mComments = mComments;
    }

    public boolean isPraise() {
        return isPraise;
    }

    /**
     * The setter is named setIsPraise while the getter is isPraise().
     */
    public void setIsPraise(boolean praise) {
        isPraise = praise;
    }

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }

    /**
     * Overwrites the time, user ID, nickname and avatar with current values and leaves the
     * article, parent and text as they are.
     */
    public void updateUserInfo() {
        mCreateTime = DateUtil.getDefaultFormatDate(System.currentTimeMillis());
        mUserID = UserManager.getInstance().getCurrentUserID();
        mUserName = UserManager.getInstance().getNickName();
        mHeadUrl = UserManager.getInstance().getAvatar();
    }
}
