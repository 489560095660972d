package urun.focus.setting;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import urun.focus.R;
import urun.focus.activity.MessageActivity;
import urun.focus.activity.SpecialActivity;
import urun.focus.activity.UserRelevanceActivity;
import urun.focus.model.bean.ReadNews;
import urun.focus.service.ExpireReadNewsService;

import static org.junit.Assert.assertEquals;

public class OtherScreensTest extends ScreenTest {

    private static String shown(Activity screen, int listId) {
        return visibleText(screen.findViewById(R.id.actionbar)) + "|" + ((AdapterView<?>) screen.findViewById(listId)).getCount();
    }

    @Test
    public void messagesRelevanceAndSpecialOpen() {
        assertEquals("专题|0", shown(fromDrawer("我的消息", MessageActivity.class), R.id.message_lv_message));
        assertEquals("兴趣画像|0", shown(start(UserRelevanceActivity.class), R.id.user_relevance_gv_relevances));
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, SpecialActivity.newIntent(app(), "1")).setup().get();
        assertEquals("专题|0", shown(special, R.id.special_lv_special));
    }

    @Test
    public void expiredReadMarksAreRemovedAtStart() throws Exception {
        long day = 24L * 60 * 60 * 1000;
        for (int age : new int[]{0, 29, 31, 400}) {
            ReadNews read = new ReadNews(age);
            read.setAddOn(System.currentTimeMillis() - age * day);
            read.save();
        }
        // The service the app started when it came up, run as the framework would.
        Robolectric.buildIntentService(ExpireReadNewsService.class, startedService(ExpireReadNewsService.class)).create().handleIntent();
        List<Integer> kept = new ArrayList<>();
        for (ReadNews read : DataSupport.findAll(ReadNews.class)) {
            kept.add(read.getNewsID());
        }
        assertEquals("[0, 29]", kept.toString());
    }
}
