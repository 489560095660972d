/*
 * Request body carrying a caller-built JSON string and a visit code, both passed in by the caller,
 * with the inherited device info.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.http.base.CommonParam;

public class BaseAccountParam extends CommonParam {
    @SerializedName("json")
    private String mJson;
    
    @SerializedName("VisitVerify")
    private String mVisitVerify = "";
    
    public BaseAccountParam(String json, String visitVerify) {
        mJson = json;
        mVisitVerify = visitVerify;
    }
}
