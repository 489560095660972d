package urun.focus.http.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import urun.focus.util.LogUtil;

/**
 * Callback of the user centre API. Each call ends in exactly one of onSuccess (HTTP 2xx with a
 * body whose StatusCode is 200), onError (any other answer) or onFailure (no answer). The default
 * onError and onFailure only log.
 */
public abstract class AccountCallBack<T extends BaseAccountResponse> implements Callback<T> {

    private static final String TAG = "AccountCallBack";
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
        onFailure(t);
    }

    public abstract void onSuccess(T t);

    public void onError(int statusCode, String message) {
        LogUtil.e(TAG, "onError: " + statusCode + " " + message);
    }

    public void onFailure(Throwable t) {
        LogUtil.e(TAG, "onFailure: " + t);
    }
}
