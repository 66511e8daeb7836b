package cn.garsalix.base;

import android.app.Application;

/**
 * Application base: keeps the running instance so library code can reach the application
 * context through getInstance().
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
