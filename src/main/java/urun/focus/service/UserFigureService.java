/*
 * Background uploader for user-figure records. A caller builds the start intent with newIntent;
 * onHandleIntent, on the service's worker thread, turns the list into JSON, appends it as a query
 * parameter to the submit API URL and enqueues a Volley GsonRequest on the application's queue.
 * The request completes after onHandleIntent returns. On success the local figure store is cleared
 * only if the list came from it; on failure the error is only logged and nothing is cleared.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.UserFigureSubmitParam;
import urun.focus.http.response.UserFigureResp;
import urun.focus.model.bean.UserFigure;
import urun.focus.util.LogUtil;

/**
 * 在后台向服务器提交用户画像
 */
public class UserFigureService extends IntentService {

    private static final String TAG = "UserFigureService";
    /**
     * Extra keys shared by newIntent and onHandleIntent; both sides must use the same strings.
     */
    private static final String USER_FIGURES = "user_figures";
    private static final String IS_FROM_DB = "is_from_db";

    public UserFigureService() {
        super(TAG);
    }

    /**
     * @param isFromDB true when the figures were read from the local store, which is then cleared
     *                 once the upload succeeds
     */
    public static Intent newIntent(Context context, ArrayList<UserFigure> userFigures, boolean isFromDB) {
        Intent intent = new Intent(context, UserFigureService.class);
        intent.putExtra(USER_FIGURES, userFigures);
        intent.putExtra(IS_FROM_DB, isFromDB);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Unchecked cast; a missing extra yields null, which Gson writes as the text "null".
        ArrayList<UserFigure> userFigures = (ArrayList<UserFigure>) intent.getSerializableExtra(USER_FIGURES);
        // Final so the anonymous success listener can read it after this method has returned.
        final boolean isFromDB = intent.getBooleanExtra(IS_FROM_DB, false);
        // The JSON travels in the URL built by ParamBuilder.toUri, not in a request body.
        String url = MobileApi.submitUserFigure()
                + ParamBuilder.toUri(new UserFigureSubmitParam(new Gson().toJson(userFigures)));
        GsonRequest<UserFigureResp> request = new GsonRequest<>(url, UserFigureResp.class,
                new Response.Listener<UserFigureResp>() {
                    @Override
                    public void onResponse(UserFigureResp response) {
                        // Only a list read from the store clears it, so uploading a fresh list
                        // leaves any stored records in place.
                        if (isFromDB) {
                            new UserFigureManager().clearUserFigures();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The "" + keeps a null message from being passed as null to the logger.
                LogUtil.e(TAG, "" + error.getMessage());
            }
        });
        // Enqueueing returns at once, so the callbacks above run later, outside onHandleIntent.
        NewsApplication.getInstance().addToRequestQueue(request);
    }
}
