/*
 * Request parameters for a "not interested" submission. The constructor sets the article and
 * category, and the setters add category name, site name and the elements to block; fields that
 * are not set stay null. When the object goes through ParamBuilder, the null fields are left out,
 * and the elements are sent as a JSON array, e.g. {"a","b"} becomes ["a","b"].
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;

/**
 * Function: 不感兴趣（屏蔽文章的分类、来源或关键字）接口对应的请求参数
 */
public class DeleteElementParam implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    @SerializedName("articleID")
    private String mArticleID;

    @SerializedName("categoryID")
    private String mCategoryID;

    @SerializedName("categoryName")
    private String mCategoryName;

    @SerializedName("siteName")
    private String mSiteName;

    @SerializedName("elements")
    private String[] mElements;

    public DeleteElementParam(String articleID, String categoryID) {
        this.mArticleID = articleID;
        this.mCategoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public void setSiteName(String siteName) {
        this.mSiteName = siteName;
    }

    public void setElements(String[] elements) {
        this.mElements = elements;
    }
}
