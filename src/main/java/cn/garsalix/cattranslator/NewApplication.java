/*
 * Application entry point that sets things up on the main thread in a fixed order: screen density
 * adaptation, the user bean, the app profile, language, then the GreenDao database. It then hands
 * statistics setup and clearing Glide's disk cache to a pool thread, so onCreate returns without
 * waiting for them.
 */
package cn.garsalix.cattranslator;

import cn.garsalix.base.BaseApplication;
import cn.garsalix.base.function.thread.ThreadPool;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.function.db.greendao.manager.GreenDaoDbManager;
import cn.garsalix.cattranslator.function.language.LanguageContextWrapper;
import cn.garsalix.cattranslator.function.screen.TouTiaoAdapterUtil;
import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import com.bumptech.glide.Glide;

public class NewApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // 设置今日头条适配方案
        TouTiaoAdapterUtil.setDensity(this);

        //设置用户bean
        V4PublicBeanManager.init(this);

        ProfileApp.getInstance().init(this);

        LanguageContextWrapper.applyLanguage(this);

        GreenDaoDbManager.init(this);


        // 放在子线程去加载
        ThreadPool.getInstance().excuseThread(new Runnable() {
            @Override
            public void run() {
                initInThread();
            }
        });
    }

    /**
     * Runs on the pool thread; Glide requires clearDiskCache to be called off the main thread, so
     * it belongs here rather than in onCreate.
     */
    protected void initInThread(){

        // 初始化统计
        StatisticsUtil.init(this);
        // 删除本地的glide缓存
        Glide.get(this).clearDiskCache();
    }
}
