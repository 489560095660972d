/*
 * Runs the home screen: an action bar, a left drawer menu, and a pager of channel fragments whose
 * tabs are drawn by a TabPageIndicator. initVariables registers this activity on the event bus and
 * seeds SelectedChannelManager from ChannelManager's stored subscription; initViews builds one
 * fragment per selected channel and binds them to the pager. mCheckedChannelIndex tracks the
 * visible page and is shared by scroll-to-top, the channel editor round trip and refresh events.
 * Results from the channel editor and the personal center, and login, refresh and city-change bus
 * events, either rebuild the pages or update one in place. onDestroy unregisters from the bus.
 */
package urun.focus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import urun.focus.R;
import urun.focus.adapter.ViewPagerAdapter;
import urun.focus.application.AppBaseActivity;
import urun.focus.application.BaseFragmentArgs;
import urun.focus.fragment.BaseChannelFragment;
import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.bean.City;
import urun.focus.model.event.BusHelper;
import urun.focus.model.event.CityChangeEvent;
import urun.focus.model.event.LoginChangeEvent;
import urun.focus.model.event.ToRefreshEvent;
import urun.focus.model.manager.AppUpgradeManager;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.FragmentFactory;
import urun.focus.model.manager.SelectedChannelManager;
import urun.focus.model.manager.UserManager;
import urun.focus.personal.activity.PersonalCenterActivity;
import urun.focus.service.ChannelSubscriptionService;
import urun.focus.util.ActivityUtil;
import urun.focus.util.DeviceUtil;
import urun.focus.util.ImageloadUtils;
import urun.focus.util.ToastUtil;
import urun.focus.view.ActionBar;
import urun.focus.view.CircleImageView;
import urun.focus.wxapi.LoginActivity;

/**
 * 功能：首页
 */
