/*
 * Base fragment that drives subclass setup through the lifecycle. It calls initData in onCreate,
 * inflates the layout from getLayoutId in onCreateView, calls initView once the view exists, and
 * calls initRequest after the activity is created. It also reports resume and pause to statistics.
 */
package cn.garsalix.cattranslator.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.garsalix.cattranslator.function.statistics.StatisticsUtil;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected String TAG = "BaseFragment";

    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData runs so subclasses can use mContext there; mRootView does not exist
        // yet at that point.
        mContext = getActivity();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would give the view a parent twice.
        mRootView = inflater.inflate(getLayoutId(), container, false);

        return mRootView;

    }

    /**
     * 视图创建完成后初始化 View
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so mRootView is already set.
        initView();
    }

    /**
     * activity构造完成之后
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRequest();
    }

    /**
     * Empty default, called from onActivityCreated.
     */
    protected void initRequest() {
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onFragmentResume(this);
    }

    /**
     * @return 获取layout
     */
    @LayoutRes
    protected abstract int getLayoutId();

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
