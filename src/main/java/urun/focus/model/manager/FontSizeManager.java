/*
 * Keeps the chosen text-size preset as JSON in the "font_config" shared preferences and caches it
 * in a static field. getKeyFontSize loads it lazily and falls back to the medium preset when
 * nothing is saved. Each of the four public setters builds a fixed preset and passes it to
 * updateFontSize. That method saves the preset, replaces the cache, and posts a FontSizeEvent.
 */
package urun.focus.model.manager;

import com.google.gson.Gson;

import urun.focus.model.bean.FontSize;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.FontSizeEvent;
import urun.focus.util.SharedPrefUtil;

public class FontSizeManager {

    /**
     * Level ids stored as the first FontSize field, from 1 for the smallest up to 4 for the
     * largest.
     */
    public final static int S = 1;
    public final static int M = 2;
    public final static int L = 3;
    public final static int XL = 4;

    private final static String SP_NAME_FONT_SIZE = "font_config";
    private final static String KEY_FONT_SIZE = "font_size";

    /**
     * Title sizes per level. Tips stay at 12 for every level, so only titles and content grow; for
     * example, large gives title 28, tips 12 and content 20.
     */
    private final static int TITLE_S = 24;
    private final static int TITLE_M = 26;
    private final static int TITLE_L = 28;
    private final static int TITLE_XL = 30;

    private final static int TIPS_S = 12;
    private final static int TIPS_M = 12;
    private final static int TIPS_L = 12;
    private final static int TIPS_XL = 12;

    private final static int CONTENT_S = 14;
    private final static int CONTENT_M = 18;
    private final static int CONTENT_L = 20;
    private final static int CONTENT_XL = 22;


    /**
     * Null until the first getKeyFontSize or setter call; shared by all instances.
     */
    private static FontSize sFontSize;


    private static SharedPrefUtil getSpFontSizeConfig() {

        return new SharedPrefUtil(SP_NAME_FONT_SIZE);

    }

    public static FontSize getKeyFontSize() {

        if (sFontSize == null) {
            // The default is turned into JSON so it can serve as the fallback string, and it is
            // then parsed the same way as a stored value.
            String fontSizeDefalut = new Gson().toJson(new FontSize(M, TITLE_M, TIPS_M, CONTENT_M));
            String fontSize = getSpFontSizeConfig().getString(KEY_FONT_SIZE, fontSizeDefalut);
            sFontSize = new Gson().fromJson(fontSize, FontSize.class);
        }
        return sFontSize;
    }


    public void setSmallFontSize() {
        FontSize smallFontSize = getSmallFontSize();
        updateFontSize(smallFontSize);
    }


    private FontSize getSmallFontSize() {
        return new FontSize(S, TITLE_S, TIPS_S, CONTENT_S);
    }


    public void setMiddleFontSize() {
        FontSize middleFontSize = getMiddleFontSize();
        updateFontSize(middleFontSize);
    }

    private FontSize getMiddleFontSize() {
        return new FontSize(M, TITLE_M, TIPS_M, CONTENT_M);
    }

    public void setLargeFontSize() {
        FontSize largeFontSize = getLargeFontSize();
        updateFontSize(largeFontSize);
    }

    private FontSize getLargeFontSize() {
        return new FontSize(L, TITLE_L, TIPS_L, CONTENT_L);
    }

    public void setXLargeFontSize() {
        FontSize xLargeFontSize = getXLargeFontSize();
        updateFontSize(xLargeFontSize);
    }

    private FontSize getXLargeFontSize() {
        return new FontSize(XL, TITLE_XL, TIPS_XL, CONTENT_XL);
    }

    private void updateFontSize(FontSize fontSize) {
        getSpFontSizeConfig().putString(KEY_FONT_SIZE, new Gson().toJson(fontSize)).commit();
        sFontSize = fontSize;
        // Posted only after the cache is replaced, so subscribers that call getKeyFontSize receive
        // the new preset.
        BusHelper.post(new FontSizeEvent(fontSize));
    }
}
