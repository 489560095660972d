/*
 * Records read news ids as ReadNews rows, answers whether a news item has been read, and removes
 * records older than thirty days.
 */
package urun.focus.model.manager;

import java.util.List;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.News2;
import urun.focus.model.bean.ReadNews;

public class ReadNewsManager {

    public static void setRead(int newsID) {
        // Each call inserts a new row, even for an id that is already recorded; isRead only needs
        // one matching row to exist.
        ReadNews readNews = new ReadNews(newsID);
        readNews.save();
    }


    public static boolean isRead(News2 news) {
        List<ReadNews> readNewses = DataSupport.where("newsid = ?", String.valueOf(news.getNewsID())).find(ReadNews.class);
        return readNewses.size() > 0;
    }


    /**
     * Deletes read records added more than thirty days ago.
     */
    public static void clearExpireNewses() {
        // The 30L keeps the calculation in long: 2,592,000,000 ms is larger than int's maximum of
        // 2,147,483,647. The addon column is compared against this millisecond cutoff.
        long expire = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        DataSupport.deleteAll(ReadNews.class, "addon < ?", String.valueOf(expire));
    }
}
