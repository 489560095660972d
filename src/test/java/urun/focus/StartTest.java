package urun.focus;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import urun.focus.activity.MainActivity;
import urun.focus.model.manager.CityManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.parse.SearchSpDataParse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The start: a first run along the launcher route (the manifest's launcher activity, the splash,
 * the main screen), printing what the main screen shows.
 */
public class StartTest extends RouteTest {

    /** Interests picked and sent, the splash's host lookup and seeding, the channels as tabs. */
    @Test
    public void firstRunReachesMainScreenWithNews() throws Exception {
        Activity guide = launch();
        ListView interests = (ListView) guide.findViewById(R.id.guide_lv);
        // row 4 is 科技, its first tag 人工智能
        ViewGroup tags = (ViewGroup) interests.getAdapter().getView(4, null, interests).findViewById(R.id.recommed_categroy_tagview);
        tags.getChildAt(0).performClick();
        MainActivity main = toMain(guide).get();
        System.out.println(visibleText(page(main).getRootView()));

        assertEquals(Arrays.asList("推荐", "要闻", "科技", "北京", "段子"), tabs(main));
        // the recommend tab ranks the picked interest first
        assertEquals("人工智能大模型走进课堂", news(main).get(0));
        waitFor("host looked up", () -> new SettingManager().getCurrentHost().equals("http://news.example:5002/"));
        waitFor("hot words", () -> new SearchSpDataParse().getHotWords().size() > 0);
        assertFalse(new CityManager().getCities().isEmpty());
    }
}
