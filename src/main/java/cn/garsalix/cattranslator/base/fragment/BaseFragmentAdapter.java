/*
 * ViewPager adapter that serves pages straight from a caller-supplied fragment list, with the page
 * count equal to the list size.
 */
package cn.garsalix.cattranslator.base.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order.
 */
public class BaseFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mFragmentList;

    public BaseFragmentAdapter(FragmentManager fm, List<T> fragmentList) {
        // Only the visible page's fragment is moved to resumed; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept, not copied, so its changes show through.
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public T getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
