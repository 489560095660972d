/*
 * Request body for NewsService.callUpdateChannels. The user ID defaults to the current user when
 * the object is created, and the setters fill the subscribed categories and area.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.model.manager.UserManager;

public class ChannelSubscriptionUpdateParam {

    /**
     * Sent as categoryIds and stored as a single string in whatever format the caller builds.
     */
    @SerializedName("categoryIds")
    private String mSubscribes;

    @SerializedName("areaID")
    private String mAreaID;

    @SerializedName("userID")
    private String mUserID = UserManager.getInstance().getCurrentUserID();

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public void setSubscribes(String subscribes) {
        this.mSubscribes = subscribes;
    }

    public void setAreaID(String areaID) {
        this.mAreaID = areaID;
    }
}
