package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Video entry read by Gson: title, video URL, cover image URL, a type code, and a time value.
 */
public class Video {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("videoUrl")
    private String mVideoUrl;

    @SerializedName("imageUrl")
    private String mImageUrl;

    /**
     * The JSON key addOn is stored here, so getTime returns the addOn value unchanged.
     */
    @SerializedName("addOn")
    private long mTime;

    /**
     * A missing type key reads as 0.
     */
    @SerializedName("type")
    private int mType;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
