/*
 * Drives the city tab of the main screen. Each test launches the app, opens the 北京 tab and hands
 * the shared Location singleton an AMapLocation by hand. It then idles the main looper so the
 * posted UI work runs before any assertion. Results are read from the tab bar text, the tab's
 * article rows and the subscription the server reports for this device. The picker tests reach
 * CityActivity through the tab's select-city control and read its lettered, filterable list.
 */
package urun.focus.channel;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import urun.focus.R;
import urun.focus.activity.CityActivity;
import urun.focus.lbs.Location;
import urun.focus.model.manager.CityManager;
import urun.focus.model.manager.SettingManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local channel: locating the user and picking a city. */
public class CityTest extends MainScreenTest {

    /**
     * Opens the city tab, which starts the AMap client. Without a device it finds no fix and, after
     * a delay of its own, reports the missing location permission: the test hands that report over.
     */
    private ListView openCityTab() {
        // launch sets mMain, which openTab and openCities read, so it has to come first.
        launch();
        ListView list = openTab("北京");
        // Delivering the permission failure here means every test starts after the one failure
        // toast and the one stored failure, which failedLocationKeepsCity counts on.
        locate(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        return list;
    }

    /** A result handed to the listener the app gave the AMap client, as the client hands it over. */
    static void locate(String city, int errorCode) {
        // The provider name is only passed to the constructor; the app reads the city and error
        // code set below. A null city with a nonzero code stands for a failed fix, and a city name
        // with code 0 for a good one.
        AMapLocation result = new AMapLocation("lbs");
        result.setCity(city);
        result.setErrorCode(errorCode);
        // The singleton's listener is called directly on the test thread, without going through
        // the AMap client.
        Location.getInstance().onLocationChanged(result);
        // Flushes what the listener posted to the main thread, such as toasts, dialogs and tab
        // changes, so callers can assert straight away.
        ShadowLooper.idleMainLooper();
    }

    private CityActivity openCities(ListView cityTab) {
        ((View) cityTab.getParent().getParent()).findViewById(R.id.common_llyt_select_city).performClick();
        // Robolectric only records the started activity, so it is rebuilt from the recorded Intent
        // and taken through setup so that its views exist.
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return cities;
    }

    @Test
    public void failedLocationKeepsCity() {
        openCityTab();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // A repeated failure in the same run raises no toast, and the stored failure count stays
        // at 1.
        locate(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);   // no second warning
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, new SettingManager().getLocateFailCount());
        assertEquals("推荐 要闻 科技 北京 段子", tabs());
        assertEquals("北京", serverSubscription().getCityName());
    }

    @Test
    public void switchesToLocatedCity() {
        ListView list = openCityTab();
        // The fix arrives as "成都市", but the prompt and the tab show it as 成都, without the 市.
        locate("成都市", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("定位到您在成都，是否切换？"));
        dialog.findViewById(R.id.switch_city_tv_submit).performClick();
        assertEquals("推荐 要闻 科技 成都 段子", tabs());
        // The list reloads asynchronously, so waitFor polls rather than asserting once.
        waitFor("成都 news", () -> rows(list).contains("成都大熊猫基地迎来暑期游客"));
        assertFalse(rows(list).contains("北京"));
        waitFor("the city on the server", () -> "成都".equals(serverSubscription().getCityName()));
    }

    @Test
    public void promptsOncePerLocatedCity() {
        openCityTab();
        // A fix in the subscribed city, given with the 市 suffix, still matches 北京 and raises no
        // dialog.
        locate("北京市", 0);                                 // the subscribed city
        assertNull(ShadowDialog.getLatestDialog());
        locate("上海市", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_city_tv_cancel).performClick();
        // reset clears the latest-dialog record, so the null below proves that no new dialog was
        // shown.
        ShadowDialog.reset();
        locate("上海市", 0);                                 // declined once, not asked again
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("推荐 要闻 科技 北京 段子", tabs());
    }

    @Test
    public void picksCityFromList() {
        ListView cityTab = openCityTab();
        CityActivity cities = openCities(cityTab);
        ((EditText) cities.findViewById(R.id.city_edt_filter)).setText("x");
        ListView list = (ListView) cities.findViewById(R.id.city_lv_city);
        assertEquals("X 西安 厦门", rows(list));
        // Position 0 of the filtered adapter is 西安, with its section letter X drawn in the same
        // row. Picking a city finishes the picker.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());
        // The main screen applies the chosen city only once the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("推荐 要闻 科技 西安 段子", tabs());
        waitFor("西安 news", () -> rows(cityTab).contains("西安城墙夜景灯光亮起"));
        waitFor("the city on the server", () -> "西安".equals(serverSubscription().getCityName()));
    }

    @Test
    public void sortsAndFiltersCities() {
        ListView cityTab = openCityTab();
        new CityManager().clearCities();                 // an empty table: the list comes from the server
        CityActivity cities = openCities(cityTab);
        ListView list = (ListView) cities.findViewById(R.id.city_lv_city);
        // The 13 adapter rows are the locate row at position 0 plus the 12 cities the server
        // returned, which are also stored locally.
        waitFor("the server's cities", () -> list.getAdapter().getCount() == 13);
        assertEquals(12, new CityManager().getCities().size());
        String all = "定位 定位失败 B 北京 C 成都 重庆 G 广州 H 杭州 N 南京 S 上海 深圳 T 天津 W 武汉 X 西安 厦门";
        assertEquals(all, rows(list));
        View bar = cities.findViewById(R.id.city_lsbr_sorted);
        long now = SystemClock.uptimeMillis();
        // The touch lands at 18.5/27 of the bar's height, the middle of slot 18 of 27 equal slots,
        // which the test expects to be S. Position 7 follows from the order: locate row, 北京, 成都,
        // 重庆, 广州, 杭州, 南京, then 上海.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
        assertEquals(7, list.getSelectedItemPosition());  // S: 上海
        EditText filter = (EditText) cities.findViewById(R.id.city_edt_filter);
        filter.setText("重");
        assertEquals("C 重庆", rows(list));
        // The pinyin "chong" matches 重庆 just as the character 重 does, and an empty filter brings
        // back the full list.
        filter.setText("chong");
        assertEquals("C 重庆", rows(list));
        filter.setText("");
        assertEquals(all, rows(list));
        // The click is decided by position, so a null view is enough. Position 0 is the locate
        // row, which holds no city after a failed fix.
        list.performItemClick(null, 0, 0);                // the failed-location row picks nothing
        assertFalse(cities.isFinishing());
    }
}
