/*
 * Read-only Serializable news record: there are only getters, and no constructor or setter assigns
 * the fields, so they are set from outside by reflection-based deserialization.
 */
package urun.focus.model.bean;

import java.io.Serializable;

/**
 * 新闻(旧版本)。字段名与 Collection 相同,两者可经 Gson 互转。
 */
public class News implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 3391530823040591117L;

    private String newsId;

    /**
     * 条目布局类型 0~3
     */
    private int type;

    private String channelId;

    /**
     * 是否本应用内的文章(搜索结果中)
     */
    private boolean isApp;

    private String url;

    private String title;

    /**
     * 以 "|" 分隔的图片地址
     */
    private String images;

    private String source;

    /**
     * 时间戳,单位秒
     */
    private long timeStamp;

    private String number;

    private String comments;

    public String getNewsId() {
        return newsId;
    }

    /**
     * The 0~3 range is not checked here, so any int that was deserialized comes through.
     */
    public int getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isApp() {
        return isApp;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The raw "|"-joined string; callers split it themselves.
     */
    public String getImages() {
        return images;
    }

    public String getSource() {
        return source;
    }

    /**
     * In seconds, so multiply by 1000 before using it as Java milliseconds, e.g. 1000 becomes
     * 1000000.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getNumber() {
        return number;
    }

    public String getComments() {
        return comments;
    }
}
