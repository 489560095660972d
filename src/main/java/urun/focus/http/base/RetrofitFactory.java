/*
 * Builds the two Retrofit service proxies lazily and caches them in static fields, so every caller
 * shares one instance of each until updateBaseUrl() clears them. Each service is built by its own
 * create method with an OkHttp client from getOkHttpClient(). That client sends every request
 * through a header interceptor and then a logging interceptor. Clearing the cache makes the next
 * do*Service() call rebuild the proxy, which reads the base URL again.
 */
package urun.focus.http.base;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import urun.focus.application.NewsApplication;
import urun.focus.config.UrlManager;
import urun.focus.http.interfaces.NewsService;
import urun.focus.http.interfaces.UserCenterService;
import urun.focus.model.manager.UserManager;
import urun.focus.util.DeviceUtil;
import urun.focus.util.LogUtil;

/**
 * Function: 根据需求生成各RetrofitService子类对象
 */

public class RetrofitFactory {

    /**
     * Timeout in seconds, used for both connecting and reading.
     */
    private static final int DEFAULT_OVERTIME = 60;
    /**
     * Cached proxies shared by all callers; null means the next getter call must build one.
     */
    private static NewsService sNewsService;
    private static UserCenterService sUserCenterService;


    /**
     * Uses a check, then a lock on the class, then a second check, so two threads racing on a null
     * cache build one proxy and not two.
     */
    public static UserCenterService doUserCenterService() {
        if (sUserCenterService == null) {
            synchronized (RetrofitFactory.class) {
                if (sUserCenterService == null) {
                    sUserCenterService = createUserCenterRetrofit();
                }
            }
        }
        return sUserCenterService;
    }

    /**
     * The base URL is a fixed literal, so a rebuild after updateBaseUrl() yields the same host for
     * this service.
     */
    private static UserCenterService createUserCenterRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://usercenter.example:38015/ucalpha/")
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(UserCenterService.class);
    }

    public static NewsService doNewsService() {
        if (sNewsService == null) {
            synchronized (RetrofitFactory.class) {
                if (sNewsService == null) {
                    sNewsService = createNewsRetrofit();
                }
            }
        }
        return sNewsService;
    }

    /**
     * UrlManager.HOST is read only when the proxy is built, so a changed host takes effect only
     * after updateBaseUrl() has cleared the cached proxy.
     */
    private static NewsService createNewsRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlManager.HOST)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(NewsService.class);
    }

    /**
     * A new client is built on each call, so the two services do not share a connection pool.
     */
    private static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request bodies carry passwords, so only the request line is logged
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The header interceptor is added before the logging interceptor, so the logged request
        // already carries the added headers.
        return new OkHttpClient.Builder()
                .addInterceptor(getRequestHeaderInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(DEFAULT_OVERTIME, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_OVERTIME, TimeUnit.SECONDS)
                .build();
    }

    private static Interceptor getRequestHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // header() replaces any existing value with the same name. All values are read on
                // each request, so a change of login or network shows up on the next call without
                // a rebuild.
                Request request = originalRequest.newBuilder()
                        .header("UserID", UserManager.getInstance().getCurrentUserID())
                        .header("AppVersion", DeviceUtil.getAppVersionName())
                        .header("Brand", DeviceUtil.getBrand())
                        .header("NetType", DeviceUtil.getNetworkType(NewsApplication.getInstance()))
                        .header("IMEI", DeviceUtil.getIMEI())
                        .header("SdkVersion", DeviceUtil.getVersion())
                        .header("deviceType", "1")
                        .build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * 当域名发生改变时，需要清空全部的Retrofit对象
     */
    public static void updateBaseUrl() {
        // Only the cached references are dropped. Proxies that callers already hold keep their old
        // base URL.
        LogUtil.d("ForegroundCallbacks", "清空Retrofit对象");
        sNewsService = null;
        sUserCenterService = null;
    }

}
