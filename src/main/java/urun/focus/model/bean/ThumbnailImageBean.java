/*
 * Pairs an img tag found verbatim in article content with the thumbnail URL that replaces it, so a
 * caller can do a plain string replace of getTag() by getContentThumbnail().
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章内容中一张图片的缩略图
 */
public class ThumbnailImageBean implements Serializable {

    private static final long serialVersionUID = 5306349270624908131L;

    /**
     * 内容中原样出现的 img 标签
     */
    @SerializedName("tag")
    private String tag;

    /**
     * 替换用的缩略图地址
     */
    @SerializedName("contentThumbnail")
    private String contentThumbnail;

    public String getTag() {
        return tag;
    }

    public String getContentThumbnail() {
        return contentThumbnail;
    }
}
