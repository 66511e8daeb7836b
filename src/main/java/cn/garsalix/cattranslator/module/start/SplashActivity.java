/*
 * Shows a splash screen, then after a delay opens either the guide or the main screen and closes
 * itself. The base context is wrapped with the user's saved language before anything is inflated.
 * onCreate starts crash reporting and Firebase, sets the layout, and posts a delayed exit message
 * to a handler. When that message arrives, the first-start flag in ProfileApp picks the screen:
 * the guide, whose last page clears the flag, or the main screen.
 */
package cn.garsalix.cattranslator.module.start;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.function.channel.ChannelDesignUtil;
import cn.garsalix.cattranslator.function.language.LanguageContextWrapper;
import cn.garsalix.cattranslator.function.statistics.firebase.FireBaseUtil;
import cn.garsalix.cattranslator.module.GotoActivityUtil;
import cn.garsalix.cattranslator.network.v1.head.V4PublicBeanManager;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * SplashActivity: 应用进入界面
 * 主类: 完成进入消息任务
 * 启动页面:
 *          第一次启动: 进入引导页面
 *          其他: 进入主页面
 */

public class SplashActivity extends BaseActivity {
    private static final String TAG = "启动页";

    /**
     * Static nested class, so it reaches the activity only through mBaseActivity, which is set
     * once in the constructor.
     */
    private static final class NewHandler extends Handler {
        final static int MSG_EXIT = 0;
        private BaseActivity mBaseActivity;

        NewHandler(BaseActivity baseActivity){
            mBaseActivity = baseActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mBaseActivity == null){
                return;
            }
            /*
                启动主窗口
             */
            if (msg.what == MSG_EXIT){
                // 第一次启动进入引导页面，否则进入主页面
                if (ProfileApp.getInstance().isFirstStart()){
                    GotoActivityUtil.gotoGuideActivity(mBaseActivity);
                }else {
                    GotoActivityUtil.gotoMainActivity(mBaseActivity);
                }
                // Finishing the splash after starting the next screen keeps it out of the back
                // stack.
                mBaseActivity.finish();
            }
            super.handleMessage(msg);
        }
    }
    private NewHandler mHandler = new NewHandler(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource loaded by this screen uses the locale built from
        // the stored user language code.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase,
                new Locale(V4PublicBeanManager.getInstance().getUserLanguage())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // crashlytics
        Fabric.with(this, new Crashlytics());
        getResources().flushLayoutCache();
        //firebase
        FireBaseUtil.init(this);

        setContentView(R.layout.activity_splash);
        initData();
        initView();
        // A first launch waits 1000 ms before opening the guide; later launches wait 2000 ms
        // before opening the main screen.
        if (ProfileApp.getInstance().isFirstStart()) {
            mHandler.sendEmptyMessageDelayed(NewHandler.MSG_EXIT, 1000);
        } else {
            mHandler.sendEmptyMessageDelayed(NewHandler.MSG_EXIT, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        // Left before the delay ended (Back): the pending start of the next screen is dropped.
        mHandler.removeMessages(NewHandler.MSG_EXIT);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The channel icon stays hidden unless ChannelDesignUtil reports the matching build
        // channel.
        if (ChannelDesignUtil.isHuaweiChannel(this)) {
            ImageView imageView = findViewById(R.id.iv_channel_icon);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

}
