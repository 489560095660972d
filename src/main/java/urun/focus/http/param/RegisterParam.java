/*
 * Registration body that uses the same JSON keys as the login request. The constructor sets only
 * the account, password, a fixed system ID and AccountType 4. Nickname, head URL and Ukey stay
 * null, so Gson omits them, and Sex is sent as 0.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * 注册请求参数
 * */
public class RegisterParam
{
    @SerializedName("Account")
    private String mAccount;

    @SerializedName("Password")
    private String mPassword;

    @SerializedName("AccountType")
    private int mAccountType;

    @SerializedName("NickName")
    private String mNickName;

    @SerializedName("HeadUrl")
    private String mHeadUrl;

    @SerializedName("Sex")
    private int mSex;

    @SerializedName("SystemID")
    private String mSystemID;

    @SerializedName("Ukey")
    private String mUkey;

    public RegisterParam(String account, String pwd)
    {
        mAccount = account;
        mPassword = pwd;
        mSystemID = "YOUR_SYSTEM_ID";
        mAccountType = 4;
    }
}
