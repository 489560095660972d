/*
 * Request parameters for an article's detail. The no-argument constructor takes the current user
 * and leaves the IDs to the setters. The other constructor takes an article ID as text and an
 * explicit user, and leaves category and type at 0.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

/**
 * 文章详情请求参数
 */
public class NewsDetailGetParam
{
    @SerializedName("UserID")
    private String mUserID;

    @SerializedName("CategoryID")
    private int mCategoryID;

    @SerializedName("ArticleID")
    private int mArticleID;

    @SerializedName("ArticleType")
    private int mArticleType;

    public NewsDetailGetParam()
    {
        // Read once, at construction time.
        mUserID = UserManager.getInstance().getCurrentUserID();
    }

    public NewsDetailGetParam(String articleID, String userID)
    {
        // "123" becomes 123; text that is not a number, or null, makes parseInt throw
        // NumberFormatException.
        mArticleID = Integer.parseInt(articleID);
        mUserID = userID;
    }

    public void setCategoryID(int categoryID)
    {
        mCategoryID = categoryID;
    }

    public void setArticleID(int articleID)
    {
        mArticleID = articleID;
    }

    public void setArticleType(int articleType)
    {
        mArticleType = articleType;
    }
}
