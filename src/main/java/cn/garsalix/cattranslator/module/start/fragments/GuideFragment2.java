/*
 * Second guide page: it inflates its own layout and needs no data or view setup, and GuideActivity
 * places it between the first and last pages.
 */
package cn.garsalix.cattranslator.module.start.fragments;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;

public class GuideFragment2 extends BaseFragment {

    private final String TAG = "引导页2";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public String getName() {
        return TAG;
    }
}
