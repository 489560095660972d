/*
 * Holds the current FontSize and notifies registered observers on every change; setFontSize stores
 * the value first, so observers calling getFontSize see the new one.
 */
package urun.focus.observer;

import java.util.Observable;

import urun.focus.model.bean.FontSize;

/**
 * 字体大小观察者。
 */
public class FontSizeObl extends Observable {

    private FontSize mFontsize;

    /**
     * 设置字体大小状态。
     */
    public void setFontSize(FontSize fontSize) {
        mFontsize = fontSize;
        setChanged();
        notifyObservers();
    }

    /**
     * 获取字体大小状态。
     */
    public FontSize getFontSize() {
        return mFontsize;
    }
}
