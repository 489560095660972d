/*
 * Holds a channel fragment's tab index, channel id and name, city id and name, and three flags. It
 * turns them into and out of an Android Parcel so they can travel in a fragment's arguments
 * bundle.
 */
package urun.focus.application;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of a channel fragment: its tab, channel and, for the city channel, the city.
 */
public class BaseFragmentArgs implements Parcelable {

    private int mTabIndex;
    private String mChannelID;
    private String mChannelName;
    private String mCityID;
    private String mCityName;
    /**
     * A new instance has every flag false, every string null and a tab index of 0 until the
     * setters run.
     */
    private boolean isCityChannel;
    private boolean isCityChanged;
    private boolean isFirstTimeRefresh;

    public BaseFragmentArgs() {
    }

    /**
     * Reads in the order writeToParcel writes: the int, then five strings, then three bytes. A
     * change to the order in one method must be made in the other.
     */
    protected BaseFragmentArgs(Parcel in) {
        mTabIndex = in.readInt();
        mChannelID = in.readString();
        mChannelName = in.readString();
        mCityID = in.readString();
        mCityName = in.readString();
        // Each flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        isCityChannel = in.readByte() != 0;
        isCityChanged = in.readByte() != 0;
        isFirstTimeRefresh = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTabIndex);
        dest.writeString(mChannelID);
        dest.writeString(mChannelName);
        dest.writeString(mCityID);
        dest.writeString(mCityName);
        dest.writeByte((byte) (isCityChannel ? 1 : 0));
        dest.writeByte((byte) (isCityChanged ? 1 : 0));
        dest.writeByte((byte) (isFirstTimeRefresh ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild an instance when a bundle holding one is read back.
     */
    public static final Creator<BaseFragmentArgs> CREATOR = new Creator<BaseFragmentArgs>() {
        @Override
        public BaseFragmentArgs createFromParcel(Parcel in) {
            return new BaseFragmentArgs(in);
        }

        @Override
        public BaseFragmentArgs[] newArray(int size) {
            return new BaseFragmentArgs[size];
        }
    };

    public void setTabIndex(int tabIndex) {
        this.mTabIndex = tabIndex;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public void setChannelID(String channelID) {
        this.mChannelID = channelID;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public String getCityID() {
        return mCityID;
    }

    public void setCityID(String cityID) {
        this.mCityID = cityID;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public boolean isCityChannel() {
        return isCityChannel;
    }

    public void setCityChannel(boolean cityChannel) {
        this.isCityChannel = cityChannel;
    }

    public boolean isCityChanged() {
        return isCityChanged;
    }

    public void setCityChanged(boolean cityChanged) {
        this.isCityChanged = cityChanged;
    }

    public boolean isFirstTimeRefresh() {
        return isFirstTimeRefresh;
    }

    public void setFirstTimeRefresh(boolean firstTimeRefresh) {
        this.isFirstTimeRefresh = firstTimeRefresh;
    }
}
