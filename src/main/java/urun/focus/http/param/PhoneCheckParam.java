/*
 * Wraps one account string and sends it under the lowercase JSON key account.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class PhoneCheckParam
{
    @SerializedName("account")
    private String mUserName;

    public PhoneCheckParam(String userName)
    {
        mUserName = userName;
    }
}
