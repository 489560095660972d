/*
 * Gson bean for one article comment. It is mostly read-only, but it has mutators for the praise
 * flag and the praise and reply counts, so a shown comment can change locally without fetching it
 * again. It is Serializable so it can be passed whole between screens.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章评论,其字段与 CommentSubmitParam 的键一一对应
 */
public class ArticleComments2 implements Serializable {

    private static final long serialVersionUID = 2315804417052236041L;

    @SerializedName("id")
    private int id;

    @SerializedName("articleID")
    private int articleID;

    /**
     * ID of the user who wrote the comment.
     */
    @SerializedName("userID")
    private String userID;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("headUrl")
    private String headUrl;

    /**
     * 所属一级评论的 ID,一级评论为 -1
     */
    @SerializedName("baseParentID")
    private int baseParentID;

    /**
     * 被回复评论的 ID;与 baseParentID 不同时显示 "A 回复 B"
     */
    @SerializedName("parentID")
    private int parentID;

    /**
     * Name of the user being replied to, shown as B in "A replies to B".
     */
    @SerializedName("parentName")
    private String parentName;

    @SerializedName("comment")
    private String comment;

    /**
     * 评论时间,单位秒
     */
    @SerializedName("createTime")
    private long createTime;

    /**
     * Praise count.
     */
    @SerializedName("praises")
    private int praises;

    /**
     * 回复数
     */
    @SerializedName("comments")
    private int comments;

    /**
     * Whether the current user has praised this comment.
     */
    @SerializedName("isPraise")
    private boolean isPraise;

    /**
     * 1 为精彩评论,0 为最新评论
     */
    @SerializedName("isBest")
    private int mIsBest;

    public int getId() {
        return id;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getBaseParentID() {
        return baseParentID;
    }

    public int getParentID() {
        return parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPraises() {
        return praises;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Getter named after the field, hence the doubled "Is".
     */
    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsBest() {
        return mIsBest;
    }

    /**
     * 点赞数加一
     */
    public void autoAddPraises() {
        // Does not change isPraise, and it changes only this local copy.
        praises++;
    }

    /**
     * 回复数加上 count,count 可为负
     */
    public void updateCommentCount(int count) {
        // For example, 5 with a count of -1 gives 4; the value is not clamped.
        comments += count;
    }
}
