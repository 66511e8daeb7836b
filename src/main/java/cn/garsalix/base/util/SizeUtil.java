/*
 * Converts between dp and px using the application's display density.
 */
package cn.garsalix.base.util;

import cn.garsalix.base.BaseApplication;

public class SizeUtil {


    /**
     * @param dpValue 虚拟像素Dp
     * @return 像素Px
     */
    public static int dp2px(float dpValue) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 3dp at density 1.5
        // gives 4.5 + 0.5, cast to 5.
        return  (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param pxValue 像素Px
     * @return 虚拟像素Dp
     */
    public static int px2dp(float pxValue) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
