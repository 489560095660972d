/*
 * Serializable bean for one element record that Gson parses from the keys id, typeID, element,
 * count and isShield, with a getter and setter for each.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetElement implements Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("typeID")
    private int mTypeID;
    @SerializedName("element")
    private String mElement;
    /**
     * The count stays 0 when its key is absent from the JSON.
     */
    @SerializedName("count")
    private int mCount;
    /**
     * The shield flag is an int rather than a boolean, so callers compare it against numeric
     * values.
     */
    @SerializedName("isShield")
    private int mIsShield;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getTypeID() {
        return mTypeID;
    }

    public void setTypeID(int mTypeID) {
        this.mTypeID = mTypeID;
    }

    public String getElement() {
        return mElement;
    }

    public void setElement(String mElement) {
        this.mElement = mElement;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public int getIsShield() {
        return mIsShield;
    }

    public void setIsShield(int mIsShield) {
        this.mIsShield = mIsShield;
    }
}
