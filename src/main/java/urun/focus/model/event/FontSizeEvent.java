/*
 * Payload that FontSizeManager posts after a size change, carrying the new preset, which has
 * already been saved and cached.
 */
package urun.focus.model.event;

import urun.focus.model.bean.FontSize;

public class FontSizeEvent {

    private FontSize mFontSize;

    public FontSizeEvent(FontSize fontsize) {
        mFontSize = fontsize;
    }

    public FontSize getFontSize() {
        return mFontSize;
    }

    public void setFontSize(FontSize fontSize) {
        mFontSize = fontSize;
    }
}
