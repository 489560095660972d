/*
 * Paged video query sent as pageNum and pageSize, with the page size fixed at 9.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class VideoParam
{
    @SerializedName("pageSize")
    private int mPageSize = 9;

    @SerializedName("pageNum")
    private int mPageNo;

    public VideoParam(int pageNo)
    {
        this.mPageNo = pageNo;
    }

}
