/*
 * Paged article-list query for one channel. The constructor only sets Type to "1", so the channel
 * ID starts as null and the page number as 0. Both must be set through the setters before sending,
 * and the page size defaults to 12.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 文章列表参数
 * */
public class PlainNewsParam
{
    /**
     * Default value for Type, which setType can replace with any string.
     */
    private final static String TYPE_PLAIN = "1";

    @SerializedName("ID")
    private String mChannelID;

    @SerializedName("PageIndex")
    private int mPageNo;

    @SerializedName("PageSize")
    private int mPageSize = 12;

    @SerializedName("Type")
    private String mType;

    /**
     * With no setChannelID call, the channel ID stays null and Gson leaves the ID key out.
     */
    public PlainNewsParam()
    {
        mType = TYPE_PLAIN;
    }

    public String getChannelID()
    {
        return mChannelID;
    }

    public void setChannelID(String channelID)
    {
        this.mChannelID = channelID;
    }

    public int getPageNo()
    {
        return mPageNo;
    }

    public void setPageNo(int pageNo)
    {
        this.mPageNo = pageNo;
    }

    public String getType()
    {
        return mType;
    }

    public void setType(String type)
    {
        this.mType = type;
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
