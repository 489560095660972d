/*
 * Mutable Serializable holder for what a share action needs: a title and content, the link to
 * share or copy, an optional image and the source URL, plus whether the item is collected. Each
 * field has a plain getter and setter with no checks, so a caller fills it piece by piece before
 * handing it on.
 */
package urun.focus.model.bean;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class SharedContent implements Serializable {

    private static final long serialVersionUID = 1858346017216683405L;

    private String title;

    private String content;

    /**
     * 分享链接,也用于复制链接
     */
    private String contentUrl;

    /**
     * 分享图片,为空时用应用图标
     */
    private String imageUrl;

    /**
     * 原文地址
     */
    private String originalUrl;

    /**
     * False until setCollect is called.
     */
    private boolean isCollect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Null or empty is accepted; the fallback to the app icon is up to the reader of this value,
     * not this setter.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
