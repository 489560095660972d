/*
 * Links an article to this device. The IMEI comes from DeviceUtil at construction, and the article
 * ID is the caller's string.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.util.DeviceUtil;

public class RelevanceLogParam
{
    @SerializedName("IMEI")
    private String mIMEI;

    @SerializedName("articleID")
    private String mArticleID;

    public RelevanceLogParam(String newsID)
    {
        mIMEI = DeviceUtil.getIMEI();
        mArticleID = newsID;
    }
}
