/*
 * Gson maps each server reply onto this generic envelope, which holds a status flag, a numeric
 * status code, a message, a typed data payload and a total count. Callers read the payload through
 * getData() and the paging total through getTotalCount(). The second constructor turns the older
 * flag-style result into a status code and then delegates to the first.
 */
package urun.focus.http.base;

import com.google.gson.annotations.SerializedName;

/**
 * Function: 服务端返回数据对应的基类
 */
public class BaseResponse<T> {

    @SerializedName("status")
    private boolean mStatus;

    @SerializedName("statusCode")
    private int mStatusCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private T mData;

    @SerializedName("total")
    private int mTotalCount;

    /**
     * Leaves mStatus at its default of false, so only the flag-style constructor or Gson can set
     * it.
     */
    public BaseResponse(int statusCode ,String message, T data, int totalCount) {
        mStatusCode = statusCode;
        mMessage = message;
        mData = data;
        mTotalCount = totalCount;
    }

    /**
     * Older answers carried a state flag: a true state stands for 200, otherwise the error type
     * is the status code.
     */
    public BaseResponse(boolean state, int errorType, String errorMessage, T data, int totalCount) {
        // Example: (true, 500, ...) stores code 200, while (false, 404, ...) stores 404. The flag
        // is assigned after delegation because the four-argument constructor does not touch it.
        this(state ? 200 : errorType, errorMessage, data, totalCount);
        mStatus = state;
    }

    public boolean isStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public T getData() {
        return mData;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
}
