/*
 * Ties the current user to this device. The constructor copies the user ID from UserManager and
 * the IMEI from DeviceUtil, and Gson sends them as UserID and IMEI. Both are taken once at
 * construction, and the setters can override them.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;
import urun.focus.util.DeviceUtil;

/**
 * 绑定登陆参数
 * */
public class LoginSyncParam
{
    @SerializedName("UserID")
    private String mUserID;

    @SerializedName("IMEI")
    private String mIMEI;

    public LoginSyncParam()
    {
        mUserID = UserManager.getInstance().getCurrentUserID();
        mIMEI = DeviceUtil.getIMEI();
    }

    public String getIMEI()
    {
        return mIMEI;
    }

    public void setIMEI(String IMEI)
    {
        this.mIMEI = IMEI;
    }

    public String getUserID()
    {
        return mUserID;
    }

    public void setUserID(String userID)
    {
        this.mUserID = userID;
    }

}
