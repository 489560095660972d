/*
 * Hosts three element lists (category, site and keyword) in a ViewPager under one tab row, all
 * built with the shield mode from this fragment's arguments. Tab clicks and page swipes both go
 * through onSelected, which highlights the matching title and underline by index. initTabs must
 * fill the title and underline lists in the same order as the pages added in initViewPage, because
 * onSelected indexes them together. When this fragment becomes visible, lazyLoading forwards to
 * the page currently shown.
 */
package urun.focus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.adapter.TagViewPagerAdapter;
import urun.focus.application.LazyFragment;

public class UninterestFragment extends LazyFragment {

    //是否为屏蔽
    public static final int TYPE_NOT_SHIELD = 0;
    public static final int TYPE_IS_SHIELD = 1;

    private static final String KEY_TYPE = "key_type";

    private ViewPager mFragmentVp;
    private TextView mCategoryTv;
    private View mCateoryV;
    private TextView mStateTv;
    private View mStateV;
    private TextView mKeywordTv;
    private View mKeywordV;

    private ArrayList<LazyFragment> mFragments;
    private ArrayList<View> mIndexViews;
    private ArrayList<TextView> mTabViews;
    private TagViewPagerAdapter mViewPagerAdapter;

    /**
     * Falls back to TYPE_IS_SHIELD when the argument is missing.
     */
    private int mShieldType;//是否屏蔽界面

    public static UninterestFragment newInstance(int type) {
        UninterestFragment lazyFragment = new UninterestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        lazyFragment.setArguments(bundle);
        return lazyFragment;
    }

    @Override
    protected void initVariables(@Nullable Bundle savedInstanceState) {
        mShieldType = getArguments().getInt(KEY_TYPE, TYPE_IS_SHIELD);
        mFragments = new ArrayList<>();
        mIndexViews = new ArrayList<>();
        mTabViews = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_uninterestsetting;
    }


    @Override
    protected void initViews(View view) {
        initTabs(view);
        initViewPage(view);
    }

    /**
     * 设置tab
     *
     * @param view
     */
    private void initTabs(View view) {
        mCategoryTv = ((TextView) view.findViewById(R.id.category_tv_title));
        mCategoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//垂直分类
                // onSelected is also called directly because ViewPager does not fire
                // onPageSelected when the requested page is already current.
                mFragmentVp.setCurrentItem(0);
                onSelected(0);
            }
        });
        mStateTv = ((TextView) view.findViewById(R.id.state_tv_title));
        mStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//网站分类
                mFragmentVp.setCurrentItem(1);
                onSelected(1);
            }
        });
        mKeywordTv = ((TextView) view.findViewById(R.id.keyword_tv_title));
        mKeywordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关键字分类
                mFragmentVp.setCurrentItem(2);
                onSelected(2);
            }
        });
        //添加到集合里面
        mTabViews.add(mCategoryTv);
        mTabViews.add(mStateTv);
        mTabViews.add(mKeywordTv);

        //下划线view
        mCateoryV = view.findViewById(R.id.category_view);
        mStateV = view.findViewById(R.id.state_view);
        mKeywordV = view.findViewById(R.id.keyword_view);
        //添加至集合
        mIndexViews.add(mCateoryV);
        mIndexViews.add(mStateV);
        mIndexViews.add(mKeywordV);
    }

    /**
     * viewPage
     *
     * @param view
     */
    private void initViewPage(View view) {
        mFragmentVp = ((ViewPager) view.findViewById(R.id.uninterestfragment_viewpager));
        //添加LazyFragment
        mFragments.add(UninterestDetailFragment.newInstance(mShieldType, UninterestDetailFragment.TYPE_CATEGORY));
        mFragments.add(UninterestDetailFragment.newInstance(mShieldType, UninterestDetailFragment.TYPE_SITE));
        mFragments.add(UninterestDetailFragment.newInstance(mShieldType, UninterestDetailFragment.TYPE_KEY_WORD));
        mViewPagerAdapter = new TagViewPagerAdapter(getChildFragmentManager(), mFragments);
        mFragmentVp.setAdapter(mViewPagerAdapter);
        // Set before the page listener is added, so this initial selection does not run
        // onSelected.
        mFragmentVp.setCurrentItem(0);
        mFragmentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (3), so all pages stay alive and each keeps its loaded
        // tags while the user switches tabs.
        mFragmentVp.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * 滑动过程中绑定下标
     */
    private void onSelected(int position) {
        // For example, position 1 makes the site underline visible with the red title color, and
        // gives the other two tabs invisible underlines and the default color.
        int len = mTabViews.size();
        for (int i = 0; i < len; i++) {
            if (position == i) {
                //显示
                mIndexViews.get(i).setVisibility(View.VISIBLE);
                mTabViews.get(i).setTextColor(getResources().getColor(R.color.red_E14137));
            } else {
                mIndexViews.get(i).setVisibility(View.INVISIBLE);
                mTabViews.get(i).setTextColor(getResources().getColor(R.color.uninterest_title_tv));
            }
        }
    }

    @Override
    public void lazyLoading() {
        // Only the current page is notified; UninterestDetailFragment.lazyLoading also checks this
        // fragment's user-visible hint before fetching.
        mViewPagerAdapter.getItem(mFragmentVp.getCurrentItem()).onVisibleToUser();
    }

    @Override
    protected void onInvisibleToUser() {

    }
}
