/*
 * Gson maps a server reply envelope onto this class: a success flag, an UpdateAppData payload, an
 * error code and message, paging totals, timing and log strings, and a search URL. Gson fills the
 * private fields by the JSON keys named in @SerializedName, so changing a key string stops that
 * field from being filled, while the getters and setters only read or overwrite the values. A key
 * missing from the JSON leaves its field at the Java default: false, 0 or null.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateData {

    /**
     * Read through ismStatus; stays false when the key is missing, so a reply without it looks
     * like a failure.
     */
    @SerializedName("Status")
    private boolean mStatus;

    /**
     * Stays null when the reply has no Data key, so check ismStatus before calling getmData.
     */
    @SerializedName("Data")
    private UpdateAppData mData;

    @SerializedName("ErrorType")
    private int mErrorType;

    @SerializedName("ErrorMessage")
    private String mErrorMessage;

    @SerializedName("TotalRows")
    private int mTotalRows;

    @SerializedName("TotalPages")
    private int mTotalPages;

    /**
     * Held as an int, so Gson can only fill it from a JSON number that fits in an int.
     */
    @SerializedName("TotalMilliseconds")
    private int mTotalMilliseconds;

    @SerializedName("LogPerformance")
    private String mLogPerformance;

    @SerializedName("LogPerformanceCustom")
    private String mLogPerformanceCustom;

    @SerializedName("SearchUrl")
    private String mSearchUrl;

    public boolean ismStatus() {
        return mStatus;
    }

    public void setmStatus(boolean mStatus) {
        this.mStatus = mStatus;
    }

    public UpdateAppData getmData() {
        return mData;
    }

    public void setmData(UpdateAppData mData) {
        this.mData = mData;
    }

    public int getmErrorType() {
        return mErrorType;
    }

    public void setmErrorType(int mErrorType) {
        this.mErrorType = mErrorType;
    }

    public String getmErrorMessage() {
        return mErrorMessage;
    }

    public void setmErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public int getmTotalRows() {
        return mTotalRows;
    }

    public void setmTotalRows(int mTotalRows) {
        this.mTotalRows = mTotalRows;
    }

    public int getmTotalPages() {
        return mTotalPages;
    }

    public void setmTotalPages(int mTotalPages) {
        this.mTotalPages = mTotalPages;
    }

    public int getmTotalMilliseconds() {
        return mTotalMilliseconds;
    }

    public void setmTotalMilliseconds(int mTotalMilliseconds) {
        this.mTotalMilliseconds = mTotalMilliseconds;
    }

    public String getmLogPerformance() {
        return mLogPerformance;
    }

    public void setmLogPerformance(String mLogPerformance) {
        this.mLogPerformance = mLogPerformance;
    }

    public String getmLogPerformanceCustom() {
        return mLogPerformanceCustom;
    }

    public void setmLogPerformanceCustom(String mLogPerformanceCustom) {
        this.mLogPerformanceCustom = mLogPerformanceCustom;
    }

    public String getmSearchUrl() {
        return mSearchUrl;
    }

    public void setmSearchUrl(String mSearchUrl) {
        this.mSearchUrl = mSearchUrl;
    }
}
