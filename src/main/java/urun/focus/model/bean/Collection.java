/*
 * LitePal row for one locally saved favourite news item. It keeps the owner, the time it was saved
 * and the fields needed to show the item again in a list. Some fields have only setters here, so
 * they are written but not read through this class. The class is Serializable so a row can be
 * passed whole between screens.
 */
package urun.focus.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 本地收藏的新闻(旧版本)。字段名与 News 相同,两者可经 Gson 互转。
 */
public class Collection extends DataSupport implements Serializable {

    private static final long serialVersionUID = -1929411718377526567L;

    /**
     * ID of the saved news item.
     */
    private String newsId;

    /**
     * User who saved it.
     */
    private String userID;

    /**
     * 收藏时的时间戳,单位秒
     */
    private long timeStamp;

    /**
     * Channel the news came from; it has a setter but no getter in this class.
     */
    private String channelId;

    /**
     * 条目布局类型 0~3
     */
    private int type;

    private String title;

    private String url;

    /**
     * 以 "|" 分隔的图片地址
     */
    private String images;

    private String source;

    /**
     * Stored as text, like comments below.
     */
    private String number;

    private String comments;

    /**
     * Has no setter here; it gets its value from Gson conversion or from the database.
     */
    private boolean isStick;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isStick() {
        return isStick;
    }
}