public class MainActivity extends AppBaseActivity implements
        View.OnClickListener {

    /**
     * Request codes that tell the two activity results apart in onActivityResult; they only need
     * to differ from each other.
     */
    private static final int REQUEST_PERSONAL_CENTER_CODE = 0x1e;
    private static final int REQUEST_CHANNEL_CODE = 0x1f;
    /**
     * Key used both ways: the current index is sent to ChannelActivity under it, and
     * ChannelActivity's chosen index comes back under it.
     */
    public static final String CHECKED_CHANNEL_INDEX = "checked_index";
    /**
     * Result flag: true makes onActivityResult rebuild every page, while false only moves to the
     * returned index.
     */
    private static final String IS_CHANNEL_SORT_CHANGED = "is_channel_sort_changed";
    /**
     * 菜单边栏
     */
    private LinearLayout mSlidingMenuLlyt;
    /**
     * 滑动菜单控制管理器
     */
    private DrawerLayout mDrawerLayout;
    /**
     * 首页顶部频道选择图标（＋）
     */
    private ImageView mMoreColumnIv;
    /**
     * 用户昵称文本
     */
    private TextView mNicknameTv;
    /**
     * Hidden by hideUserRelevance during initViews; when clicked it opens UserRelevanceActivity
     * through onClick.
     */
    private LinearLayout mUserRelevanceLlyt;
    private CircleImageView mAvatarCiv;

    private ViewPager mChannelVp;
    private TabPageIndicator mChannelTpi;

    /**
     * Index of the visible page, set by the page listener; it picks the fragment for scrollToTop
     * and toRefreshEvent, so it must stay within mSelectedFragments.
     */
    private int mCheckedChannelIndex = 0;
    private ChannelManager mChannelManager;
    /**
     * Holds one fragment per selected channel, in channel order. The same list object is handed to
     * the adapter, so setSelectedFragments refills it in place and the adapter only needs
     * notifyDataSetChanged.
     */
    private ArrayList<BaseChannelFragment> mSelectedFragments;
    private ViewPagerAdapter mAdapter;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms after it and shows the toast.
     */
    private long mExitTime;

    /**
     * Lets ChannelActivity build its result with both keys. The index is stored as a boxed Integer
     * through putSerializable, which getIntExtra still reads back as an int.
     */
    public static void setChannelResult(ChannelActivity activity, int checkedIndex, boolean isChannelChanged) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHECKED_CHANNEL_INDEX, checkedIndex);
        bundle.putBoolean(IS_CHANNEL_SORT_CHANGED, isChannelChanged);
        Intent data = new Intent();
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, data);
    }

    /**
     * Opens the home screen with a slide-in-from-right transition.
     */
    public static void start(Activity activity) {
        Intent startIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(startIntent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initVariables() {
        BusHelper.register(this);
        this.mSelectedFragments = new ArrayList<>();
        this.mChannelManager = new ChannelManager();
        // setSelectedFragments reads the selected channels back from this singleton, so the
        // singleton must be filled before the pages are built.
        SelectedChannelManager.getInstance().setSelectedChannels(this.mChannelManager.getChannelSubscription().getSelectChannelList());
        AppUpgradeManager.checkFromLocal(this);
    }

    @Override
    protected void initActionBar() {
        this.mActionBar = (ActionBar) findViewById(R.id.actionbar);
        this.mActionBar.setActionBarTitleText(R.string.app_name);
        // Tapping the title scrolls the visible page to its top.
        this.mActionBar.setOnTitleTextListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToTop();
                    }
                }
        );
        this.mActionBar.setActionBarBackImage(R.drawable.ic_sliding_menu);
        this.mActionBar.setOnBackImageListnenr(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSlidingMenu();
                    }
                }
        );
        this.mActionBar.setActionBarRightImage(R.drawable.ic_main_search);
        this.mActionBar.setOnRightImageListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchActivity.start(MainActivity.this, "");
                    }
                }
        );
    }

    /**
     * 顶部标题栏点击，当前界面滑行顶部
     */
    private void scrollToTop() {
        // The fragment is looked up in the adapter at the tracked index, so an out-of-range index
        // would fail here.
        BaseChannelFragment fragment = this.mAdapter.getItem(this.mCheckedChannelIndex);
        fragment.scrollToTop();
    }

    @Override
    protected void initViews() {
        // findViews must come first because every later step uses the fields it fills.
        this.findViews();
        this.hideUserRelevance();
        this.setUser();
        this.setListener();
        this.setSlidingMenu();
        this.configChannels();
    }

    /**
     * 设定边栏
     */
    private void setSlidingMenu() {
        // Returning true consumes every touch on the menu panel, so touches on its empty areas are
        // not passed to the views behind the drawer.
        this.mSlidingMenuLlyt.setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initUiVisibility();
    }

    /**
     * 透明状态栏，并用占位视图填充状态栏高度
     */
    public void initUiVisibility() {
        // On Lollipop and later, content is laid out under a transparent status bar. The filler
        // view is then shown with the status bar's height so the top of the layout is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            decorView.invalidate();

            View fillV = findViewById(R.id.main_v_fill);
            fillV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = fillV.getLayoutParams();
            lp.height = DeviceUtil.getWindowStatusHeight();
            fillV.setLayoutParams(lp);
        }
    }

    /**
     * 找控件
     */
    private void findViews() {
        this.mSlidingMenuLlyt = (LinearLayout) findViewById(R.id.sliding_menu);

        this.mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        this.mMoreColumnIv = (ImageView) findViewById(R.id.column_iv_more_columns);
        this.mChannelVp = (ViewPager) findViewById(R.id.column_vp_news);
        this.mChannelTpi = (TabPageIndicator) findViewById(R.id.column_tpi_indicator);

        this.mNicknameTv = (TextView) findViewById(R.id.sliding_menu_tv_name);
        this.mAvatarCiv = (CircleImageView)findViewById(R.id.sliding_menu_civ_avatar);
        this.mUserRelevanceLlyt = (LinearLayout) findViewById(R.id.sliding_menu_llyt_user_relevance);
    }

    private void hideUserRelevance() {
        this.mUserRelevanceLlyt.setVisibility(View.GONE);
    }

    private void setUser() {
        // If the user is logged in, the header shows their avatar URL, or the default image when
        // the URL is empty, and their nickname. Otherwise it shows the placeholder name and the
        // default avatar.
        if (UserManager.getInstance().isLogined()) {
            String avatar = UserManager.getInstance().getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                this.mAvatarCiv.setImageResource(R.drawable.ic_avatar);
            } else {
                ImageLoader.getInstance()
                        .displayImage(avatar, this.mAvatarCiv,
                                ImageloadUtils.createUserDisplayOption());
            }
            String nickname = UserManager.getInstance().getNickName();
            this.mNicknameTv.setText(nickname);
        } else {
            this.mNicknameTv.setText(getString(R.string.mine_tv_name));
            this.mAvatarCiv.setImageResource(R.drawable.ic_avatar);
        }
    }

    private void setListener() {
        this.mMoreColumnIv.setOnClickListener(this);
        this.mUserRelevanceLlyt.setOnClickListener(this);
    }

    /**
     * 功能：配置与显示首页顶部频道
     */
    private void configChannels() {
        // The fragments must exist before the adapter is created over the list.
        this.setSelectedFragments();
        this.setViewPagerAdapter();
    }

    private void setSelectedFragments() {
        this.mSelectedFragments.clear();
        ArrayList<Channel> selectChannel = this.getSelectedChannels();
        int size = selectChannel.size();
        for (int index = 0; index < size; index++) {
            // Each fragment gets its position in the selected list as its index.
            BaseChannelFragment fragment = FragmentFactory.createFragment(selectChannel.get(index), index);
            this.mSelectedFragments.add(fragment);
        }
    }

    /**
     * 功能：管理频道链接
     */
    private void setViewPagerAdapter() {
        this.mAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(), this.mSelectedFragments);
        // Keeps one page on each side of the visible one alive.
        this.mChannelVp.setOffscreenPageLimit(1);
        this.mChannelVp.setAdapter(this.mAdapter);
        // The listener is set on the indicator, which is bound to the pager on the next line and
        // relays page changes from it.
        this.mChannelTpi.setOnPageChangeListener(this.mPageListener);
        this.mChannelTpi.setViewPager(this.mChannelVp);
    }

    private ArrayList<Channel> getSelectedChannels() {
        return SelectedChannelManager.getInstance().getSelectedChannels();
    }

    /**
     * The argument is only null-checked. The fragments are rebuilt from SelectedChannelManager,
     * and both adapter and indicator are refreshed before the indicator is rebound at
     * initPosition.
     */
    private void updateSelectedChannels(ArrayList<Channel> channels, int initPosition) {
        if (channels != null) {
            this.setSelectedFragments();
            this.mAdapter.notifyDataSetChanged();
            this.mChannelTpi.notifyDataSetChanged();
            this.mChannelTpi.setViewPager(this.mChannelVp, initPosition);
        }
    }

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Records the selected page and jumps to it without animation.
            MainActivity.this.mCheckedChannelIndex = position;
            MainActivity.this.mChannelVp.setCurrentItem(position, false);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageScrollStateChanged(int state) { }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHANNEL_CODE) {
                // If the extra is missing, the current index is kept. For example, a returned
                // index of 3 with the flag set rebuilds the pages and opens tab 3; without the
                // flag it only jumps to page 3.
                int checkedChannelIndex = data.getIntExtra(CHECKED_CHANNEL_INDEX, this.mCheckedChannelIndex);
                boolean isChannelSortedChanged = data.getBooleanExtra(IS_CHANNEL_SORT_CHANGED, false);
                if (isChannelSortedChanged) {
                    ArrayList<Channel> channels = this.getSelectedChannels();
                    this.updateSelectedChannels(channels, checkedChannelIndex);
                } else {
                    this.mChannelVp.setCurrentItem(checkedChannelIndex, false);
                }
            }
            // After the personal center returns OK, the drawer header is redrawn, since the name
            // or avatar may have changed.
            if (requestCode == REQUEST_PERSONAL_CENTER_CODE) {
                this.setUser();
            }
        }
    }

    /**
     * True only for a page whose channel id is "21" and whose city id differs from the new city's.
     * For example, a page with channel "21" and city "A" against a new city "B" gives true, and
     * the same page against "A" gives false.
     */
    private boolean isDifferentCity(City city, BaseFragmentArgs baseFragmentArgs) {
        return baseFragmentArgs.getChannelID().equals("21") && !baseFragmentArgs.getCityID().equals(city.getCityID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.column_iv_more_columns:
                this.jumpToChannelActivity();
                break;
            case R.id.sliding_menu_llyt_user_relevance:
                UserRelevanceActivity.start(this);
                break;
        }
    }

    /**
     * 功能：菜单边栏开关
     */
    private void toggleSlidingMenu() {
        // Closes the drawers if the left one is open, and opens it otherwise.
        if (this.mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            this.mDrawerLayout.closeDrawers();
        else
            this.mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    private void jumpToChannelActivity() {
        Bundle data = new Bundle();
        data.putInt(CHECKED_CHANNEL_INDEX, this.mCheckedChannelIndex);
        ChannelActivity.start(this, data, REQUEST_CHANNEL_CODE);
    }

    /**
     * In both branches the drawer is toggled first. A logged-in user gets the personal center for
     * a result, so setUser runs when it returns; otherwise the login screen is started.
     */
    public void onHeadClick(View v) {
        if(UserManager.getInstance().isLogined()) {
            toggleSlidingMenu();
            ActivityUtil.startActivityForResult(this, PersonalCenterActivity.class, null, REQUEST_PERSONAL_CENTER_CODE);
        } else {
            toggleSlidingMenu();
            ActivityUtil.startActivity(this, LoginActivity.class, null);
        }
    }

    public void onMessageClick(View v) {
        toggleSlidingMenu();
        MessageActivity.start(this);
    }

    public void onCollectionClick(View v) {
        toggleSlidingMenu();
        CollectionActivity.start(this);
    }

    public void onSettingClick(View v) {
        toggleSlidingMenu();
        SettingActivity.start(this);
    }

    public void onUnintersetClick(View v) {
        toggleSlidingMenu();
        UninterestSettingActivity.start(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms of the toast exits. For example, a press at 10000
            // ms shows the toast, and a press at 11500 ms (1500 apart) starts the subscription
            // fetch and finishes; a press at 12500 ms (2500 apart) shows the toast again instead.
            // Either way the key is consumed.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.show(R.string.exit_app);
                this.mExitTime = System.currentTimeMillis();
            } else {
                this.getUserChannelSubscriptionFromServer();
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getUserChannelSubscriptionFromServer(){
        // Starts ChannelSubscriptionService with an intent built for fetching, with the flag set
        // to true.
        this.startService(ChannelSubscriptionService.newIntentForFetching(this,true));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChangeEvent(LoginChangeEvent event) {
        // After a login change, the header is redrawn and the pages are rebuilt from the selected
        // channels, opening on the first tab.
        this.setUser();
        this.updateSelectedChannels(this.getSelectedChannels(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefreshEvent(ToRefreshEvent event) {
        // Every page that already has arguments is marked to refresh when first shown again; pages
        // whose arguments are still null are skipped. Then the visible page refreshes at once.
        for (BaseChannelFragment fragment : mSelectedFragments) {
            if (fragment.mBaseFragmentArgs != null)
                fragment.mBaseFragmentArgs.setFirstTimeRefresh(true);
        }
        BaseChannelFragment fragment = mSelectedFragments.get(mCheckedChannelIndex);
        fragment.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCityEvent(CityChangeEvent event) {
        this.updateCityChannel(event.getCity());
    }

    /**
     * Only the first page that passes isDifferentCity is changed. Its arguments get the new city
     * id, city name and channel name, the city is saved into the user's channel subscription, and
     * the page reloads. The indicator is notified even when no page matched.
     */
    public void updateCityChannel(City city) {
        int size = this.mSelectedFragments.size();
        for (int i = 0; i < size; i++) {
            BaseChannelFragment fragment = mSelectedFragments.get(i);
            // A page never shown has no args yet; the change comes from the city page, which was.
            if (fragment.mBaseFragmentArgs == null || !this.isDifferentCity(city, fragment.mBaseFragmentArgs))
                continue;

            fragment.mBaseFragmentArgs.setCityID(city.getCityID());
            fragment.mBaseFragmentArgs.setCityName(city.getName());
            fragment.mBaseFragmentArgs.setChannelName(city.getName());
            fragment.mBaseFragmentArgs.setCityChanged(true);

            ChannelSubscription channelSubscription = this.mChannelManager.getChannelSubscription();
            channelSubscription.setCityID(city.getCityID());
            channelSubscription.setCityName(city.getName());
            this.mChannelManager.updateUserChannelSubscription(channelSubscription);

            fragment.lazyLoading();
            break;
        }
        this.mChannelTpi.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity. The silent upgrade check runs after it.
        BusHelper.unregister(this);
        super.onDestroy();
        AppUpgradeManager.checkSilently();
    }

}
