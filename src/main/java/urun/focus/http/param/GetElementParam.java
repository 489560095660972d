/*
 * Holds the query for a paged element list, which Gson writes under the capitalized keys named in
 * each @SerializedName. The constructor reads the current user ID from UserManager and fixes the
 * page size at 30. Every field also has a setter, so a caller can change any value before the
 * object is sent.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.model.manager.UserManager;

/**
 * 新闻列表请求参数
 * */
public class GetElementParam implements Serializable
{
    @SerializedName("UserID")
    private String mUserID;

    @SerializedName("Type")
    private int mType;

    @SerializedName("IsShield")
    private int mIsShield;

    @SerializedName("PageIndex")
    private int mPageIndex;

    @SerializedName("PageSize") //每页数量
    private int mPageSize;

    /**
     * The user ID is read only once, here. An object built before a login or a user switch keeps
     * the old ID until setUserID is called. pageIndex is stored as given, with no range check.
     */
    public GetElementParam(int type, int shield, int pageIndex)
    {
        mUserID = UserManager.getInstance().getCurrentUserID();

        mType = type;
        mIsShield = shield;
        mPageIndex = pageIndex;
        mPageSize = 30;
    }

    public String getUserID()
    {
        return mUserID;
    }

    public void setUserID(String userID)
    {
        this.mUserID = userID;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        this.mType = type;
    }

    public int getIsShield()
    {
        return mIsShield;
    }

    public void setIsShield(int isShield)
    {
        this.mIsShield = isShield;
    }

    public int getPageIndex()
    {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex)
    {
        this.mPageIndex = pageIndex;
    }

    public int getPageSize()
    {
        return mPageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.mPageSize = pageSize;
    }
}
