/*
 * Serializable set of three text sizes (title, tips and content) tagged with an int type, so the
 * whole set can travel between Android components.
 */
package urun.focus.model.bean;

import java.io.Serializable;

public class FontSize implements Serializable {
    private static final long serialVersionUID = 2116458171289282945L;
    /**
     * The type is an int chosen by callers, and nothing here checks or maps its values.
     */
    private int mType;
    /**
     * Sizes are floats stored as given, with no unit conversion or range check.
     */
    private float mTitleSize;
    private float mTipsSize;
    private float mContentSize;

    public FontSize(int type, float mTitleSize, float mTipsSize, float mContentSize) {
        this.mType = type;
        this.mTitleSize = mTitleSize;
        this.mTipsSize = mTipsSize;
        this.mContentSize = mContentSize;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public float getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(float titleSize) {
        this.mTitleSize = titleSize;
    }

    public float getTipsSize() {
        return mTipsSize;
    }

    public void setTipsSize(float tipsSize) {
        this.mTipsSize = tipsSize;
    }

    public float getContentSize() {
        return mContentSize;
    }

    public void setContentSize(float contentSize) {
        this.mContentSize = contentSize;
    }
}
