package urun.focus.search;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.MainActivity;
import urun.focus.fragment.ArticleContentFragment;
import urun.focus.model.bean.News2;

import static org.robolectric.Shadows.shadowOf;
import static urun.focus.AppTest.fromSplash;
import static urun.focus.AppTest.waitFor;

/** The route a new user takes to the screens of search and share. */
final class Screens {

    /** Splash, first-run seeding, then the channel tabs with the first tab's news loaded. */
    static MainActivity openMain() {
        MainActivity main = fromSplash().get();
        waitFor("news", () -> newsList(main).getAdapter().getCount() > 3);
        return main;
    }

    static ListView newsList(MainActivity main) {
        return (ListView) main.findViewById(R.id.common_lv_article);
    }

    /** Taps the first article of the first tab and waits until its detail is shown. */
    static ActivityController<ArticleDetailActivity> openArticle(MainActivity main) {
        ListView list = newsList(main);
        int position = 0;
        while (((News2) list.getAdapter().getItem(position)).getImageType() >= 15) {
            position++;
        }
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        ArticleDetailActivity detail = controller.get();
        waitFor("article", () -> detail.findViewById(R.id.detail_wv_content) != null);
        // The WebView's part: the page finishes and its script reports the content height.
        WebView page = (WebView) detail.findViewById(R.id.detail_wv_content);
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        ((ArticleContentFragment) shadowOf(page).getJavascriptInterface("MyApp")).resize(400f);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return controller;
    }
}
