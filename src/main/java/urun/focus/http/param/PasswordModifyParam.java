/*
 * Password-change body that pairs the new password with the current user's ID. The ID is read once
 * in the constructor and sent under the key ID.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class PasswordModifyParam
{
    @SerializedName("Password")
    private String mPassword;

    @SerializedName("ID")
    private String mUserId;

    public PasswordModifyParam(String password)
    {
        mUserId = UserManager.getInstance().getCurrentUserID();
        mPassword = password;
    }
}
