/*
 * Last guide page, whose button ends the first-start flow. The button clears the first-start flag
 * so later launches skip the guide, opens the main screen and finishes the hosting activity.
 */
package cn.garsalix.cattranslator.module.start.fragments;

import android.app.Activity;
import android.view.View;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.data.profile.ProfileApp;
import cn.garsalix.cattranslator.module.GotoActivityUtil;

public class GuideFragment3 extends BaseFragment {

    private final String TAG = "引导页3";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_3;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 第一次启动结束
                ProfileApp.getInstance().setFirstStart(false);
                GotoActivityUtil.gotoMainActivity(mContext);
                Activity activity = GuideFragment3.this.getActivity();
                // getActivity returns null once the fragment is detached; in that case only the
                // main screen is started and nothing is finished.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
