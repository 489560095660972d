/*
 * One Weibo post as Gson reads it from snake_case keys. It holds the creation time and source as
 * strings, the text, three counters, the posting user, and a list of pictures. The nested
 * WeiboUser and WeiboPic classes carry the user's name and avatar URL and each picture's thumbnail
 * URL.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description 微博的数据
 */
public class WeiboList {

    @SerializedName("created_at")
    private String mTime;
    @SerializedName("source")
    private String mSource;
    @SerializedName("text")
    private String mContent;
    /**
     * attitudes_count is kept as the praise count, and the two counters below store comments_count
     * and reposts_count as the comment and share counts.
     */
    @SerializedName("attitudes_count")
    private int mPraiseCount;
    @SerializedName("comments_count")
    private int mCommentCount;
    @SerializedName("reposts_count")
    private int mShareCount;
    @SerializedName("user")
    private WeiboUser mWeiboUser;
    @SerializedName("pic_urls")
    private ArrayList<WeiboPic> mWeiboPics;

    /**
     * Stores every argument as given; the picture list is kept by reference.
     */
    public WeiboList(String time, String source, String content, int praiseCount, int commentCount, int shareCount, WeiboUser weiboUser, ArrayList<WeiboPic> weiboPics) {
        mTime = time;
        mSource = source;
        mContent = content;
        mPraiseCount = praiseCount;
        mCommentCount = commentCount;
        mShareCount = shareCount;
        mWeiboUser = weiboUser;
        mWeiboPics = weiboPics;
    }

    /**
     * Inner class with only private fields mapped from screen_name and profile_image_url, and no
     * accessors.
     */
    class WeiboUser {

        @SerializedName("screen_name")
        private String mUserName;

        @SerializedName("profile_image_url")
        private String mAvatarUrl;
    }

    /**
     * Holds one picture's thumbnail URL from thumbnail_pic; the constructor is the only setter.
     */
    class WeiboPic {

        public WeiboPic(String thumbnailPic) {
            mThumbnailPic = thumbnailPic;
        }

        @SerializedName("thumbnail_pic")
        private String mThumbnailPic;
    }

}
