/*
 * Request data that pairs a numeric type and a string ID with the current user ID, which is read
 * from UserManager at construction.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class CommonParam {

    @SerializedName("Type")
    private int mType;

    /**
     * Stored as a String and sent under the key "ID".
     */
    @SerializedName("ID")
    private String mTypeID;

    @SerializedName("UserID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    public String getTypeID() {
        return mTypeID;
    }

    public void setTypeID(String mTypeID) {
        this.mTypeID = mTypeID;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
