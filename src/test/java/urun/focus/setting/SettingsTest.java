/*
 * Covers the settings screen and what it reaches: font size from the share sheet and from
 * settings, toggles, cache clearing, feedback, and removal of old read marks. Results are read
 * from what the app leaves behind: the HTML loaded into the article WebView, SharedPreferences,
 * LitePal tables, toasts and dialogs. Robolectric only records service starts, so
 * CacheClearService and ExpireReadNewsService are run with handle after the code that starts them.
 * Font tests open an article first so they can check that a page already on screen is restyled.
 */
package urun.focus.setting;

import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;
import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.FeedbackActivity;
import urun.focus.activity.FontSettingActivity;
import urun.focus.activity.SettingActivity;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.ReadNews;
import urun.focus.service.CacheClearService;
import urun.focus.service.ExpireReadNewsService;
import urun.focus.wxapi.ShareActivity;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTest {

    /**
     * The id must belong to a CompoundButton such as the screen's toggle buttons, or the cast
     * fails.
     */
    private static boolean on(SettingActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences(name, 0);
    }

    private static String html(ArticleDetailActivity article) {
        WebView web = (WebView) article.findViewById(R.id.detail_wv_content);
        // Null both before the WebView exists and before anything is loaded into it, so
        // openArticle keeps waiting until the body has gone through loadDataWithBaseURL.
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static ArticleDetailActivity openArticle() {
        // A minimal news item with only id 3 and category 1; the intent's "1" and false are passed
        // as they stand.
        News2 news = new Gson().fromJson("{\"id\":3,\"categoryID\":1}", News2.class);
        ArticleDetailActivity article = buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.newIntentForNewsDetial(app(), news, "1", false)).setup().get();
        waitFor("article text", () -> html(article) != null);
        return article;
    }

    @Test
    public void fontSizeFromTheShareSheet() {
        ArticleDetailActivity article = openArticle();
        // The action bar's right icon opens the share sheet, and its font row opens the font
        // sheet. The extra-large option (index 3) gives 15 + 2·3 = 21px in the open article and
        // stores a font config whose JSON has mType 4.
        click(article, R.id.actionbar_custom_iv_right);
        ShareActivity share = next(article, ShareActivity.class);
        click(share, R.id.share_tv_font);
        FontSettingActivity sheet = next(share, FontSettingActivity.class);
        click(sheet, R.id.font_llyt_xl);
        assertTrue(html(article).contains(".contentcss { font-size: 21px"));
        assertTrue(prefs("font_config").getString("font_size", "").contains("\"mType\":4"));
    }

    @Test
    public void fontSizeMapping() {
        ArticleDetailActivity article = openArticle();
        SettingActivity settings = fromDrawer("设置", SettingActivity.class);
        int[] options = {R.id.font_llyt_s, R.id.font_llyt_m, R.id.font_llyt_l, R.id.font_llyt_xl};
        String[] labels = {"小", "中", "大", "超大"};
        // Option i maps to label i and to a font size of 15 + 2i px: 15, 17, 19 and 21. Each pass
        // reopens the font sheet from the settings row and checks both the row's label and the
        // article that is already open.
        for (int i = 0; i < 4; i++) {
            click(settings, R.id.setting_rlyt_font);
            click(next(settings, FontSettingActivity.class), options[i]);
            assertEquals(labels[i], text(settings.findViewById(R.id.setting_tv_font)));
            assertTrue(labels[i], html(article).contains(".contentcss { font-size: " + (15 + 2 * i) + "px"));
        }
    }

    @Test
    public void togglesChangeTheirSettings() {
        SettingActivity settings = start(SettingActivity.class);
        // The flag is written to the "setting" preferences at once, and a new SettingActivity
        // reads it back into the toggle on creation.
        click(settings, R.id.setting_tb_download);
        assertTrue(prefs("setting").getBoolean("auto_download", false));
        settings = start(SettingActivity.class);
        assertTrue(on(settings, R.id.setting_tb_download));
        assertFalse(on(settings, R.id.setting_tb_disturb));
        click(settings, R.id.setting_tb_disturb);
        click(settings, R.id.setting_tb_swift);
        click(settings, R.id.setting_tb_message_push);
        assertTrue(prefs("setting").getBoolean("mode_disturb", false));
        assertTrue(prefs("setting").getBoolean("mode_swift", false));
        // The default given here is true, so reading false proves the toggle wrote message_push
        // off. JPush is stopped with it, and a second tap restarts push.
        assertFalse(prefs("setting").getBoolean("message_push", true));
        assertTrue(JPushInterface.isPushStopped(app()));
        click(settings, R.id.setting_tb_message_push);
        assertFalse(JPushInterface.isPushStopped(app()));
    }

    /** The image loader's cache (the app's cache folder here: no storage permission). */
    private static File imageCache() {
        return StorageUtils.getOwnCacheDirectory(app(), "imageloader/Cache");
    }

    private static void cache(long bytes) throws Exception {
        // setLength makes a file of the given size without writing data. Each call reuses the file
        // name "f", so later sizes replace earlier ones instead of adding up.
        try (RandomAccessFile f = new RandomAccessFile(new File(imageCache(), "f"), "rw")) {
            f.setLength(bytes);
        }
    }

    @Test
    public void clearCache() throws Exception {
        // With nothing cached, the tap shows only a toast and no dialog.
        click(start(SettingActivity.class), R.id.setting_rlyt_cache);
        assertEquals("暂无缓存", toast());

        cache(2048);
        // A saved News2 row lets the test show that clearing also empties that database table.
        new Gson().fromJson("{\"id\":7}", News2.class).save();
        SettingActivity settings = start(SettingActivity.class);
        // Running the service started on screen creation fills in the size: 2048 bytes shows as
        // "2.00KB".
        handle(CacheClearService.class);
        assertEquals("2.00KB", text(settings.findViewById(R.id.setting_tv_cache_size)));
        click(settings, R.id.setting_rlyt_cache);
        assertEquals("确定要清除缓存吗？", text(inDialog(R.id.clear_cache_tv_message)));
        inDialog(R.id.clear_cache_tv_submit).performClick();
        // Confirming starts the service again. Running it empties the image folder and the News2
        // table, and the size text becomes "0 KB".
        handle(CacheClearService.class);
        assertEquals(0, imageCache().listFiles().length);
        assertEquals(0, DataSupport.findAll(News2.class).size());
        assertEquals("0 KB", text(settings.findViewById(R.id.setting_tv_cache_size)));
    }

    @Test
    public void cacheSizeText() throws Exception {
        // For example, 1536 bytes is 1.5 × 1024, shown as "1.50KB". 3 MiB plus 5000 bytes is about
        // 3.005 MB, shown as "3.00MB" with two decimals. 512 bytes shows as "512.0B", and 0 shows
        // as "0.0" with no unit.
        long[] sizes = {0, 512, 1536, 3 * 1024 * 1024 + 5000};
        String[] shown = {"0.0", "512.0B", "1.50KB", "3.00MB"};
        for (int i = 0; i < sizes.length; i++) {
            cache(sizes[i]);
            SettingActivity settings = start(SettingActivity.class);
            handle(CacheClearService.class);
            assertEquals(shown[i], text(settings.findViewById(R.id.setting_tv_cache_size)));
        }
    }

    @Test
    public void feedback() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_rlyt_feeback);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.feedback_edt_feedback);
        // Text of spaces only counts as empty and gets the error toast; only a real text is sent.
        text.setText("   ");
        click(feedback, R.id.actionbar_custom_tv_right);
        assertEquals("反馈内容不能为空", toast());
        text.setText("字体再大一点");
        click(feedback, R.id.actionbar_custom_tv_right);
        // The screen finishes only after the send succeeds, then shows the thanks toast.
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals("反馈成功，谢谢您的意见", toast());
    }

    @Test
    public void expiredReadMarksAreRemovedAtStart() {
        // Each mark's news id is its age in days, back-dated by age × 86,400,000 ms. Ages 29 and
        // 31 keep and drop respectively, so the limit lies between them, and the surviving ids
        // come out as "[0, 29]".
        for (int age : new int[]{0, 29, 31, 400}) {
            ReadNews read = new ReadNews(age);
            read.setAddOn(System.currentTimeMillis() - age * 86400000L);
            read.save();
        }
        // The service the app started when it came up.
        handle(ExpireReadNewsService.class);
        assertEquals("[0, 29]", DataSupport.findAll(ReadNews.class).stream().map(ReadNews::getNewsID).collect(Collectors.toList()).toString());
    }
}
