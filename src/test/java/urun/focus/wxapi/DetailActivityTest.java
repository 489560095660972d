package urun.focus.wxapi;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.model.bean.News;

import static org.junit.Assert.assertTrue;

/**
 * The old article detail, started by its explicit intent with a news item: it loads the article,
 * its related articles and its comments through the old MobileApi requests.
 */
public class DetailActivityTest extends AppTest {

    @Test
    public void loadsArticleRelatedAndComments() {
        News news = new Gson().fromJson("{\"newsId\":\"1\",\"type\":1,\"channelId\":\"1\",\"title\":\"t\"}", News.class);
        Intent intent = DetailActivity.newIntentForNews(RuntimeEnvironment.getApplication(), news);
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        waitFor("article", () -> activity.mNewsDetail != null);
        waitFor("related news", () -> ((ListView) activity.findViewById(R.id.detail_lv_relation)).getAdapter().getCount() > 0);
        waitFor("comments", () -> ((ListView) activity.findViewById(R.id.detail_lv_comment)).getAdapter().getCount() > 0);
        String text = visibleText(activity.getWindow().getDecorView());
        System.out.println(text);
        assertTrue(text, ((TextView) activity.findViewById(R.id.detail_tv_comment_count)).getText().length() > 0);
    }
}
