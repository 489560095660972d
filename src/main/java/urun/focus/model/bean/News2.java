/*
 * Holds one news article, read by Gson from the server's JSON and, through LitePal's DataSupport
 * base, also storable as a local database row; it is Serializable as well. The TYPE_ constants
 * give the display kinds: 0 to 3 for article layouts, and 15 and 16 for the hot-search item and
 * the last-reading-position item. Several String getters return "" in place of null or empty text,
 * and boolean helpers derive flags from integer fields. Hot search words are kept twice, as a JSON
 * string in hotSearchWords and as a parsed list cached in words. setWords writes both, and
 * getWords fills the cache from the string on first use.
 */
package urun.focus.model.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

import urun.focus.util.DateUtil;

/**
 * 新闻的类
 *
 */

public class News2 extends DataSupport implements Serializable {

    /**
     * 无图
     */
    public static final int TYPE_ONE = 0;

    /**
     * 一张小图
     */
    public static final int TYPE_TWO = 1;

    /**
     * 一张大图
     */
    public static final int TYPE_THREE = 2;

    /**
     * 三张小图
     */
    public static final int TYPE_FOUR = 3;

    /**
     * 热门搜索
     */
    public static final int TYPE_HOT_SEARCH = 15;

    /**
     * 上次看完最后一个阅读的位置
     */
    public static final int TYPE_LAST_READING_POSITION = 16;

    /**
     * Fixes the serialized form's version; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 8124046619755330197L;

    /**
     * 文章的 ID
     */
    @SerializedName("id")
    private int newsID;

    /**
     * 文章的 ID
     */
    @SerializedName("articleID")
    private int collectionID;

    /**
     * 置顶标识,大于 0 为置顶
     */
    @SerializedName("isTop")
    private int isTop;

    /**
     * 所属的专题ID
     */
    @SerializedName("specialID")
    private int specialID;

    /**
     * 文章的类别 ID
     */
    @SerializedName("categoryID")
    private int categoryID;

    /**
     * 文章的 url
     */
    @SerializedName("url")
    private String url;

    /**
     * 文章的标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 文章的缩略图
     */
    @SerializedName("thumbnailImage")
    private String thumbnailImage;

    /**
     * 缩略图图片类型
     */
    @SerializedName("imageType")
    private int imageType;

    /**
     * 来源网站
     */
    @SerializedName("siteName")
    private String siteName;

    /**
     * 文章的评论数
     */
    @SerializedName("comments")
    private int comments;

    /**
     * 文章的点赞数
     */
    @SerializedName("praises")
    private int praises;

    /**
     * 文章的时间戳
     */
    @SerializedName("time")
    private long time;

    /**
     * 热点还是全球文章
     */
    @SerializedName("articleType")
    private int articleType;

    private String channelType;

    /**
     * 文章的类别名称
     */
    @SerializedName("categoryName")
    private String categoryName;

    /**
     * 标题关键词
     */
    @SerializedName("titleKeyWord")
    private String titleKeyWord;

    /**
     * Read from the JSON key "typeName"; getTypeName turns a null or empty value into "".
     */
    @SerializedName("typeName")
    private String typeName;

    /**
     * 热门搜索词列表的 JSON 字符串
     */
    private String hotSearchWords;

    /**
     * 热门单词
     */
    public ArrayList<String> words;

    /**
     * isEmpty treats both null and "" as empty, so callers never receive null from this getter or
     * the other guarded String getters.
     */
    public String getCategoryName() {
        return isEmpty(categoryName) ? "" : categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getNewsID() {
        return newsID;
    }

    public void setNewsID(int newsID) {
        this.newsID = newsID;
    }

    public int getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(int collectionID) {
        this.collectionID = collectionID;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /**
     * Only a strictly positive isTop counts as pinned; 0 and any negative value give false.
     */
    public boolean isTop() {
        return isTop > 0;
    }

    public int getSpecialID() {
        return specialID;
    }

    /**
     * Same rule as isTop: only a specialID above 0 marks the article as belonging to a topic.
     */
    public boolean isSpecial() {
        return specialID > 0;
    }

    public void setSpecialID(int specialID) {
        this.specialID = specialID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getSiteName() {
        return isEmpty(siteName) ? "" : siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public long getTime() {
        return time;
    }

    /**
     * Divides the stored time by 1000 with integer division before formatting, so 1500000123456 is
     * passed as 1500000123 and the last three digits are dropped.
     */
    public String getFormatTime() {
        return DateUtil.getNewsTime(time / 1000);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    /**
     * Any nonzero articleType, negative ones included, counts as global; only 0 gives false.
     */
    public boolean isGlobal() {
        return articleType != 0;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTitleKeyWord() {
        return isEmpty(titleKeyWord) ? "" : titleKeyWord;
    }

    public void setTitleKeyWord(String titleKeyWord) {
        this.titleKeyWord = titleKeyWord;
    }

    /**
     * 判断字符串是否为空
     */
    public boolean isEmpty(String value) {
        // Delegates to TextUtils.isEmpty, which is true for null and for a zero-length string.
        return TextUtils.isEmpty(value);
    }

    public String getTypeName() {
        return isEmpty(typeName) ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getHotSearchWords() {
        return hotSearchWords;
    }

    public void setHotSearchWords(String hotSearchWords) {
        this.hotSearchWords = hotSearchWords;
    }

    /**
     * Parses hotSearchWords only while words is null, then returns the cached list. A later
     * setHotSearchWords does not refresh words. If hotSearchWords is null, Gson returns null, so
     * words stays null and the parse runs again on the next call. Malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public ArrayList<String> getWords() {
        ArrayList<String> list;

        if (words != null) {
            list = words;
        } else {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which
            // erasure would otherwise lose, so Gson builds a list of strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            words = new Gson().fromJson(hotSearchWords, type);
            list = words;
        }
        return list;
    }

    /**
     * Writes the JSON form and the cached list together so getWords and hotSearchWords stay in
     * step; a null list is stored as the JSON text "null", which getWords parses back to null.
     */
    public void setWords(ArrayList<String> defaultHotSearchWords) {
        hotSearchWords = new Gson().toJson(defaultHotSearchWords);
        words = defaultHotSearchWords;
    }
}
