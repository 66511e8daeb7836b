/*
 * Looks up a string resource through the application context held by `BaseApplication`, so a
 * caller needs no `Context` of its own.
 */
package cn.garsalix.cattranslator.network.util;

import androidx.annotation.StringRes;

import cn.garsalix.base.BaseApplication;

/**
 * id 转换
 */

public class IdUtils {
    public static String getString(@StringRes int id) {
        return BaseApplication.getInstance().getApplicationContext().getResources().getString(id);
    }
}
