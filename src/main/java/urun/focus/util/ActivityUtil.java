/*
 * Starts activities with a right-to-left slide. Both Class-based helpers build the intent through
 * newIntent, and the Context-based overload applies the slide only when it has an Activity.
 */
package urun.focus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import urun.focus.R;

/**
 * 启动页面,页面从右侧滑入
 */
public class ActivityUtil {

    /**
     * context 为 Activity 时使用滑入动画,否则以新任务启动
     */
    public static void startActivity(Context context, Intent intent) {
        // overridePendingTransition has to follow startActivity to apply to this launch.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            // Starting from a non-Activity context without NEW_TASK throws, and such a context
            // cannot set a transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * @param bundle 作为 extras 传入,可为 null
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        // Delegates to the Context overload, which takes its Activity branch.
        startActivity(activity, newIntent(activity, cls, bundle));
    }

    /**
     * The caller is always an Activity here, so the slide is always applied.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(newIntent(activity, cls, bundle), requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private static Intent newIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
