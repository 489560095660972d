/*
 * Initial interest submission made of the current user ID and the caller's list of UserInterest
 * entries, which Gson writes as the elements array. The list reference is stored without a copy.
 * Any later change the caller makes to it shows up when the object is serialized.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import urun.focus.model.bean.UserInterest;
import urun.focus.model.manager.UserManager;

/**
 * 用户兴趣初始化
 * */
public class UserInterestInitedParam implements Serializable
{
    private static final long serialVersionUID = -6465408979396445398L;
    @SerializedName("userID")
    private String mUserID;
    @SerializedName("elements")
    private ArrayList<UserInterest> mElements;

    public UserInterestInitedParam(ArrayList<UserInterest> elements)
    {
        this.mUserID = UserManager.getInstance().getCurrentUserID();
        this.mElements = elements;
    }
}
