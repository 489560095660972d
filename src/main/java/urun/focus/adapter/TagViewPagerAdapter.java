/*
 * Feeds a ViewPager from a fixed list of lazy fragments. FragmentPagerAdapter keeps each created
 * fragment in the manager, so getItem is asked for a page only when it is first needed.
 */
package urun.focus.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import urun.focus.application.LazyFragment;

/**
 * Pages of the uninterest-setting screens, one LazyFragment each, in list order.
 */
public class TagViewPagerAdapter extends FragmentPagerAdapter {

    private List<LazyFragment> mFragments;

    public TagViewPagerAdapter(FragmentManager fm, List<LazyFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public LazyFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
