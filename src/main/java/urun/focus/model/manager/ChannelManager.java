/*
 * Keeps the user's channel subscription (selected and unselected channel lists plus a city) in
 * three places: a static cache, the LitePal table keyed by user id, and the server. Loading tries
 * the cache first, then the current user's row, then the guest row "-1", then the bundled default
 * asset. Before any save, the lists are flattened into string columns; after a load, they are
 * rebuilt from those strings. A server fetch, whether it succeeds or fails, pushes a selected list
 * into SelectedChannelManager and then notifies the optional listener. Updates write the database
 * first and then send to the server.
 */
package urun.focus.model.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

import urun.focus.http.NewsApi;
import urun.focus.http.base.NewsCallBack;
import urun.focus.http.response.ChannelSubscriptionResp;
import urun.focus.http.response.ChannelUpdateResp;
import urun.focus.interfaces.OnSelectedChannelListener;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.util.FileUtil;

public class ChannelManager {

    public static final String TAG = "ChannelManager";
    private static final String CHANNEL_SUBSCRIPTION = "channel_subs";
    /**
     * Static, so every ChannelManager shares one cached subscription, including the short-lived
     * ones that FragmentFactory and SelectedChannelManager create.
     */
    private static ChannelSubscription mChannelSubscription;
    /**
     * Null when the no-argument constructor is used; onSelectedChannelFinished then does nothing.
     */
    private OnSelectedChannelListener mOnSelectedChannelListener;

    public ChannelManager() {

    }

    public ChannelManager(OnSelectedChannelListener onSelectedChannelListener) {
        mOnSelectedChannelListener = onSelectedChannelListener;
    }


    /**
     * Stores the bundled default under the guest id "-1", makes it the cached value, and notifies
     * the listener after the save.
     */
    public void initDefaultUserChannelToDB() {
        //获取了默认的列表
        mChannelSubscription = getDefaultChannel();
        //根据用户 userid保存到本地DB中
        mChannelSubscription = formatChannelSubscriptionToDB(mChannelSubscription, "-1");
        //保存到本地数据库
        mChannelSubscription.save();
        onSelectedChannelFinished();
    }

    private ChannelSubscription getDefaultChannel() {
        // Each call parses the channel_subs asset again, so each caller gets its own fresh object.
        String json = FileUtil.getAssetsBy(CHANNEL_SUBSCRIPTION);
        return new Gson().fromJson(json, ChannelSubscription.class);
    }


    /**
     * Mutates and returns the same object: it sets the owner id and calls both list-to-string
     * conversions. Every save or updateAll in this class runs after this step.
     */
    private ChannelSubscription formatChannelSubscriptionToDB(ChannelSubscription channelSubscription, String userid) {
        //根据用户 userid保存到本地DB中
        channelSubscription.setUserID(userid);
        channelSubscription.subscribesListToString();
        channelSubscription.unSubscribesListToString();
        return channelSubscription;
    }

    public void getChannelSubscriptionFromServer() {
        doChannelSubscriptionFromServer(getCurrentUserID());
    }

    private String getCurrentUserID() {
        return UserManager.getInstance().getCurrentUserID();
    }

    /**
     * userID is captured, so a successful reply is stored under the user who was asked about.
     * Failures fall back through handleError, which uses whoever is current at that moment.
     */
    private void doChannelSubscriptionFromServer(final String userID) {

        NewsApi.callGetChannelSubscription(userID, new NewsCallBack<ChannelSubscriptionResp>() {
            @Override
            public void onSuccess(final ChannelSubscriptionResp response) {
                handleResponse(userID, response);
            }

            @Override
            public void onError(int code, String msg) {
                handleError();
                onSelectedChannelFinished();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                handleError();
                onSelectedChannelFinished();
            }
        });
    }

    /**
     * A reply with null data is handled exactly like a failed request.
     */
    private void handleResponse(String userID, ChannelSubscriptionResp response) {
        mChannelSubscription = response.getData();
        if (mChannelSubscription != null) {
            SelectedChannelManager.getInstance().setSelectedChannels(mChannelSubscription.getSelectChannelList());
            updateUserChannelSubscriptionToDB(userID, mChannelSubscription);
        } else {
            handleError();
        }
        // Runs after SelectedChannelManager has been given a list on both branches, so the
        // listener can read the selection right away.
        onSelectedChannelFinished();
    }

    /**
     * Falls back to the current user's stored row if one exists; otherwise it seeds that user's
     * row from the bundled default. Either way, SelectedChannelManager still receives a selection
     * after a failed fetch.
     */
    private void handleError() {
        String currentUserID = getCurrentUserID();
        //数据请求失败,用本地数据填充，查找本地是否有其相关的数据  根据userid来判断
        if (isUserChannelSubscriptionExisted(currentUserID)) {
            mChannelSubscription = getChannelSubscriptionFromDB();
        } else {
            mChannelSubscription = getDefaultChannel();
            mChannelSubscription = formatChannelSubscriptionToDB(mChannelSubscription, currentUserID);
            mChannelSubscription.save();
        }
        SelectedChannelManager.getInstance().setSelectedChannels(mChannelSubscription.getSelectChannelList());
    }


