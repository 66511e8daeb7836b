/*
 * Wraps Android's Log so every tag gets the "hd/" prefix, e.g. "Main" is written as "hd/Main".
 */
package cn.garsalix.base.util;

import android.util.Log;

// 输出日志，会加个hd/前缀
public class LOG {

    static final String TAG = "hd/";

    static final boolean disdebug = true;

    public static int D(String tag, String msg){

        return Log.d(TAG+tag, msg);
    }

    public static int W(String tag, String msg){

        return  Log.w(TAG+tag, msg);
    }

    public static int E(String tag, String msg){

        return  Log.e(TAG+tag, msg);
    }

    /**
     * The lower-case d, e, i and w variants write nothing and always return 0.
     */
    public static int d(String tag, String msg) {

       return 0;
    }

    public static int e(String tag, String msg) {
        return 0;
    }

    public static int i(String tag, String msg) {
        return 0;
    }

    public static int w(String tag, String msg) {
        return 0;
    }
}
