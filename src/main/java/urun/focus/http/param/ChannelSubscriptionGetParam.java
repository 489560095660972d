/*
 * Holds only the user ID, sent under the key UserID, for reading channel subscriptions.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

public class ChannelSubscriptionGetParam {

    @SerializedName("UserID")
    private String mUuserID;

    public ChannelSubscriptionGetParam(String userID) {
        this.mUuserID = userID;
    }
}
