/*
 * First guide page: a static layout with no data or view setup, shown first in GuideActivity's
 * pager and identified by its page name.
 */
package cn.garsalix.cattranslator.module.start.fragments;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;

public class GuideFragment1 extends BaseFragment {

    private final String TAG = "引导页1";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_1;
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
