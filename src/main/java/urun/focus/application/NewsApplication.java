/*
 * Application subclass that sets up shared services in onCreate and stores itself in a static so
 * other code can reach it through getInstance, which returns null until onCreate has run. It also
 * hands out shared objects that are created lazily: a Volley request queue and three observable
 * objects. Each is built on its first get and then reused for the rest of the process.
 */
package urun.focus.application;

import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evrolix.upgrade.config.UpgradeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.litepal.LitePal;

import urun.focus.R;
import urun.focus.model.manager.ForegroundManager;
import urun.focus.observer.FontSizeObl;
import urun.focus.observer.NewsMarkObl;
import urun.focus.observer.SwiftModeObl;
import urun.focus.service.ExpireReadNewsService;
import urun.focus.util.ImageloadUtils;

/**
 * The app's Application: initialises the database, image loading, foreground tracking and the
 * upgrade module, and clears expired read marks once per start.
 */
public class NewsApplication extends Application {

    /**
     * Passed to UpgradeConfig.init as the system ID.
     */
    private static final String SYSTEM_ID = "YOUR_SYSTEM_ID";

    /**
     * Set in onCreate.
     */
    private static NewsApplication sInstance;

    /**
     * Day and night image display options, filled from ImageloadUtils right after it is
     * initialised.
     */
    public DisplayImageOptions mDisplayOption;
    public DisplayImageOptions mDisplayOptionNight;

    private RequestQueue mRequestQueue;
    private FontSizeObl mFontSizeObl;
    private NewsMarkObl mNewsMarkObl;
    private SwiftModeObl mSwiftModeObl;

    public static NewsApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        LitePal.initialize(this);
        ImageloadUtils.init(this);
        mDisplayOption = ImageloadUtils.getDisplayOption();
        mDisplayOptionNight = ImageloadUtils.getDisplayOptionNight();
        ForegroundManager.initForeground(this);
        UpgradeConfig.init(this, SYSTEM_ID, R.drawable.ic_launcher, R.string.app_name);
        // Started on every process start.
        startService(new Intent(this, ExpireReadNewsService.class));
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context on first use, so the queue holds no activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Added without a tag, so cancelPendingRequests cannot drop it.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The tag lets cancelPendingRequests drop the request later.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing while no request has ever been queued, because the queue is created lazily.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public ImageLoader getImageLoader() {
        // Returns the library's singleton on every call.
        return ImageLoader.getInstance();
    }

    public FontSizeObl getFontSizeObl() {
        // Lazily created and then shared, so observers registered through one call are reached by
        // notifications sent through another call; the same holds for the two getters below.
        if (mFontSizeObl == null) {
            mFontSizeObl = new FontSizeObl();
        }
        return mFontSizeObl;
    }

    public NewsMarkObl getNewsMarkObl() {
        if (mNewsMarkObl == null) {
            mNewsMarkObl = new NewsMarkObl();
        }
        return mNewsMarkObl;
    }

    public SwiftModeObl getSwiftModeObl() {
        if (mSwiftModeObl == null) {
            mSwiftModeObl = new SwiftModeObl();
        }
        return mSwiftModeObl;
    }
}
