/*
 * Mutable holder that pairs a user ID with subscribe and unsubscribe strings and a city ID and
 * name. All five are set at construction and can each be replaced through a setter.
 */
package urun.focus.model.bean;

public class ChannelVersion {
    private String mUserID;
    /**
     * Subscibe and UnSubscibe are single Strings holding whatever text form the caller builds.
     */
    private String mSubscibe;
    private String mUnSubscibe;
    private int mCityID;
    private String mCityName;

    public ChannelVersion(String userID, String subscibe, String unSubscibe,
                          int cityID, String cityName) {
        this.mUserID = userID;
        this.mSubscibe = subscibe;
        this.mUnSubscibe = unSubscibe;
        this.mCityID = cityID;
        this.mCityName = cityName;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public String getSubscibe() {
        return mSubscibe;
    }

    public void setSubscibe(String subscibe) {
        this.mSubscibe = subscibe;
    }

    public String getUnSubscibe() {
        return mUnSubscibe;
    }

    public void setUnSubscibe(String unSubscibe) {
        this.mUnSubscibe = unSubscibe;
    }

    public int getCityID() {
        return mCityID;
    }

    public void setCityID(int cityID) {
        this.mCityID = cityID;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }
}
