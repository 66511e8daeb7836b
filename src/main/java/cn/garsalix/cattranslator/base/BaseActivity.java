/*
 * Base for the app's activities. It applies the user's chosen language both to the activity
 * context and to the shared application resources, and sets the status bar. It reports resume and
 * pause to statistics while resuming or pausing Glide requests with the activity. Subclasses
 * supply a statistics name plus view and data setup, though this class calls none of them itself.
 */
package cn.garsalix.cattranslator.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.cattranslator.function.img.glide.GlideApp;
import cn.garsalix.cattranslator.function.language.LanguageContextWrapper;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;
import cn.garsalix.view.statusbar.StatusBarUtil;

import java.util.Locale;

/**
 * 所有activity的父类
 */
public abstract class BaseActivity extends FragmentActivity {
    public static final String KEY_DATA = "data";

    protected static final String TAG = "BaseActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds a Locale from the stored user language code and wraps the base context with it
        // before the activity is attached.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase,
                new Locale(V4PublicBeanManager.getInstance().getUserLanguage())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 修改顶部statusBar颜色
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set again on every start, not only on create, so it is reapplied when the activity comes
        // back from the background.
        StatusBarUtil.setStatusBar(this);
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void initRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onActivityResume(this);
        GlideApp.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onActivityPause(this);
        // Image requests tied to this activity pause while it is not in the foreground; onResume
        // resumes them.
        GlideApp.with(this).pauseRequests();
    }

    /**
     * Returns the application's Resources rather than the activity's own, after forcing their
     * locale. Because that object is shared, the change affects every user of the application
     * resources.
     */
    @Override
    public Resources getResources() {
        // 按用户选择的语言设置资源的locale
        Resources resources = BaseApplication.getInstance().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Only "en" and "zh" are recognised; any other code, such as "fr", falls back to English.
        switch (V4PublicBeanManager.getInstance().getUserLanguage()) {
            case "en":
                configuration.locale = Locale.ENGLISH;
                break;

            case "zh":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;

            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }

        // Pushes the new locale into the resources so later string lookups use it.
        resources.updateConfiguration(configuration, displayMetrics);

        return resources;
    }


    /**
     * 获取统计名称，一般是页面名字
     *
     * @return 统计名字
     */
    public abstract String getName();


    /**
     * 设置 View
     */
    protected abstract void initView();

    /**
     * 设置 Data
     */
    protected abstract void initData();

}
