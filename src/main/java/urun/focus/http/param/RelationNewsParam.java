/*
 * Query for news related to one article. The user ID comes from UserManager at construction, and
 * the category and article IDs are ints passed in. No setters change them afterwards.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class RelationNewsParam
{
    @SerializedName("UserID")
    private String userID;

    @SerializedName("CategoryID")
    private int categoryID;

    @SerializedName("ArticleID")
    private int articleID;

    public RelationNewsParam(int categoryID, int articleID)
    {
        this.userID = UserManager.getInstance().getCurrentUserID();
        this.categoryID = categoryID;
        this.articleID = articleID;
    }
}
