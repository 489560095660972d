package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One reply in a sub-comment list, read by Gson: id, text, creation time, the author and the
 * replied-to user as SubCommentUserBean, a boxed praise count, and whether the current user has
 * praised it, plus an untyped tag that callers can attach.
 */
public class SubCommentlistBean {

    @SerializedName("commentID")
    private int commentID;
    @SerializedName("content")
    private String content;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("user")
    private SubCommentUserBean mUser;
    /**
     * Null when the JSON has no repliedUser key.
     */
    @SerializedName("repliedUser")
    private SubCommentUserBean mRepliedUser;
    //点赞总数,用户是否点过赞
    @SerializedName("praiseNum")
    private Integer mPraiseNum;
    @SerializedName("isPraise")
    private boolean isPraise;
    //方便操作数据
    private Object mObject;

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public SubCommentUserBean getUser() {
        return mUser;
    }

    public void setUser(SubCommentUserBean user) {
        mUser = user;
    }

    public SubCommentUserBean getRepliedUser() {
        return mRepliedUser;
    }

    /**
     * Returns a boxed Integer that is null when praiseNum is absent, so unboxing it into an int
     * then throws NullPointerException.
     */
    public Integer getPraiseNum() {
        return mPraiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        mPraiseNum = praiseNum;
    }

    /**
     * A missing isPraise key leaves false.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public void setRepliedUser(SubCommentUserBean repliedUser) {
        mRepliedUser = repliedUser;
    }

    /**
     * Returns whatever object was last passed to setTag; the class itself never reads it.
     */
    public Object getTag() {
        return mObject;
    }

    public void setTag(Object tag) {
        mObject = tag;
    }
}
