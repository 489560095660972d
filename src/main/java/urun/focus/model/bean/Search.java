/*
 * Search result item read by Gson, adding to Article its own id, title, time, source, image URL,
 * keywords and type code. The id and time are strings. isTimeVisible parses the time string as a
 * long and reports whether DateUtil formats it to non-empty text.
 */
package urun.focus.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import urun.focus.util.DateUtil;

/**
 * Description 搜索的数据请求类
 */
public class Search extends Article implements Serializable {

    @SerializedName("ID")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("time")
    private String mTime;
    /**
     * The JSON key groupName is stored as the source, so getSource returns the group name.
     */
    @SerializedName("groupName")
    private String mSource;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("keyWords")
    private String mKeywords;
    @SerializedName("type")
    private int mType;

    /**
     * Sets all seven fields in argument order; no argument is checked, so nulls are kept as given.
     */
    public Search(String id, String title, String time, String source, String imageUrl, String keywords, int type) {
        mId = id;
        mTitle = title;
        mTime = time;
        mSource = source;
        mImageUrl = imageUrl;
        mKeywords = keywords;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public int getType() {return mType;}

    public void setType(int type) {mType=type;}

    /**
     * 时间是否可以显示
     *
     * @return 是否显示
     */
    public boolean isTimeVisible() {
        //时间戳转换的时间格式化
        long timeL = Long.valueOf(mTime);
        // The time string must hold a decimal integer: Long.valueOf throws NumberFormatException
        // on null or non-numeric text. Unlike News2.getFormatTime, the value goes to DateUtil
        // without being divided by 1000, so "1500000000" is passed as 1500000000.
        String time = DateUtil.getNewsTime(timeL);
        return !TextUtils.isEmpty(time);
    }

}
