package urun.focus.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * wx分享回调入口
 */
public class WXEntryActivity extends WXCallbackActivity {
}
