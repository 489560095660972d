/*
 * Paged message query sent as pageNum and pageSize. The page size is fixed at 12 and has no
 * setter.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class MessageParam
{
    @SerializedName("pageNum")
    private int mPage;   //消息的页码

    @SerializedName("pageSize")
    private int mPageSize = 12;

    public MessageParam(int page)
    {
        this.mPage = page;
    }

}
