/*
 * Null-tolerant helpers that test whether an Activity is still usable and that restart one in
 * place without a transition animation.
 */
package cn.garsalix.cattranslator.function.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ActivityUtil {

    /**
     * Activity是否运行
     */
    public static boolean isActivityRunning(Activity activity) {
        return !isActivityFinishing(activity);
    }

    /**
     * Activity是否正在重启或者退出
     */
    public static boolean isActivityFinishing(Activity activity) {
        if (activity == null) return true;
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; a null
        // activity counts as finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                (activity.isFinishing() || activity.isDestroyed())) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * 重启Activity
     */
    public static void reloadActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Zero transitions around finish, plus NO_ANIMATION on the reused launch intent, keep the
        // restart from animating.
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }
}
