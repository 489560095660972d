/*
 * Does one of two jobs, chosen by which factory built the Intent. newIntentForUpdating carries a
 * ChannelSubscription that is pushed through ChannelManager.updateUserChannelSubscription.
 * newIntentForFetching carries a boolean flag that, when true, makes ChannelManager fetch the
 * subscription from the server instead. A fresh ChannelManager is built for each Intent.
 */
package urun.focus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.manager.ChannelManager;

/**
 * 更新或获取用户的栏目订阅
 * 对应的数据结构是ChannelSubscription
 *
 * @see urun.focus.model.bean.ChannelSubscription
 */
public class ChannelSubscriptionService extends IntentService {
    public ChannelSubscriptionService(String name) {
        super(name);
    }

    public ChannelSubscriptionService() {
        super(TAG);
    }

    private static final String TAG = "ChannelSubscriptionService";
    private static final String CHANNEL_SUBSCRIPTION = "channel_subscription";
    private static final String IS_FETCHED_SILENTLY = "is_fetched";
    public static boolean isFetchSilently = false;

    public static Intent newIntentForUpdating(Context context, ChannelSubscription channelSubscription) {
        Intent intent = new Intent(context, ChannelSubscriptionService.class);
        intent.putExtra(CHANNEL_SUBSCRIPTION, channelSubscription);
        return intent;
    }

    /**
     * When false is passed, onHandleIntent takes the update path with no subscription extra, so
     * ChannelManager receives null.
     */
    public static Intent newIntentForFetching(Context context, boolean isFetchSilently) {
        Intent intent = new Intent(context, ChannelSubscriptionService.class);
        intent.putExtra(IS_FETCHED_SILENTLY, isFetchSilently);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ChannelManager channelManager = new ChannelManager();
        ChannelSubscription channelSubscription = (ChannelSubscription) intent.getSerializableExtra(CHANNEL_SUBSCRIPTION);
        // The branch depends only on this flag. An updating Intent carries no flag, so it reads
        // false and takes the update path.
        boolean isFetched = intent.getBooleanExtra(IS_FETCHED_SILENTLY, false);
        if (isFetched) {
            channelManager.getChannelSubscriptionFromServer();
        } else {
            channelManager.updateUserChannelSubscription(channelSubscription);
        }
    }
}
