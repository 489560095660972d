/*
 * Stand-in for Umeng U-Share's com.umeng.socialize.media.WBShareCallBackActivity, the activity the
 * Weibo app returns share results to: a plain Activity here, as no Weibo app answers.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
