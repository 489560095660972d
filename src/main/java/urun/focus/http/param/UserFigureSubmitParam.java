/*
 * Sends a string built by the caller under the key json. Alongside it goes this device's IMEI,
 * read from DeviceUtil at construction.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.util.DeviceUtil;

public class UserFigureSubmitParam
{

    @SerializedName("json")
    private String mUserFigures;

    @SerializedName("IMEI")
    private String mIMEI;

    public UserFigureSubmitParam(String list)
    {
        mUserFigures = list;
        mIMEI = DeviceUtil.getIMEI();
    }

}
