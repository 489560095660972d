/*
 * Serializable search-result detail with getters only; every field, including the time kept as
 * plain text, is set from outside by reflection.
 */
package urun.focus.model.bean;

import java.io.Serializable;

/**
 * 搜索结果详情(旧版本)
 */
public class SearchDetail implements Serializable {

    private static final long serialVersionUID = -7160316129440867310L;

    private String title;

    private String content;

    private String source;

    private String time;

    private String imageUrl;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    /**
     * Unparsed text; no date conversion happens here.
     */
    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
