/*
 * Opens an article through Screens and launches its share sheet from one of the detail screen's
 * controls, then presses the sheet's buttons. The sheet reports which action was pressed in its
 * result intent under KEY_ONCKLICK. The detail screen gets that result through receiveResult.
 * Shares are observed through the UMShare log tag and toasts, and the app's manifest entries for
 * the share callbacks are checked through the package manager.
 */
package urun.focus.search;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import urun.focus.AppTest;
import urun.focus.R;
import urun.focus.WBShareActivity;
import urun.focus.activity.ArticleDetailActivity;
import urun.focus.activity.FontSettingActivity;
import urun.focus.http.param.UserOperatingParam;
import urun.focus.model.bean.News2;
import urun.focus.model.bean.SharedContent;
import urun.focus.service.ArticleBehaviorService;
import urun.focus.wxapi.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of an article: platforms through Umeng, collect, font and copy link. */
public class ShareTest extends AppTest {

    private static ShareActivity openSheet(Activity detail, int control) {
        // Every share control must start ShareActivity for a result. The sheet is then built from
        // that very intent, so it receives the article data the detail screen passed.
        detail.findViewById(control).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static News2 article(ArticleDetailActivity detail) {
        return (News2) detail.getIntent().getSerializableExtra("ArticleDetailData");
    }

    private static int clicked(ShareActivity sheet) {
        // Reads which action the sheet reported; 0 means no action was stored in the result
        // intent.
        return shadowOf(sheet).getResultIntent().getIntExtra(ShareActivity.KEY_ONCKLICK, 0);
    }

    @Test
    public void sharesToWeChatFromEachControl() throws Exception {
        ActivityController<ArticleDetailActivity> controller = Screens.openArticle(Screens.openMain());
        ArticleDetailActivity detail = controller.get();
        // Both other share controls must open the same sheet. Only the sheet opened from the
        // action bar is used afterwards.
        openSheet(detail, R.id.edit_costom_view_iv_btn_share);
        openSheet(detail, R.id.detail_tv_share);
        ShareActivity sheet = openSheet(detail, R.id.actionbar_custom_iv_right);
        // The property is set only around the click, and is cleared in finally even if the wait
        // fails, so later tests never see it.
        System.setProperty("standin.umeng.WEIXIN.account", "wx001,Lin,http://a/b.png,1");
        try {
            sheet.findViewById(R.id.share_tv_wx).performClick();
            waitFor("shared", sheet::isFinishing);
        } finally {
            System.clearProperty("standin.umeng.WEIXIN.account");
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertEquals(ShareActivity.CLICK_SHARE, clicked(sheet));
        // The first UMShare log line must name the WEIXIN platform, then the article title, and
        // end with the article URL.
        String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
        assertTrue(shared, shared.startsWith("WEIXIN: " + article(detail).getTitle())
                && shared.endsWith(article(detail).getUrl()));

        // Passes the sheet's result back to the detail screen. Destroying that screen must then
        // start ArticleBehaviorService with a forward flag set in its parameter.
        shadowOf(detail).receiveResult(sheet.getIntent(), Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        controller.pause().stop().destroy();
        Intent behaviour = nextStartedService(ArticleBehaviorService.class);
        assertTrue(((UserOperatingParam) behaviour.getSerializableExtra(ArticleBehaviorService.ARTICLE_BEHAVIOR)).isForward());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Checks the manifest: the WXEntryActivity callback must be exported, and the Weibo SDK
        // request action must resolve to WBShareActivity inside this package.
        assertTrue(pm.getActivityInfo(new ComponentName("urun.focus", "urun.focus.wxapi.WXEntryActivity"), 0).exported);
        assertEquals(WBShareActivity.class.getName(), pm.resolveActivity(
                new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage("urun.focus"), 0).activityInfo.name);
    }

    /** QQ, QZone, WeChat and Moments are checked first and the sheet stays; Weibo is left to the SDK. */
    @Test
    public void toldWhenPlatformNotInstalled() {
        ArticleDetailActivity detail = Screens.openArticle(Screens.openMain()).get();
        ShareActivity sheet = openSheet(detail, R.id.actionbar_custom_iv_right);
        int[] controls = {R.id.share_tv_qq, R.id.share_tv_qzone, R.id.share_tv_wx, R.id.share_tv_wxzone};
        // Messages are matched to controls by index: the first two controls expect the same
        // message, and the last two expect the other one.
        String[] told = {"未安装QQ客户端", "未安装QQ客户端", "未安装微信客户端", "未安装微信客户端"};
        for (int i = 0; i < controls.length; i++) {
            sheet.findViewById(controls[i]).performClick();
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isFinishing());
        }
        // None of the four controls may reach the share call, so nothing is logged under UMShare.
        assertTrue(ShadowLog.getLogsForTag("UMShare").isEmpty());
        // The share_tv_weibo control has no pre-check. It closes the sheet with a failure toast,
        // yet still reports a share click.
        sheet.findViewById(R.id.share_tv_weibo).performClick();
        waitFor("sheet closed", sheet::isFinishing);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.CLICK_SHARE, clicked(sheet));
    }

    @Test
    public void copiesLinkCollectsAndOpensFont() {
        ArticleDetailActivity detail = Screens.openArticle(Screens.openMain()).get();
        ShareActivity sheet = openSheet(detail, R.id.actionbar_custom_iv_right);
        sheet.findViewById(R.id.share_tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article(detail).getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link finishes the sheet without a result intent, so the detail screen gets
        // no action to act on.
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getResultIntent());

        sheet = openSheet(detail, R.id.actionbar_custom_iv_right);
        sheet.findViewById(R.id.share_tv_collect).performClick();
        assertEquals(ShareActivity.CLICK_COLLECT, clicked(sheet));
        shadowOf(detail).receiveResult(sheet.getIntent(), Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        // The expected toast depends on whether the article came in already collected: if so, the
        // press cancels the collection; otherwise it collects the article.
        String told = ((SharedContent) sheet.getIntent().getSerializableExtra("data")).isCollect() ? "已取消收藏" : "收藏成功";
        waitFor("collected", () -> told.equals(ShadowToast.getTextOfLatestToast()));

        sheet = openSheet(detail, R.id.actionbar_custom_iv_right);
        sheet.findViewById(R.id.share_tv_font).performClick();
        // The font control must start FontSettingActivity from the sheet and then close the sheet.
        assertEquals(FontSettingActivity.class.getName(),
                shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet.isFinishing());
    }
}
