/*
 * Request body for changing a user's avatar, on top of the inherited device info. The constructor
 * takes the image string and user id, fills the visit code from PersonalCenterUtil, and fills the
 * version details from DeviceUtil.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;
import urun.focus.personal.PersonalCenterUtil;
import urun.focus.util.DeviceUtil;

public class AvatarModifyParam extends CommonParam {
    @SerializedName("file")
    private String mFile;

    @SerializedName("CustomerId")
    private String mUserID;

    @SerializedName("VisitVerify")
    private String mVisitVerify;

    /**
     * UpdateTime is never assigned in this class, so it stays null.
     */
    @SerializedName("UpdateTime")
    private String mUpdateTime;

    @SerializedName("SystemCode")
    private String mSystemCode;

    @SerializedName("VersionCode")
    private String mVersionCode;

    @SerializedName("VersionName")
    private String mVersionName;

    public AvatarModifyParam(String image, String userid) {
        mFile = image;
        mUserID = userid;
        mVisitVerify = PersonalCenterUtil.getVisiftcode();
        mSystemCode = "utf-8";
        mVersionCode = String.valueOf(DeviceUtil.getAppVersionCode());
        mVersionName = DeviceUtil.getVersion();
    }
}
