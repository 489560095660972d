/*
 * One "not interested" option shown to the user: a type code, its text, and whether it is
 * selected. Types 1 to 3 are read from the server, while type 4 is used only locally. Gson fills
 * type and content. isChecked has no @SerializedName and is set by the constructor or by
 * setChecked.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 不感兴趣设置项
 *
 */
public class Uninterested implements Serializable {

    /**
     * 类别
     */
    public static final int TYPE_CATEGORY = 1;

    /**
     * 网站
     */
    public static final int TYPE_SITE = 2;

    /**
     * 关键词
     */
    public static final int TYPE_KEY_WORD = 3;

    /**
     * 并非后台返回, 用于区分是否是 recyclerview 最后一项
     */
    public static final int TYPE_UNINTERESTED_BTN = 4;

    /**
     * 序列化 id
     */
    private static final long serialVersionUID = 34917833206244984L;

    /**
     * 不感兴趣设置类型
     */
    @SerializedName("type")
    private int mType;

    /**
     * 不感兴趣设置内容
     */
    @SerializedName("content")
    private String mContent;

    /**
     * 该项是否被选择
     */
    private boolean isChecked;

    /**
     * Sets all three fields at once; no check ties type to one of the four constants.
     */
    public Uninterested(int type, String content, boolean isChecked) {
        mType = type;
        mContent = content;
        this.isChecked = isChecked;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Toggles selection in memory only.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
