/*
 * Login request body for Gson, filled in one of two ways: account and password, or account with
 * profile data (nickname, head URL, sex). Both constructors that take arguments set the same fixed
 * system ID. The no-argument constructor leaves every field at null or 0, and no constructor
 * assigns mUkey.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录请求参数
 * */
public class LoginParam implements Serializable
{
    private static final long serialVersionUID = -1044992867487262042L;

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

    public LoginParam()
    {

    }

    /**
     * loginMode is stored as AccountType. Nickname, head URL and sex stay null or 0.
     */
    public LoginParam(String account, String pwd, int loginMode)
    {
        mAccount = account;
        mPassword = pwd;
        mAccountType = loginMode;
        mSystemID = "YOUR_SYSTEM_ID";
    }

    /**
     * The password stays null here, so Gson's default output leaves the Password key out.
     */
    public LoginParam(String account, int accountType, String nickName, String headUrl, int sex)
    {
        mAccount = account;
        mAccountType = accountType;
        mNickName = nickName;
        mHeadUrl = headUrl;
        mSex = sex;
        mSystemID = "YOUR_SYSTEM_ID";
    }
}
