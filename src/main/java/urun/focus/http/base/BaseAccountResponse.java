package urun.focus.http.base;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the user centre: {"StatusCode":int, "Message":String, "Data":T}.
 */
public class BaseAccountResponse<T> {

    @SerializedName("StatusCode")
    private int mStatusCode;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("Data")
    private T mData;

    public BaseAccountResponse(int statusCode, String message, T data) {
        mStatusCode = statusCode;
        mMessage = message;
        mData = data;
    }

    /**
     * Older answers carried a state flag and an error type: a true state stands for 200, otherwise
     * the error type is the status code.
     */
    public BaseAccountResponse(boolean state, int errorType, String errorMessage, T data) {
        this(state ? 200 : errorType, errorMessage, data);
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
}
