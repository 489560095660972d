/*
 * Subclasses the share library's callback activity unchanged, giving the app a concrete class.
 */
package urun.focus;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
