/*
 * Volley request, fixed to GET, whose JSON answer is parsed by Gson into the given class. Volley
 * calls parseNetworkResponse off the main thread and then passes the parsed object to
 * deliverResponse, which hands it to the listener. Parse problems go to the error listener
 * instead.
 */
package urun.focus.http.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * Volley GET request whose JSON answer Gson parses into the given class.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Each request has its own Gson instance.
     */
    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mClazz = clazz;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset from the response headers, or Volley's default
            // charset when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry comes from the response headers, so Volley caches the answer as the
            // server allows.
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both parse failures become a ParseError, which Volley passes to the error listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Called on the main thread with the parsed object.
        mListener.onResponse(response);
    }
}
