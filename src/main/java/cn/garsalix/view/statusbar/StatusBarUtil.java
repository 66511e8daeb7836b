/*
 * Only on Android 6.0 (API 23) and up, where the light status bar flag exists, the bar is painted
 * white and asks for dark icons. Older versions are left unchanged.
 */
package cn.garsalix.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Gives the status bar a light colour with dark icons.
 */
public class StatusBarUtil {

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
