/*
 * News article bean populated from JSON by Gson and passable between components through Java
 * serialization. Most members are plain accessors over fields whose JSON keys are set by
 * @SerializedName. Renaming a Java field is therefore harmless, but changing a key string breaks
 * parsing. Only getTime does any work: it turns the stored timestamp into display text via
 * DateUtil, or into a placeholder string resource when no timestamp is set.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.R;
import urun.focus.application.NewsApplication;
import urun.focus.util.DateUtil;

/**
 * @ClassName: NewsDetail
 * @Description: 新闻详情
 */
public class NewsDetail implements Serializable {

    /**
     * Fixed version id for Java serialization. Adding or removing fields does not by itself make
     * older serialized copies unreadable, but changing a field's type still does.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("ID")
    private String mID;

    @SerializedName("channelID")
    private String mChannelID;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    @SerializedName("author")
    private String mAuthor;

    /**
     * Publication time as a long read from timeStamp. A value of 0, which is also what remains
     * when the JSON omits the key, makes getTime show the time_none text.
     */
    @SerializedName("timeStamp")
    private long mTime;

    /**
     * A separate long read from addonStamp and returned raw; getTime does not use it.
     */
    @SerializedName("addonStamp")
    private long mAddonStamp;

    /**
     * Text read from addOn and kept as sent; it is not derived from mAddonStamp.
     */
    @SerializedName("addOn")
    private String mAddOn;

    @SerializedName("source")
    private String mSource;

    @SerializedName("channels")
    private String mChannels;

    @SerializedName("places")
    private String mPlaces;

    @SerializedName("figureID")
    private String mFigureID;

    @SerializedName("stickChannels")
    private String mStickChannels;

    @SerializedName("stickPlaces")
    private String mStickPlaces;

    @SerializedName("contentSource")
    private String mContentSource;

    /**
     * Integer code read from imageType and returned unchanged; this class gives its values no
     * meaning.
     */
    @SerializedName("imageType")
    private int mImageType;

    /**
     * The JSON key is imagePath, although the field and its accessors say images. A single String
     * holds whatever the server sends.
     */
    @SerializedName("imagePath")
    private String mImages;

    /**
     * Article URL, read from the url key.
     */
    @SerializedName("url")
    private String mContentUrl;

    /**
     * Read from originalPath, beside the imagePath value above.
     */
    @SerializedName("originalPath")
    private String mOriginImages;

    @SerializedName("taskName")
    private String mTaskName;

    @SerializedName("groupName")
    private String mGroupName;

    /**
     * The comment, praise and trample totals are plain ints from the JSON; their setters change
     * only this object.
     */
    @SerializedName("comments")
    private int mComments;

    @SerializedName("praises")
    private int mPraises;

    @SerializedName("tramples")
    private int mTramples;

    /**
     * Flags read from isPraise and isTrample; both default to false when the JSON omits them.
     */
    @SerializedName("isPraise")
    private boolean mIsPraise;

    @SerializedName("isTrample")
    private boolean mIsTrample;

    /**
     * Value from the number key, exposed by getNumber and setNumber at the end of the class.
     */
    @SerializedName("number")
    private int mNumber;

    @SerializedName("isStick")
    private boolean mIsStick;

    @SerializedName("isThumbnail")
    private boolean mIsThumbnail;

    @SerializedName("totalScore")
    private int mTotalScore;

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    /**
     * Returns text, not the long that setTime stores. A value of 0 gives the time_none string from
     * the application's resources; any other value goes through DateUtil.getFormatDate.
     * NewsApplication.getInstance() must return an instance when this is called.
     */
    public String getTime() {
        return mTime == 0 ? NewsApplication.getInstance().getString(R.string.time_none) : DateUtil
                .getFormatDate(mTime);
    }

    /**
     * Stores a raw timestamp, which can only be read back as formatted text through getTime.
     */
    public void setTime(long time) {
        this.mTime = time;
    }

    public long getAddonStamp() {
        return mAddonStamp;
    }

    public void setAddonStamp(long addonStamp) {
        this.mAddonStamp = addonStamp;
    }

    public String getAddOn() {
        return mAddOn;
    }

    public void setAddOn(String addOn) {
        this.mAddOn = addOn;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public void setTaskName(String taskName) {
        this.mTaskName = taskName;
    }

    public boolean isIsThumbnail() {
        return mIsThumbnail;
    }

    public void setIsThumbnail(boolean isThumbnail) {
        this.mIsThumbnail = isThumbnail;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        this.mTotalScore = totalScore;
    }

    public String getChannels() {
        return mChannels;
    }

    public void setChannels(String channels) {
        this.mChannels = channels;
    }

    public String getStickChannels() {
        return mStickChannels;
    }

    public void setStickChannels(String stickChannels) {
        this.mStickChannels = stickChannels;
    }

    public String getPlaces() {
        return mPlaces;
    }

    public void setPlaces(String places) {
        this.mPlaces = places;
    }

    public String getStickPlaces() {
        return mStickPlaces;
    }

    public void setStickPlaces(String stickPlaces) {
        this.mStickPlaces = stickPlaces;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    public boolean isIsStick() {
        return mIsStick;
    }

    public void setIsStick(boolean isStick) {
        this.mIsStick = isStick;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public String getChannelID() {
        return mChannelID;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setChannelID(String channelID) {
        this.mChannelID = channelID;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getContentSource() {
        return mContentSource;
    }

    public void setContentSource(String contentSource) {
        this.mContentSource = contentSource;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    /**
     * Returns the imagePath string as sent, with no splitting or checks.
     */
    public String getImages() {
        return mImages;
    }

    public void setImages(String images) {
        this.mImages = images;
    }

    public String getOriginImages() {
        return mOriginImages;
    }

    public void setOriginImages(String originImages) {
        this.mOriginImages = originImages;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public int getComments() {
        return mComments;
    }

    public void setComments(int comments) {
        this.mComments = comments;
    }

    public int getPraises() {
        return mPraises;
    }

    public void setPraises(int praises) {
        this.mPraises = praises;
    }

    public int getTramples() {
        return mTramples;
    }

    public void setTramples(int tramples) {
        this.mTramples = tramples;
    }

    /**
     * Changing this flag does not adjust mPraises; the two are updated separately.
     */
    public boolean isIsPraise() {
        return mIsPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.mIsPraise = isPraise;
    }

    /**
     * Likewise, this flag is independent of mTramples.
     */
    public boolean isIsTrample() {
        return mIsTrample;
    }

    public void setIsTrample(boolean isTrample) {
        this.mIsTrample = isTrample;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getFigureID() {
        return mFigureID;
    }

    public void setFigureID(String figureID) {
        this.mFigureID = figureID;
    }

    public void setNumber(int number) {
        this.mNumber = number;
    }
}
