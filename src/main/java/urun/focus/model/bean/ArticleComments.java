/*
 * Comment bean filled from JSON through Gson keys, with an optional list of sub-comments.
 * getSubcommentsSize reconciles the server's count with the loaded list. Two fields have no keys:
 * a one-shot flag and a free tag.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleComments implements Serializable {
    @SerializedName("ID")
    private int mCommentID;

    @SerializedName("userID")
    private String mUserID;

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("articleID")
    private String mArticleID;

    @SerializedName("content")
    private String mContent;

    @SerializedName("time")
    private long mTime;

    @SerializedName("praiseNum")
    private int mPraises;

    /**
     * This count may differ from the size of mSubComments, which getSubcommentsSize falls back to.
     */
    @SerializedName("commentCount")
    private int mSubcommentsSize;

    @SerializedName("isPraise")
    private boolean isPraise;

    @SerializedName("commentData")
    private ArrayList<SubComments> mSubComments;

    /**
     * Stays true until the first getSubcommentsSize call that finds no sub-comment list; that call
     * returns 0 and clears the flag.
     */
    private boolean mIsOne = true;

    /**
     * Free slot for any caller object; nothing in this class reads it.
     */
    private Object mTag;

    public int getCommentID() {
        return mCommentID;
    }

    public void setCommentID(int commentID) {
        this.mCommentID = commentID;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getArticleID() {
        return mArticleID;
    }

    public void setArticleID(String articleID) {
        this.mArticleID = articleID;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        this.isPraise = praise;
    }

    public int getPraises() {
        return mPraises;
    }

    public void setPraises(int praises) {
        this.mPraises = praises;
    }

    public ArrayList<SubComments> getSubComments() {
        return mSubComments;
    }

    public void setSubComments(ArrayList<SubComments> subComments) {
        this.mSubComments = subComments;
    }

    /**
     * The first call made with a null list returns 0 even if the stored count is, say, 5; the next
     * call returns 5. A stored count of -1 with a list of 3 caches and returns 3. With a non-null
     * list, the flag is left untouched.
     */
    public int getSubcommentsSize() {
        if (mIsOne && mSubComments == null) {
            mIsOne = false;
            return 0;
        } else {
            // -1 means the count is unknown: take it from the loaded list and keep it
            if (mSubcommentsSize == -1) {
                if (mSubComments == null) {
                    return 0;
                }
                mSubcommentsSize = mSubComments.size();
            }
            return mSubcommentsSize;
        }
    }

    /**
     * Setting -1 makes the next read take the count from the list, if one is present.
     */
    public void setSubcommentsSize(int subcommentsSize) {
        this.mSubcommentsSize = subcommentsSize;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

}
