package urun.focus.activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import urun.focus.AppTest;

import static org.junit.Assert.assertTrue;

/**
 * The specials screen, started by its explicit intent with a special id: it opens under its title.
 */
public class SpecialActivityTest extends AppTest {

    @Test
    public void opensWithTitle() {
        SpecialActivity activity = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.newIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        assertTrue(visibleText(activity.getWindow().getDecorView()).contains("专题"));
    }
}
