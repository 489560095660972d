/*
 * Request body for an app check: adds a fixed id and a VisitVerify code to the inherited device
 * info. The code is read from PersonalCenterUtil when the object is constructed.
 */
package urun.focus.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;
import urun.focus.personal.PersonalCenterUtil;

public class APPCheckParam extends CommonParam {
    @SerializedName("id")
    private String mID = "YOUR_APP_ID";
    @SerializedName("VisitVerify")
    private String mVisitVerify = "";

    public APPCheckParam(Context context) {
        mVisitVerify = PersonalCenterUtil.getVisiftcode();
    }
}
