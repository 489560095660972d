package urun.focus.setting;

import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.io.RandomAccessFile;

import cn.jpush.android.api.JPushInterface;
import urun.focus.R;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.FeedbackActivity;
import urun.focus.activity.FontSettingActivity;
import urun.focus.activity.SettingActivity;
import urun.focus.model.bean.News2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTest {

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static String articleHtml(ArticleDetailActivity article) {
        WebView web = (WebView) article.findViewById(R.id.detail_wv_content);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static ArticleDetailActivity openArticle() {
        News2 news = new Gson().fromJson("{\"id\":3,\"categoryID\":1,\"title\":\"t\"}", News2.class);
        ArticleDetailActivity article = buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.newIntentForNewsDetial(app(), news, "1", false)).setup().get();
        waitFor("article text", () -> articleHtml(article) != null);
        return article;
    }

    /** Picks a size on the font sheet opened from the settings row; the sheet closes. */
    private static void pickFont(SettingActivity settings, int option) {
        click(settings, R.id.setting_rlyt_font);
        FontSettingActivity sheet = next(settings, FontSettingActivity.class);
        click(sheet, option);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void fontSizeIsStoredAndTheArticleFollows() {
        ArticleDetailActivity article = openArticle();
        SettingActivity settings = fromDrawer("设置", SettingActivity.class);
        assertEquals("中", text(settings, R.id.setting_tv_font));
        pickFont(settings, R.id.font_llyt_xl);
        assertEquals("超大", text(settings, R.id.setting_tv_font));
        assertTrue(articleHtml(article).contains(".contentcss { font-size: 21px"));
        assertTrue(app().getSharedPreferences("font_config", Context.MODE_PRIVATE).getString("font_size", "").contains("\"mType\":4"));
        // The sheet shows the stored size as chosen when it opens again.
        click(settings, R.id.setting_rlyt_font);
        FontSettingActivity sheet = next(settings, FontSettingActivity.class);
        assertTrue(sheet.findViewById(R.id.font_tv_img_xl).isSelected());
        assertFalse(sheet.findViewById(R.id.font_tv_img_m).isSelected());
    }

    @Test
    public void fontSizeMapping() {
        ArticleDetailActivity article = openArticle();
        SettingActivity settings = start(SettingActivity.class);
        int[] options = {R.id.font_llyt_s, R.id.font_llyt_m, R.id.font_llyt_l, R.id.font_llyt_xl};
        String[] labels = {"小", "中", "大", "超大"};
        int[] css = {15, 17, 19, 21};
        for (int i = 0; i < 4; i++) {
            pickFont(settings, options[i]);
            assertEquals(labels[i], text(settings, R.id.setting_tv_font));
            assertTrue(labels[i], articleHtml(article).contains(".contentcss { font-size: " + css[i] + "px"));
        }
    }

    @Test
    public void togglesChangeTheirSettings() {
        android.content.SharedPreferences stored = app().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_tb_download);
        assertTrue(stored.getBoolean("auto_download", false));
        // Opened again, the screen shows what is stored.
        settings = start(SettingActivity.class);
        assertTrue(((ToggleButton) settings.findViewById(R.id.setting_tb_download)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.setting_tb_disturb)).isChecked());
        int[] toggles = {R.id.setting_tb_disturb, R.id.setting_tb_swift, R.id.setting_tb_message_push};
        for (int id : toggles) {
            click(settings, id);
        }
        assertTrue(stored.getBoolean("mode_disturb", false));
        assertTrue(stored.getBoolean("mode_swift", false));
        assertFalse(stored.getBoolean("message_push", true));
        assertTrue(JPushInterface.isPushStopped(app()));
        settings = start(SettingActivity.class);
        for (int id : toggles) {
            assertEquals(id != R.id.setting_tb_message_push, ((ToggleButton) settings.findViewById(id)).isChecked());
        }
        click(settings, R.id.setting_tb_message_push);
        assertFalse(JPushInterface.isPushStopped(app()));
    }

    private static File imageCache() {
        return StorageUtils.getOwnCacheDirectory(app(), "imageloader/Cache");
    }

    private static void cache(String name, long bytes) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(new File(imageCache(), name), "rw")) {
            f.setLength(bytes);
        }
    }

    @Test
    public void clearCache() throws Exception {
        SettingActivity empty = start(SettingActivity.class);
        click(empty, R.id.setting_rlyt_cache);
        assertEquals("暂无缓存", toast());

        cache("a.png", 2048);
        new Gson().fromJson("{\"id\":7,\"title\":\"cached\"}", News2.class).save();
        SettingActivity settings = start(SettingActivity.class);
        runServices();
        assertEquals("2.00KB", text(settings, R.id.setting_tv_cache_size));
        click(settings, R.id.setting_rlyt_cache);
        assertEquals("确定要清除缓存吗？", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.clear_cache_tv_message)).getText().toString());
        clickInDialog(R.id.clear_cache_tv_submit);
        runServices();
        assertEquals(0, imageCache().listFiles().length);
        assertEquals(0, DataSupport.findAll(News2.class).size());
        assertEquals("0 KB", text(settings, R.id.setting_tv_cache_size));
    }

    @Test
    public void cacheSizeText() throws Exception {
        long[] sizes = {0, 512, 1536, 3 * 1024 * 1024 + 5000};
        String[] shown = {"0.0", "512.0B", "1.50KB", "3.00MB"};
        for (int i = 0; i < sizes.length; i++) {
            cache("f", sizes[i]);
            SettingActivity settings = start(SettingActivity.class);
            runServices();
            assertEquals(shown[i], text(settings, R.id.setting_tv_cache_size));
        }
    }

    @Test
    public void feedback() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.setting_rlyt_feeback);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_edt_feedback)).setText("   ");
        click(feedback, R.id.actionbar_custom_tv_right);
        assertEquals("反馈内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.feedback_edt_feedback)).setText("字体再大一点");
        click(feedback, R.id.actionbar_custom_tv_right);
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals("反馈成功，谢谢您的意见", toast());
    }
}
