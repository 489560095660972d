/*
 * Marks a news item as read by storing its article id as a LitePal row; the constructor stamps
 * addOn with the current wall-clock time in milliseconds.
 */
package urun.focus.model.bean;

import org.litepal.crud.DataSupport;

/**
 * 利用news id 代表用户是否看过该新闻
 */
public class ReadNews extends DataSupport {

    private int newsID;

    /**
     * 加入数据库的时间
     */
    private long addOn;

    public ReadNews(int id) {
        newsID = id;
        addOn = System.currentTimeMillis();
    }

    public int getNewsID() {
        return newsID;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public long getAddOn() {
        return addOn;
    }

    public void setAddOn(long addOn) {
        this.addOn = addOn;
    }
}
