/*
 * Query data for one page of favorites, with the current user ID captured at construction and a
 * page size of 12.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class CollectionGetParam {

    @SerializedName("UserID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    /**
     * A fixed page size of 12, with no setter to change it.
     */
    @SerializedName("PageSize")
    private int mPageSize = 12;

    @SerializedName("PageIndex")
    private int mPageNo;

    public CollectionGetParam(int mPageNo) {
        this.mPageNo = mPageNo;
    }
}
