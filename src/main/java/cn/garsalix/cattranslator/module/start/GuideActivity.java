/*
 * Shows the three guide pages in a swipeable ViewPager with a circle indicator that follows the
 * current page. onCreate sets the layout, then initData fills the fragment list and initView hands
 * that list to the pager adapter, so the list must be filled before the adapter is built.
 */
package cn.garsalix.cattranslator.module.start;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import cn.garsalix.cattranslator.R;
import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.base.fragment.BaseFragmentAdapter;
import cn.garsalix.cattranslator.module.start.fragments.GuideFragment1;
import cn.garsalix.cattranslator.module.start.fragments.GuideFragment2;
import cn.garsalix.cattranslator.module.start.fragments.GuideFragment3;
import cn.garsalix.view.vp.indicator.CircleIndicatorView;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
    private final String TAG = "引导页";
    /**
     * Holds the guide pages in swipe order; the capacity of 3 matches the three pages added in
     * initData.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        //add fragments to list
        mFragmentList.add(new GuideFragment1());
        mFragmentList.add(new GuideFragment2());
        mFragmentList.add(new GuideFragment3());
    }

    @Override
    protected void initView() {
        // vp
        ViewPager viewPager = findViewById(R.id.view_pager);
        //  set vp adapter
        BaseFragmentAdapter<BaseFragment> vpAdapter = new BaseFragmentAdapter<>(
                getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(vpAdapter);

        //icv
        CircleIndicatorView indicatorView = findViewById(R.id.circle_indicator_view);
        // Binds the indicator to the pager only after its adapter is set, so the dots follow page
        // changes.
        indicatorView.setUpWithViewPager(viewPager);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
