/*
 * Weibo list query in which base_app, page and count are all strings supplied by the caller. Any
 * number formatting is therefore done by the caller before construction.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 微博接口参数
 * */
public class WeiboListParam
{
    @SerializedName("base_app")
    private String mBaseAPP;

    @SerializedName("page")
    private String mPage;

    @SerializedName("count")
    private String mCount;

    public WeiboListParam(String baseAPP, String page, String count)
    {
        this.mBaseAPP = baseAPP;
        this.mPage = page;
        this.mCount = count;
    }

}
