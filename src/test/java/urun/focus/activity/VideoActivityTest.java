/*
 * Builds VideoActivity from newIntent with a URL and checks that its WebView loaded that URL. It
 * then enters full screen through the WebChromeClient the activity set on the WebView.
 * onShowCustomView must hide the WebView and turn the screen to landscape. A Back key press must
 * leave full screen, call the callback's onCustomViewHidden, and show the WebView again.
 */
package urun.focus.activity;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import urun.focus.AppTest;
import urun.focus.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player, started by its explicit intent with a video URL: it plays the page in its
 * WebView and switches to full screen and back.
 */
public class VideoActivityTest extends AppTest {

    @Test
    public void playsUrlWithFullScreen() {
        String url = "http://news.example:5002/article/1.html";
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        WebView video = (WebView) activity.findViewById(R.id.video_wv_video);
        assertEquals(url, shadowOf(video).getLastLoadedUrl());

        // A one-element array lets the anonymous callback set a flag, because a captured local
        // must be effectively final.
        final boolean[] hidden = new boolean[1];
        // A bare View is passed as the custom view, as a WebView would pass its full-screen
        // player.
        View player = new View(activity);
        shadowOf(video).getWebChromeClient().onShowCustomView(player, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertTrue(activity.isFullView());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Only the key-down event is sent, straight to onKeyDown; while in full view it must leave
        // full screen rather than close the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFullView());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, video.getVisibility());
    }
}