    /**
     * Runs a database query on every call; the result is true when at least one row carries this
     * user id.
     */
    private boolean isUserChannelSubscriptionExisted(String userID) {
        List<ChannelSubscription> channelSubscriptions = DataSupport.where("userid = ?", userID).find(ChannelSubscription.class);
        return channelSubscriptions.size() > 0;
    }

    /**
     * The login-change flag is cleared here, so only the first caller after a change reloads from
     * the database; later callers get the cached object until it is replaced.
     */
    public ChannelSubscription getChannelSubscription() {
        //当前的状态发生改变,则重新刷新数据
        if (UserManager.getInstance().isStateChanged()) {
            UserManager.getInstance().setStateChanged(false);
            mChannelSubscription = getChannelSubscriptionFromDB();
        }
        //如果当前值为null，则从数据库中取出数据
        if (mChannelSubscription == null) {
            mChannelSubscription = getChannelSubscriptionFromDB();
        }
        return mChannelSubscription;
    }


    /**
     * Picks a row in this order: the current user's, else the guest row "-1", else the bundled
     * default, which is saved as a new guest row. A row whose selected-channel string is empty is
     * refilled from the default; otherwise its strings are parsed back into lists.
     */
    private ChannelSubscription getChannelSubscriptionFromDB() {
        ChannelSubscription subscription;
        //判断当前用户是否存在相对应的频道
        if (isUserChannelSubscriptionExisted(getCurrentUserID())) {
            subscription = getChannelSubscriptionFromDB(getCurrentUserID());
        } else {
            //说明是游客 取userid为-1的
            if (isUserChannelSubscriptionExisted("-1")) {
                subscription = getChannelSubscriptionFromDB("-1");
            } else {
                //说明第一次安装 没有存储在数据库中,默认的频道
                subscription = getDefaultChannel();
                subscription = formatChannelSubscriptionToDB(subscription, "-1");
                subscription.save();
            }
        }

        // Example: a logged-in user with no row of their own reads the guest row. If that row's
        // selection is empty, the defaults are written under the current user's id, which inserts
        // a new row and leaves the guest row as it was.
        if (TextUtils.isEmpty(subscription.getSelectChannel())) {
            subscription = setUserSelectChannel(subscription);
        } else {
            subscription = formatDBToChannelSubscription(subscription);
        }
        return subscription;
    }

    /**
     * Copies both lists and the city from the default asset into the given object, re-serializes
     * the lists, and writes the result for the current user.
     */
    private ChannelSubscription setUserSelectChannel(ChannelSubscription subscription) {
        ChannelSubscription subscriptionDefault = getDefaultChannel();
        subscription.setSelectChannelList(subscriptionDefault.getSelectChannelList());
        subscription.setUnselectChannelList(subscriptionDefault.getUnselectChannelList());
        subscription.setCityID(subscriptionDefault.getCityID());
        subscription.setCityName(subscriptionDefault.getCityName());

        subscription.subscribesListToString();
        subscription.unSubscribesListToString();
        updateUserChannelSubscriptionToDB(getCurrentUserID(), subscription);
        return subscription;
    }

    /**
     * Takes the first matching row. Callers check isUserChannelSubscriptionExisted first, because
     * get(0) on an empty result throws IndexOutOfBoundsException.
     */
    private ChannelSubscription getChannelSubscriptionFromDB(String userID) {
        List<ChannelSubscription> subscriptions = DataSupport.where("userid = ?", userID).find(ChannelSubscription.class);
        return subscriptions.get(0);
    }

    /**
     * The reverse of the list-to-string step: rebuilds both list fields from their stored strings.
     */
    private ChannelSubscription formatDBToChannelSubscription(ChannelSubscription channelSubscription) {
        channelSubscription.subscribesToList();
        channelSubscription.unSubscribesToList();
        return channelSubscription;
    }


    /**
     * The cache is replaced before either write, so getChannelSubscription returns the new value
     * even if the server call fails.
     */
    public void updateUserChannelSubscription(ChannelSubscription channelSubscription) {
        mChannelSubscription = channelSubscription;
        //每次更新 先更新到数据库
        updateUserChannelSubscriptionToDB(getCurrentUserID(), channelSubscription);
        //更新到服务器
        updateUserChannelSubscriptionToServer(channelSubscription);
    }

    private void updateUserChannelSubscriptionToServer(ChannelSubscription channelSubscription) {
        // The success callback is empty and no error callback is overridden here, so the server
        // result never changes local state.
        NewsApi.callUpdateChannels(channelSubscription, new NewsCallBack<ChannelUpdateResp>() {
            @Override
            public void onSuccess(ChannelUpdateResp channelUpdateResp) {

            }
        });
    }

    /**
     * Updates every row with this user id, or inserts one if none exists. An object loaded from
     * another user's row (the guest row) is inserted as a new row, so that row stays as it was.
     */
    private void updateUserChannelSubscriptionToDB(String userID, ChannelSubscription channelSubscription) {
        ChannelSubscription format = formatChannelSubscriptionToDB(channelSubscription, userID);
        if (isUserChannelSubscriptionExisted(userID)) {
            format.updateAll("userid = ?", userID);
        } else {
            format.clearSavedState();
            format.save();
        }
    }


    private void onSelectedChannelFinished() {
        if (mOnSelectedChannelListener != null) {
            mOnSelectedChannelListener.onSelectedChannelFinished();
        }
    }
}
