package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import urun.focus.model.bean.News2;
import urun.focus.model.manager.NewsCacheManager;

public class NewsCacheService extends IntentService {
    private static final String NEWSES = "newses";
    private static final String CHANNEL_ID = "channel_id";

    public NewsCacheService() {
        super("NewsCacheService");
    }

    public NewsCacheService(String name) {
        super(name);
    }

    public static Intent newIntent(Context context, ArrayList<News2> newses, String channelID) {
        Intent intent = new Intent(context, NewsCacheService.class);
        intent.putExtra(CHANNEL_ID, channelID);
        intent.putExtra(NEWSES, newses);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ArrayList<News2> newses = (ArrayList<News2>) intent.getSerializableExtra(NEWSES);
            String channelID = intent.getStringExtra(CHANNEL_ID);
            // The last-read-position entry is stripped before caching.
            newses = removeLastReadPsotin(newses);
            // The old cache is cleared first. If the list is null, empty, or held only the marker,
            // the channel is left with no cached news.
            NewsCacheManager.clearNewses(channelID);
            if (isNotEmpty(newses)) {
                NewsCacheManager.saveNewses(newses, channelID);
            }
        }
    }

    private boolean isNotEmpty(ArrayList<News2> newses) {
        return newses != null && newses.size() > 0;
    }

    /**
     * 去掉第一个图片类型为16的条目（上次阅读位置）
     */
    private ArrayList<News2> removeLastReadPsotin(ArrayList<News2> newses) {
        if (newses == null) {
            return null;
        }
        int len = newses.size();
        for (int i = 0; i < len; i++) {
            if (newses.get(i).getImageType() == News2.TYPE_LAST_READING_POSITION) {
                newses.remove(i);
                // Only the first type-16 entry is removed. Breaking here also matters because len
                // is stale after remove, and continuing would run past the end.
                break;
            }
        }
        return newses;
    }
}
