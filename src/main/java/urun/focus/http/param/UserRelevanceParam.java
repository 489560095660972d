/*
 * Sends only this device's IMEI, which is read from DeviceUtil when the object is constructed.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.util.DeviceUtil;

public class UserRelevanceParam
{
    @SerializedName("IMEI")
    private String mIMEI;

    public UserRelevanceParam()
    {
        mIMEI = DeviceUtil.getIMEI();
    }

}
