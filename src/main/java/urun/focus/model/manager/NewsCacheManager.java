/*
 * Caches news items per channel in LitePal's News2 table; saveNewses sets the channeltype column,
 * which all the queries filter on.
 */
package urun.focus.model.manager;

import java.util.List;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.News2;

public class NewsCacheManager {

    public static List<News2> getNewses(int pageNo, String channelID) {
        // Pages are 1-based with 12 rows each: page 3 skips 24 rows and returns rows 25 to 36.
        // There is no ordering clause, so the row order is whatever the database gives.
        return DataSupport.where("channeltype = ?", channelID)
                .offset((pageNo - 1) * 12)
                .limit(12)
                .find(News2.class);
    }

    public static List<News2> getFrontNews(String channelID) {
        // Returns at most 30 rows for the channel, in the same unspecified order.
        return DataSupport.where("channeltype = ?", channelID)
                .limit(30).find(News2.class);
    }

    public static List<News2> getNewses(String channelID) {
        return DataSupport.where("channeltype = ?", channelID).find(News2.class);
    }


    public static void saveNewses(List<News2> newses, String channelID) {
        // Tags every item with the channel before saving, so the channel queries can find it; the
        // caller's objects are modified.
        for (News2 news : newses) {
            news.setChannelType(channelID);
        }
        DataSupport.saveAll(newses);
    }


    public static void clearNewses(String channelID) {
        DataSupport.deleteAll(News2.class, "channeltype = ?", channelID);
    }
}
