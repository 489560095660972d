/*
 * Feeds a view pager from a prebuilt list of PicZoomFragment pages, and the page count is the list
 * size.
 */
package urun.focus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import urun.focus.fragment.PicZoomFragment;

public class PicZoomAdapter extends FragmentPagerAdapter {

	private ArrayList<PicZoomFragment> mPicZoomFragments;

	public PicZoomAdapter(FragmentManager fm, ArrayList<PicZoomFragment> picZoomFragments) {
		super(fm);
		this.mPicZoomFragments = picZoomFragments;
	}

	@Override
	public Fragment getItem(int index) {
		return mPicZoomFragments.get(index);
	}

	@Override
	public int getCount() {
		return mPicZoomFragments.size();

	}

}
