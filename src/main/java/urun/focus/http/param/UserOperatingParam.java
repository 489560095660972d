/*
 * Records one user's actions on an article for upload: the article and category, the read time,
 * and flags for recommend, comment, like, forward, image click and not-interested. The constructor
 * fills only the user ID. Every other field starts at false or 0 and is set through the setters
 * before the object is sent. Gson reads the fields directly, so getter names such as isIsLike or
 * isForward do not affect the JSON keys.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;

public class UserOperatingParam implements Serializable
{
    private static final long serialVersionUID = 3701797478805650305L;

    @SerializedName("userID")
    private String userID;

    @SerializedName("articleID")
    private int articleID;

    @SerializedName("categoryID")
    private int categoryID;

    @SerializedName("isRecommend")
    private boolean isRecommend;

    /**
     * readTime is stored as the caller supplies it; no unit or range is enforced here.
     */
    @SerializedName("readTime")
    private long readTime;

    @SerializedName("isComment")
    private boolean isComment;

    @SerializedName("isLike")
    private boolean isLike;

    @SerializedName("isForward")
    private boolean isForward;

    @SerializedName("isClickImg")
    private boolean isClickImg;

    @SerializedName("isNotInterested")
    private boolean isNotInterested;

    /**
     * The user ID is read once from UserManager. A caller that needs another user must call
     * setUserID.
     */
    public UserOperatingParam()
    {
        userID = UserManager.getInstance().getCurrentUserID();
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public int getArticleID()
    {
        return articleID;
    }

    public void setArticleID(int articleID)
    {
        this.articleID = articleID;
    }

    public int getCategoryID()
    {
        return categoryID;
    }

    public void setCategoryID(int categoryID)
    {
        this.categoryID = categoryID;
    }

    public boolean isIsRecommend()
    {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend)
    {
        this.isRecommend = isRecommend;
    }

    public long getReadTime()
    {
        return readTime;
    }

    public void setReadTime(long readTime)
    {
        this.readTime = readTime;
    }

    public boolean isIsComment()
    {
        return isComment;
    }

    public void setIsComment(boolean isComment)
    {
        this.isComment = isComment;
    }

    public boolean isIsLike()
    {
        return isLike;
    }

    public void setIsLike(boolean isLike)
    {
        this.isLike = isLike;
    }

    public boolean isIsClickImg()
    {
        return isClickImg;
    }

    public void setIsClickImg(boolean isClickImg)
    {
        this.isClickImg = isClickImg;
    }

    public boolean isIsNotInterested()
    {
        return isNotInterested;
    }

    public void setIsNotInterested(boolean isNotInterested)
    {
        this.isNotInterested = isNotInterested;
    }

    /**
     * This pair differs from the isIsX/setIsX naming used by the other flags, but it reads and
     * writes the isForward field in the same way.
     */
    public boolean isForward()
    {
        return isForward;
    }

    public void setForward(boolean forward)
    {
        isForward = forward;
    }
}
