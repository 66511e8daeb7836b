/*
 * Each method starts one screen with an explicit intent built from the given context, with no
 * flags or extras added.
 */
package cn.garsalix.cattranslator.module;

import android.content.Context;
import android.content.Intent;

import cn.garsalix.cattranslator.module.main.MainActivity;
import cn.garsalix.cattranslator.module.start.GuideActivity;

/**
 * Opens the app's screens.
 */
public class GotoActivityUtil {

    public static void gotoGuideActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    public static void gotoMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
