/*
 * Shows two swipeable pages of UninterestFragment, one built with TYPE_IS_SHIELD and one with
 * TYPE_NOT_SHIELD, under two text tabs. Tapping a tab and swiping to a page both end in
 * onSelected, which enlarges the active tab's text, so the tab keys and the page indices have to
 * stay equal. A question-mark icon opens a help dialog, and the back icon calls close().
 */
package urun.focus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import urun.focus.R;
import urun.focus.adapter.TagViewPagerAdapter;
import urun.focus.application.AppBackActivity;
import urun.focus.application.LazyFragment;
import urun.focus.fragment.UninterestFragment;

/**
 * 不感兴趣设置
 */
public class UninterestSettingActivity extends AppBackActivity {
    /**
     * Each key equals its page index in mViewpager, because onPageSelected passes the raw page
     * position straight into onSelected.
     */
    private static final int KEY_SHIELD = 0, KEY_NOT_SHIELD = 1;
    private ImageView mBackIv, mDoubtIv;
    private TextView mShieldTv, mDownTv;
    private ViewPager mViewpager;
    private ArrayList<LazyFragment> mFragments;

    /**
     * Opens the screen with an enter animation sliding in from the right and no exit animation for
     * the calling activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UninterestSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, 0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_uninterestsetting;
    }

    @Override
    protected void initVariables() {
        mFragments = new ArrayList<>();
    }

    @Override
    protected void initActionBar() {
        mBackIv = (ImageView) findViewById(R.id.uninterestsetting_iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mShieldTv = (TextView) findViewById(R.id.uninterest_tv_shield);
        mShieldTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is set here directly, so the tab is marked even when no page
                // change follows the setCurrentItem call.
                onSelected(KEY_SHIELD);
                mViewpager.setCurrentItem(0);
            }
        });

        mDownTv = (TextView) findViewById(R.id.uninterest_tv_down);
        mDownTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelected(KEY_NOT_SHIELD);
                mViewpager.setCurrentItem(1);
            }
        });

        mDoubtIv = (ImageView) findViewById(R.id.uninterest_iv_doubt);
        mDoubtIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Inflates the help layout into an AlertDialog that closes on an outside touch. The width is
     * written to the window's attributes after show() as four fifths of the display width: a
     * 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels, with integer division dropping any
     * fraction.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_uninterestsetting, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void initViews() {
        mViewpager = (ViewPager) findViewById(R.id.uninterestsetting_viewpager);
        // Page order has to match the tab keys. Page 0 is the shielded list (TYPE_IS_SHIELD) and
        // page 1 the rest (TYPE_NOT_SHIELD).
        mFragments.add(UninterestFragment.newInstance(UninterestFragment.TYPE_IS_SHIELD));
        mFragments.add(UninterestFragment.newInstance(UninterestFragment.TYPE_NOT_SHIELD));
        mViewpager.setAdapter(new TagViewPagerAdapter(getSupportFragmentManager(), mFragments));
        // The page listener is added after this call, so the starting tab text sizes come from the
        // layout, not from onSelected.
        mViewpager.setCurrentItem(0);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    }

    /**
     * Any position other than KEY_SHIELD counts as the second tab. The active tab's text goes to
     * 20 and the other to 18, in the TextView default unit of scaled pixels.
     */
    private void onSelected(int position){
        if (position == KEY_SHIELD) {
            mShieldTv.setTextSize(20);
            mDownTv.setTextSize(18);
        } else {
            mShieldTv.setTextSize(18);
            mDownTv.setTextSize(20);
        }
    }
}
