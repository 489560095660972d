/*
 * Tracks whether any of the application's activities is showing, using activity lifecycle events.
 * get() keeps one instance per Application and registers it with that Application. A resume
 * cancels any pending background check and tells listeners onBecameForeground if the app was in
 * the background. A pause posts a delayed check on the main-thread handler, and that check tells
 * listeners onBecameBackground only if no resume came in between. The flags and the pending check
 * are changed only in these callbacks and in that posted check.
 */
package urun.focus.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (the first resume after being in the
 * background) and when it goes to the background (a pause with no resume within CHECK_DELAY,
 * so moving between the app's own screens does not count).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Delay in milliseconds, as postDelayed expects. For example, a pause in one screen followed
     * by a resume in the next 200 ms later cancels the check, so no background event is sent.
     */
    private static final long CHECK_DELAY = 500;

    /**
     * Cached instance; get replaces it when called with a different Application.
     */
    private static ForegroundCallbacks sInstance;

    private final Application mApplication;
    /**
     * Bound to the main looper so the delayed check runs on the same thread as the lifecycle
     * callbacks that change the flags.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets notification loops iterate a snapshot while listeners are added.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts false, so the very first resume reports onBecameForeground.
     */
    private boolean isForeground;
    private boolean isPaused = true;
    /**
     * The pending background check, or null when none is posted.
     */
    private Runnable mCheck;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Returns the callbacks of the context's application, registering them on first use.
     */
    public static ForegroundCallbacks get(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Compares by identity, so a different Application gets a fresh instance that is
        // registered with it.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new ForegroundCallbacks(application);
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    private ForegroundCallbacks(Application application) {
        mApplication = application;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        // Read before isForeground is set, otherwise listeners could never be told of a return.
        boolean wasBackground = !isForeground;
        isForeground = true;
        // Cancelling the posted check is what stops a screen-to-screen switch from counting as
        // going to the background.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
            mCheck = null;
        }
        if (wasBackground) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;
        // Drops an earlier check so at most one check is pending and the delay is counted from the
        // latest pause.
        if (mCheck != null) {
            mHandler.removeCallbacks(mCheck);
        }
        mCheck = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later resume does not try to remove a check that has already
                // run.
                mCheck = null;
                // Reports only a real change: the app must still be paused and not already in the
                // background.
                if (isForeground && isPaused) {
                    isForeground = false;
                    for (Listener listener : mListeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        };
        mHandler.postDelayed(mCheck, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
