package urun.focus.http.base;

import com.google.gson.annotations.SerializedName;

/**
 * Function: 服务端返回数据对应的基类
 */
public class BaseResponse<T> {

    @SerializedName("statusCode")
    private int mStatusCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private T mData;

    @SerializedName("total")
    private int mTotalCount;

    public BaseResponse(int statusCode ,String message, T data, int totalCount) {
        mStatusCode = statusCode;
        mMessage = message;
        mData = data;
        mTotalCount = totalCount;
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
