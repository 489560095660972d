/*
 * Marks a news item by writing true under its id in the "news_mark" preferences file, then
 * notifies observers without passing an argument.
 */
package urun.focus.observer;

import java.util.Observable;

import urun.focus.application.NewsApplication;
import urun.focus.util.SharedPrefUtil;

/**
 * 资讯标记观察者。
 */
public class NewsMarkObl extends Observable {

    private SharedPrefUtil mNewsMarkSpu;

    public NewsMarkObl() {
        mNewsMarkSpu = new SharedPrefUtil(NewsApplication.getInstance(), "news_mark");
    }

    /**
     * 标记资讯。
     */
    public void setMark(String newsId) {
        // The commit finishes before observers are notified, so the stored mark is already in the
        // preferences when they react.
        mNewsMarkSpu.putBoolean(newsId, true).commit();
        setChanged();
        notifyObservers();
    }
}
