/*
 * Gson bean for an article's detail page. It is read-only except for the comment count and the
 * current user's favourite and praise flags, which can change locally after the user acts, so the
 * page does not need to be loaded again.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文章详情
 */
public class ArticleDetail implements Serializable {

    private static final long serialVersionUID = -4513359870721306470L;

    /**
     * Article ID.
     */
    @SerializedName("id")
    private int id;

    /**
     * ID of the channel the article belongs to.
     */
    @SerializedName("categoryID")
    private int categoryID;

    @SerializedName("title")
    private String title;

    /**
     * 文章内容(HTML)
     */
    @SerializedName("content")
    private String content;

    @SerializedName("siteName")
    private String siteName;

    /**
     * 文章时间,单位秒
     */
    @SerializedName("time")
    private long time;

    /**
     * 原文地址
     */
    @SerializedName("url")
    private String url;

    /**
     * Address used for sharing, separate from the original address in url.
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * Address of the article's first image.
     */
    @SerializedName("firstImgUrl")
    private String firstImgUrl;

    /**
     * 内容中图片的缩略图,可能为空
     */
    @SerializedName("thumbnailImage")
    private ThumbnailImageDataBean thumbnailImage;

    /**
     * Comment count.
     */
    @SerializedName("comments")
    private int comments;

    /**
     * Whether the current user has marked the article as a favourite.
     */
    @SerializedName("isFavorites")
    private boolean isFavorites;

    /**
     * Whether the current user has praised the article.
     */
    @SerializedName("isPraise")
    private boolean isPraise;

    public int getId() {
        return id;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSiteName() {
        return siteName;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public ThumbnailImageDataBean getThumbnailImage() {
        return thumbnailImage;
    }

    public int getComments() {
        return comments;
    }

    /**
     * Replaces the count outright, while updateCommentCount below adjusts it.
     */
    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * 评论数加上 count,count 可为负
     */
    public void updateCommentCount(int count) {
        // For example, 10 with a count of 2 gives 12, and 10 with a count of -1 gives 9; the value
        // is not clamped.
        comments += count;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public void setIsFavorites(boolean isFavorites) {
        this.isFavorites = isFavorites;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }
}
