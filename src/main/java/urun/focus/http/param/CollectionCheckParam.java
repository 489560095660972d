/*
 * Request body for NewsService.callAddFavorites, naming an article and category for the current
 * user, whose ID is read at construction. The state field travels under the key "id".
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

/**
 * Function: 收藏查询
 */

public class CollectionCheckParam {

    /**
     * The Java name and the JSON key differ: getState and setState read and write the "id" value.
     */
    @SerializedName("id")
    private int mState;

    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("articleID")
    private int mArticleID;

    @SerializedName("categoryID")
    private int mCategoryID;

    public int getState() {
        return mState;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public int getArticleID() {
        return mArticleID;
    }

    public void setArticleID(int mArticleID) {
        this.mArticleID = mArticleID;
    }

    public int getCategoryID() {
        return mCategoryID;
    }

    public void setCategoryID(int mCategoryID) {
        this.mCategoryID = mCategoryID;
    }
}
