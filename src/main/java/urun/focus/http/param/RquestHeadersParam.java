/*
 * Gathers request header fields into one object. It inherits the device fields of DeviceInfo and
 * fills them from DeviceUtil in the constructor, then adds the current user ID. All values,
 * including the network type read through the application instance, are taken once when the object
 * is built. A new object is therefore needed to reflect a later network or user change.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.application.NewsApplication;
import urun.focus.model.bean.DeviceInfo;
import urun.focus.model.manager.UserManager;
import urun.focus.util.DeviceUtil;

/**
 * 请求头参数实体
 */
public class RquestHeadersParam extends DeviceInfo implements Serializable
{
    private static final long serialVersionUID = -4853547269053272121L;

    @SerializedName("UserID")
    private String mUserID;

    public RquestHeadersParam()
    {
        mUserID = UserManager.getInstance().getCurrentUserID();
        setAPPVersion(DeviceUtil.getAppVersionName());
        setBrand(DeviceUtil.getBrand());
        setNetType(DeviceUtil.getNetworkType(NewsApplication.getInstance()));
        setIMEI(DeviceUtil.getIMEI());
        setSDKVersion(DeviceUtil.getVersion());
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
