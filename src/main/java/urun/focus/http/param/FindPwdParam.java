package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 找回密码请求参数
 */
public class FindPwdParam
{
    @SerializedName("Account")
    private String mAccount;

    @SerializedName("Password")
    private String mPassword;

    @SerializedName("SystemID")
    private String mSystemID;

    /**
     * Sets a new password for the phone account; the keys and system ID are those of RegisterParam.
     */
    public FindPwdParam(String phone, String password)
    {
        mAccount = phone;
        mPassword = password;
        mSystemID = "YOUR_SYSTEM_ID";
    }
}
