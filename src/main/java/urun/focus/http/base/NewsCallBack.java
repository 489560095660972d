package urun.focus.http.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import urun.focus.util.LogUtil;

/**
 * Callback of the news API. Each call ends in exactly one of onSuccess (HTTP 2xx with a body
 * whose statusCode is 200), onError (any other answer), onFailure (no answer) or onCanceled (the
 * call was cancelled). The default onError, onFailure and onCanceled only log.
 */
public abstract class NewsCallBack<T extends BaseResponse> implements Callback<T> {

    private static final String TAG = "NewsCallBack";
    private static final int SUCCESS_CODE = 200;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onError(response.code(), response.message());
        } else if (body.getStatusCode() == SUCCESS_CODE) {
            onSuccess(body);
        } else {
            onError(body.getStatusCode(), body.getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            onCanceled();
        } else {
            onFailure(t);
        }
    }

    public abstract void onSuccess(T t);

    public void onError(int code, String msg) {
        LogUtil.e(TAG, "onError: " + code + " " + msg);
    }

    public void onFailure(Throwable t) {
        LogUtil.e(TAG, "onFailure: " + t);
    }

    public void onCanceled() {
        LogUtil.d(TAG, "onCanceled");
    }
}
