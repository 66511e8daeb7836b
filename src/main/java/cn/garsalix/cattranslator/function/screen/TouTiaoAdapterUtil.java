package cn.garsalix.cattranslator.function.screen;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen adaptation after Toutiao's scheme: the density is set so that the screen is 360dp wide,
 * whatever the device.
 */
public class TouTiaoAdapterUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setDensity(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        float targetDensity = metrics.widthPixels / DESIGN_WIDTH_DP;
        float targetScaledDensity = targetDensity * (metrics.scaledDensity / metrics.density);
        metrics.density = targetDensity;
        metrics.scaledDensity = targetScaledDensity;
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    }
}
