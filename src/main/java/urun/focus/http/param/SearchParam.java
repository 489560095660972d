/*
 * Keyword search query. The user ID is read at construction, the page size is fixed at 12 and the
 * page index is stored as given. isGlobal is sent under IsOverAll. There are no setters, so
 * nothing changes after construction.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class SearchParam
{
    @SerializedName("UserID")
    private String mUserId;

    @SerializedName("Keyword")
    private String mKeyword;

    @SerializedName("PageIndex")
    private int mPageNo;

    @SerializedName("PageSize")
    private int mPageSize;

    @SerializedName("IsOverAll")
    private boolean isGlobal;

    public SearchParam(String keyword, int pageNo, boolean isGlobal)
    {
        this.mUserId = UserManager.getInstance().getCurrentUserID();
        this.mKeyword = keyword;
        this.mPageSize = 12;
        this.mPageNo = pageNo;
        this.isGlobal = isGlobal;
    }
}
