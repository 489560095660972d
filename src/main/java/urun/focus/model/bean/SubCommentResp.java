package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson envelope for a sub-comment list response: a success flag, a status code and message, a
 * total count, and the SubCommentlistBean items under data.
 */
public class SubCommentResp {

    /**
     * The success flag and statusCode are separate fields; when a key is absent, Gson leaves the
     * default false or 0.
     */
    @SerializedName("status")
    private boolean mStatus;
    @SerializedName("totalCount")
    private int mTotalCount;
    @SerializedName("statusCode")
    private int mStatusCode;
    @SerializedName("message")
    private String mMessage;
    /**
     * Null when the response has no data key; totalCount is read on its own and is not derived
     * from this list's size.
     */
    @SerializedName("data")
    private ArrayList<SubCommentlistBean> mData;

    public boolean isStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
    }

    public ArrayList<SubCommentlistBean> getData() {
        return mData;
    }

    public void setData(ArrayList<SubCommentlistBean> data) {
        mData = data;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
