/*
 * Query parameters for fetching article comments a page at a time, keyed by article and base
 * parent comment. The current user ID is read from UserManager in both constructors. The
 * three-argument constructor fixes the page size at 10, while the no-argument one leaves all
 * numbers at zero for the setters to fill.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;

/**
 * Function: 文章评论信息获取接口
 */
public class ArticleCommentsGetParam implements Serializable {

    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 2523840028052727165L;
    @SerializedName("UserID")
    private String mUserID;

    @SerializedName("BaseParentID")
    private int mBaseParentID;

    @SerializedName("ArticleID")
    private int mArticleID;
    /**
     * The mPageNo field is sent under the key PageIndex.
     */
    @SerializedName("PageIndex")
    private int mPageNo;

    @SerializedName("PageSize")
    private int mPageSize;

    /**
     * Leaves the article ID, parent ID, page and page size at zero until the setters run.
     */
    public ArticleCommentsGetParam() {
        mUserID = UserManager.getInstance().getCurrentUserID();
    }

    public ArticleCommentsGetParam(int baseParentID, int articleID, int pageNo) {
        this.mBaseParentID = baseParentID;
        this.mArticleID = articleID;
        this.mPageNo = pageNo;
        // Fixed at 10 items per page unless setPageSize changes it later.
        mPageSize = 10;
        mUserID = UserManager.getInstance().getCurrentUserID();
    }

    public int getArticleID() {
        return mArticleID;
    }

    public void setArticleID(int mArticleID) {
        this.mArticleID = mArticleID;
    }

    public int getBaseParentID() {
        return mBaseParentID;
    }

    public void setBaseParentID(int mBaseParentID) {
        this.mBaseParentID = mBaseParentID;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }
}
