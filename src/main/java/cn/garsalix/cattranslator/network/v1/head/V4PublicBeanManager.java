/*
 * Process-wide store for the values each V4 request signs: a persisted device UUID, the offset
 * between server and device clocks, the user language, and an access token cached in memory per
 * language. init(Context) must run before getInstance, which returns null until then; init also
 * loads the UUID and language from SharedPreferences, or creates and saves them. setServerTime
 * records the clock offset, so getServiceTime can turn the device clock into server seconds. After
 * a restart, getServiceTime falls back to the last saved offset.
 */
package cn.garsalix.cattranslator.network.v1.head;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.garsalix.base.util.LOG;
import cn.garsalix.cattranslator.network.v1.beans.AliAccessTokenBean;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.UUID;

public class V4PublicBeanManager {

    public static final String SIGNATURE = "YOUR_SIGNATURE_SECRET";

    private static final String TAG = "V4PublicBeanManager";
    private static final String PROFILE = "cn.garsalix.cattranslator.V4PublicBeanManager";
    private static final String KEY_DEVIATION_TIME = "deviation_time";
    private static final String KEY_SERVER_TIME = "server_time";
    private static final String RANDOM_UUDI = "randomUUID";

    private static final String KEY_USER_LANGUAGE = "user_language";

    /**
     * Static and opened only once; later init calls reuse the same preferences.
     */
    private static SharedPreferences mSp;
    /**
     * Static, so every instance shares it; each constructor call reloads it from preferences.
     */
    private static String mRadomUUID = "";

    /**
     * Null until setServerTime runs in this process; isServerTimeInvalid tests exactly this.
     */
    private Long mServerTime = null;
    /**
     * Offset in seconds, computed as server time minus device time.
     */
    private long mDeviationTime = 0;
    private String mUserLanguage = "unknown";
    /**
     * Kept in memory only, so it is lost on restart; there is one slot, so setting a token for a
     * new language replaces the old one.
     */
    private AliAccessTokenBean mCacheAliAccessTokenBean; // 临时accessToken

    private V4PublicBeanManager(Context context) {
        if (mSp == null) {
            mSp = context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
        }
        mRadomUUID = mSp.getString(RANDOM_UUDI, "");
        // First run only: the saved UUID keeps its dashes (36 characters), unlike the 32-character
        // nonce from createRadomUUID.
        if (TextUtils.isEmpty(mRadomUUID)) {
            setRadomUUID(UUID.randomUUID().toString());
        }

        // A null default separates "never saved" from a saved empty value, so the locale default
        // is used only on first run.
        mUserLanguage = mSp.getString(KEY_USER_LANGUAGE, null);
        if (mUserLanguage == null) {
            setUserLanguage(Locale.getDefault().getLanguage());
        }
    }

    public static V4PublicBeanManager getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Each call builds a new instance and replaces the old one.
     */
    public static void init(Context context) {
        SingletonHolder.instance = new V4PublicBeanManager(context);
    }

    public static String createRadomUUID() {
        // Removes the dashes, leaving 32 hex characters; used as a fresh nonce for each request.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private static class SingletonHolder {
        private static V4PublicBeanManager instance;
    }

    public boolean isServerTimeInvalid() {
        return mServerTime == null;
    }

    public void setServerTime(long serverTime_s) {
        mServerTime = serverTime_s;
        // Example: server time 1000 s with a device clock of 990 s stores an offset of 10, saved
        // so it survives a restart.
        mDeviationTime = mServerTime - System.currentTimeMillis() / 1000;
        mSp.edit().putLong(KEY_DEVIATION_TIME, mDeviationTime).apply();
    }

    public Long getServiceTime() {
        // Example: device clock 2000 s plus an offset of 10 gives 2010.
        return System.currentTimeMillis() / 1000 + getDeviationTime();
    }

    private long getDeviationTime() {
        if (isServerTimeInvalid()) {
            // No server time has been set in this process, so use the saved offset; if none was
            // ever saved it is 0 and the device clock is used as is.
            return mSp.getLong(KEY_DEVIATION_TIME, 0);
        }

        return mDeviationTime;
    }

    public String getRadomUUID() {
        return mRadomUUID;
    }

    public void setRadomUUID(String radomUUID) {
        V4PublicBeanManager.mRadomUUID = radomUUID;
        LOG.d(TAG, "setRadomUUID " + radomUUID + " " + radomUUID.length());
        mSp.edit().putString(RANDOM_UUDI, radomUUID).apply();
    }

    public void setUserLanguage(String language) {
        mUserLanguage = language;
        mSp.edit().putString(KEY_USER_LANGUAGE, language).apply();
    }

    public String getUserLanguage() {
        return mUserLanguage;
    }

    public boolean isAliAccessTokenValid(@NonNull String language) {
        return mCacheAliAccessTokenBean != null && language.equals(mCacheAliAccessTokenBean.getLanguage());
    }

    public void setAliAccessTokenBean(@NonNull String language, AliAccessTokenBean bean) {
        // Stamps the bean with its language, which is the cache key; a null bean throws
        // NullPointerException here.
        bean.setLanguage(language);
        this.mCacheAliAccessTokenBean = bean;
    }

    public AliAccessTokenBean getAliAccessTokenBean(@NonNull String language) {
        // Same match as isAliAccessTokenValid; returns null on a language mismatch or an empty
        // cache.
        if (mCacheAliAccessTokenBean != null &&
                language.equals(mCacheAliAccessTokenBean.getLanguage())) {
            LOG.w(TAG, "getAliAccessTokenBean  direct");
            return mCacheAliAccessTokenBean;
        }

        return null;
    }
}
