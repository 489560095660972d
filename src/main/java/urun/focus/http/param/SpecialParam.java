/*
 * Carries a single special ID string, sent under the JSON key specialID.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class SpecialParam
{
    @SerializedName("specialID")
    private String mSpecialID;

    public SpecialParam(String specialID)
    {
        this.mSpecialID = specialID;
    }
}
