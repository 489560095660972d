package urun.focus.wxapi;

import android.widget.RadioButton;

import org.junit.Test;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.model.manager.FontSizeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old font dialog, started by its explicit intent: a size chosen is stored as the current font
 * screen stores it.
 */
public class FontSettingActivityTest extends AppTest {

    @Test
    public void choosingSizeStoresIt() {
        FontSettingActivity activity = start(FontSettingActivity.class);
        assertTrue(activity.findViewById(R.id.font_rg_size).isShown());
        assertFalse("only the old dialog shows", activity.findViewById(R.id.font_tv_text_s).isShown());
        ((RadioButton) activity.findViewById(R.id.font_rbtn_large)).performClick();
        assertEquals(FontSizeManager.L, FontSizeManager.getKeyFontSize().getType());
    }
}
