/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.weixin.view.WXCallbackActivity, the activity the
 * WeChat app returns results to: a plain Activity here, as no WeChat app answers.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
