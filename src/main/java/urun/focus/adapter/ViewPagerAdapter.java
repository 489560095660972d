package urun.focus.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import urun.focus.application.BaseFragment;
import urun.focus.application.BaseFragmentArgs;
import urun.focus.fragment.BaseChannelFragment;

/**
 * Channel pages of the main screen. The list is the caller's own, which it refills before
 * notifyDataSetChanged; every page is then rebuilt (POSITION_NONE), and the tab titles are read
 * again from the fragments' args.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseChannelFragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<BaseChannelFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public BaseChannelFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        BaseChannelFragment fragment = mFragments.get(position);
        // A page not created yet has its args only in the arguments bundle (the same object it will take).
        BaseFragmentArgs args = fragment.mBaseFragmentArgs != null ? fragment.mBaseFragmentArgs
                : (BaseFragmentArgs) fragment.getArguments().getParcelable(BaseFragment.BASE_FRAGMENT_ARGS);
        return args.getChannelName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
