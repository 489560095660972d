/*
 * Serializable comment record. Gson maps the id, parent id, author id and name, article id and
 * praise count from capitalized keys such as ID and ParentID. Content and time have no
 * @SerializedName, so Gson matches them by the field names mContent and mTime. The six-argument
 * constructor leaves content null and time 0, and only the setters fill them.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * des 评论类
 */
public class SubComments implements Serializable {

    /**
     * 评论 id
     */
    @SerializedName("ID")
    private int mID;

    /**
     * 评论父 id
     */
    @SerializedName("ParentID")
    private int mParentID;

    /**
     * 评论用户的 id
     */
    @SerializedName("UserID")
    private String mUserID;

    /**
     * 评论用户名
     */
    @SerializedName("Username")
    private String mUserName;

    /**
     * 评论的文章 id
     */
    @SerializedName("ArticleID")
    private int mArticleID;

    /**
     * 评论的点赞数
     */
    @SerializedName("Praises")
    private int mPraises;

    /**
     * 评论的内容
     */
    private String mContent;

    /**
     * 评论的时间
     */
    private long mTime;

    /**
     * No-argument form, leaving every field at its default value: 0, or null for strings.
     */
    public SubComments() {

    }

    /**
     * Takes the six annotated fields in declaration order; content and time stay unset.
     */
    public SubComments(int ID, int parentID, String userID, String userName, int articleID, int praises) {
        mID = ID;
        mParentID = parentID;
        mUserID = userID;
        mUserName = userName;
        mArticleID = articleID;
        mPraises = praises;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    /**
     * An int, so a missing ParentID key reads as 0.
     */
    public int getParentID() {
        return mParentID;
    }

    public void setParentID(int parentID) {
        mParentID = parentID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public int getArticleID() {
        return mArticleID;
    }

    public void setArticleID(int articleID) {
        mArticleID = articleID;
    }

    public int getPraises() {
        return mPraises;
    }

    public void setPraises(int praises) {
        mPraises = praises;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

}
