/*
 * Shows a splash screen that fades its image in over three seconds while the server host check
 * runs, then routes the user. On a first launch it clears the first-use flag, writes the default
 * user channels to the database, requests hot words and loads cities. On later launches it copies
 * the stored channel subscription into SelectedChannelManager, opens MainActivity and finishes.
 */
package urun.focus.activity;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import urun.focus.R;
import urun.focus.application.AppBaseActivity;
import urun.focus.interfaces.OnSelectedChannelListener;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.CityManager;
import urun.focus.model.manager.HostSwithManager;
import urun.focus.model.manager.SelectedChannelManager;
import urun.focus.model.manager.SettingManager;
import urun.focus.parse.SearchSpDataParse;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends AppBaseActivity implements OnSelectedChannelListener {
	private ImageView mView;
	private AlphaAnimation mAnim;
	private SettingManager mSettingManager;
	private ChannelManager mChannelManager;
	
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initVariables() {
		// Fades from half to full opacity.
		mAnim = new AlphaAnimation(0.5f, 1.0f);
		mSettingManager = new SettingManager();
		mChannelManager = new ChannelManager(this);
	}

	@Override
	protected void initActionBar() {}

	@Override
	public int getStatusBarResColorID() {
		return R.color.line_graye6e6e6;
	}

	@Override
	protected void initViews() {
		mView = (ImageView) findViewById(R.id.welcome);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setAnimation needs mView and mAnim already assigned by initViews and initVariables.
		checkHost();
		setAnimation();
	}

    /**
     * 检查服务器地址
     */
    private void checkHost(){
        HostSwithManager.checkHost();
    }

	private void setAnimation() {
		mAnim.setDuration(3000);
		mView.startAnimation(mAnim);
		mAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The first-run branch does not call onSelectedChannelFinished itself.
				// ChannelManager was created with this activity, which implements
				// OnSelectedChannelListener.
				if (mSettingManager.isFirstTimeUseApp()) {
					getSelectedChannelsWhenFirstTimeUsed();
					//获取热词
					new SearchSpDataParse().getHotWordsFromServer();

                    new CityManager().initCitiesToDB();
				} else {
					onSelectedChannelFinished();	
				}
			}
		});
	}
			
	private void getSelectedChannelsWhenFirstTimeUsed(){
		// 首次使用后，设置为FALSE
		mSettingManager.setFirstTimeUseApp(false);
		// The first-use flag is already cleared before the default channels are written.
		mChannelManager.initDefaultUserChannelToDB();
	}

	@Override
	public void onSelectedChannelFinished() {
		// Hands the saved subscription's selected list to the SelectedChannelManager singleton
		// before MainActivity starts. finish() then removes the splash screen, so the back key
		// does not return to it.
		ChannelSubscription channelSubscription = mChannelManager.getChannelSubscription();
		SelectedChannelManager.getInstance().setSelectedChannels(channelSubscription.getSelectChannelList());
		
		MainActivity.start(WelcomeActivity.this);
        finish();
	}
}
