/*
 * Looks up the CHANNEL string in the application's manifest meta-data and tests whether it names
 * the Huawei channel.
 */
package cn.garsalix.cattranslator.function.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the release channel from the manifest's CHANNEL meta-data.
 */
public class ChannelDesignUtil {

    public static final String KEY_CHANNEL = "CHANNEL";
    public static final String CHANNEL_HUAWEI = "huawei";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the app has no meta-data bundle or no CHANNEL entry.
            return info.metaData == null ? null : info.metaData.getString(KEY_CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHuaweiChannel(Context context) {
        // Calling equalsIgnoreCase on the constant tolerates a null channel, which yields false;
        // "HUAWEI" also matches.
        return CHANNEL_HUAWEI.equalsIgnoreCase(getChannel(context));
    }
}
