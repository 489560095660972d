/*
 * Keeps each user's channel subscription record, a row keyed by the userid column, in step between
 * the server, the LitePal database and the in-memory selection. A fetch sends a Volley GsonRequest
 * and stores the reply by updating or inserting the row. Unless the static
 * ChannelSubscriptionService.isFetchSilently flag is set, it then turns the comma-separated
 * subscribed IDs into Channel objects, hands them to SelectedChannelManager and calls the optional
 * listener. A failed fetch falls back to the stored row, or to a default record parsed from an
 * asset file. The ID "-1" marks the offline record. The DB readers call get(0), so a row for that
 * ID must already exist.
 */
package urun.focus.model.manager;

import android.content.ContentValues;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import urun.focus.application.NewsApplication;
import urun.focus.config.MobileApi;
import urun.focus.http.base.GsonRequest;
import urun.focus.http.base.ParamBuilder;
import urun.focus.http.param.ChannelSubscriptionGetParam;
import urun.focus.http.param.ChannelSubscriptionUpdateParam;
import urun.focus.http.response.ChannelSubscriptionResp;
import urun.focus.http.response.ChannelUpdateResp;
import urun.focus.interfaces.OnSelectedChannelListener;
import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.service.ChannelSubscriptionService;
import urun.focus.util.FileUtil;
import urun.focus.util.LogUtil;

public class ChannelSubscriptionManager {

    /**
     * Tags log lines, and is also the queue tag for both fetch requests; the update request is
     * queued without it.
     */
    private static final String TAG = "ChannelSubscriptionManager";

    /**
     * 默认的频道描述文件名
     */
    private static final String CHANNEL_SUBSCRIPTION = "channel_subs";

    /**
     * Null when the no-argument constructor is used, and then the finish callback does nothing.
     */
    private OnSelectedChannelListener mOnSelectedChannelListener;


    public ChannelSubscriptionManager() {
    }

    public ChannelSubscriptionManager(OnSelectedChannelListener onSelectedChannelListener) {
        mOnSelectedChannelListener = onSelectedChannelListener;
    }


    /**
     * 从服务器获取用户订阅记录
     */
    public void getUserChannelSubscriptionFromServer() {

        // Read once at request time; final so the listener can use it. The reply is stored under
        // this ID even if the current user changes before the reply arrives.
        final String userID = UserManager.getInstance().getUserID();

        // Endpoint URL plus the query string that ParamBuilder.toUri builds from the user ID.
        String url = MobileApi.getChannelSubscription() +
                ParamBuilder.toUri(new ChannelSubscriptionGetParam(userID));

        GsonRequest<ChannelSubscriptionResp> request = new GsonRequest<>(url, ChannelSubscriptionResp.class,
                new Response.Listener<ChannelSubscriptionResp>() {
                    @Override
                    public void onResponse(ChannelSubscriptionResp response) {
                        LogUtil.d(TAG, "getUserChannelSubscriptionFromServer:" + response.getData());
                        handleResponse(userID, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "getUserChannelSubscriptionFromServer:" + error.getMessage());
                // The fallback looks up whichever user ID is current when the error arrives.
                handleError();
            }
        });
        // Returns at once; the result comes later through one of the two listeners.
        NewsApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * 从服务器获取离线频道订阅记录
     */
    public void getLocalChannelSubscriptionFromServer() {

        // "-1" asks for the offline record, the same ID that getLocalChannelSubscriptionFromDB
        // reads back.
        String url = MobileApi.getChannelSubscription() +
                ParamBuilder.toUri(new ChannelSubscriptionGetParam("-1"));

        GsonRequest<ChannelSubscriptionResp> request = new GsonRequest<>(url, ChannelSubscriptionResp.class,
                new Response.Listener<ChannelSubscriptionResp>() {
                    @Override
                    public void onResponse(ChannelSubscriptionResp response) {
                        LogUtil.d(TAG, "getUserChannelSubscriptionFromServer:" + response.getData());
                        // Stores the reply under "-1", so the offline row is created or
                        // overwritten.
                        handleResponse("-1", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(TAG, "getUserChannelSubscriptionFromServer:" + error.getMessage());
                // The fallback in handleError reads or creates the row for the current user ID,
                // not for "-1".
                handleError();
            }
        });
        NewsApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * A null reply or a false status takes the same path as a network error.
     */
    private void handleResponse(String userID, ChannelSubscriptionResp response) {

        if (response != null && response.isStatus()) {
            // The whole record from the reply is stored: updateAll rewrites every row with this
            // userid, and save inserts a new row only when none exists.
            ChannelSubscription channelSubscription = response.getData();
            // Existence is checked for the ID passed in, the one updateAll then rewrites.
            if (isUserChannelSubscriptionExisted(userID)) {
                //更新覆盖旧的订阅记录
                channelSubscription.updateAll("userid = ?", userID);
            } else {
                //初次保存订阅记录
                channelSubscription.save();
            }
            // The user row is written and the state is marked changed on both the success path and
            // the fallback path.
            UserManager.getInstance().insertUserToDB();
            UserManager.getInstance().setStateChanged(true);

            // The flag is static and shared with ChannelSubscriptionService. Clearing it here
            // means only one reply, or one error, skips the selection update and the callback.
            if (ChannelSubscriptionService.isFetchSilently) {
                //如果是从服务器拉数据到本地，则不需要执行下面的步骤
                ChannelSubscriptionService.isFetchSilently = false;
            } else {

                // SelectedChannelManager is updated before the listener runs, so the listener sees
                // the new selection.
                ArrayList<Channel> selectedChannels = getUserSelectedChannels(channelSubscription);
                SelectedChannelManager.getInstance().setSelectedChannels(selectedChannels);
                onSelectedChannelFinished();
            }
        } else {
            handleError();
        }
    }

    /**
     * Falls back to local data. If a row exists for the current user it is used; otherwise the
     * default record is copied under that user and saved, so a later failure finds that saved row.
     */
    private void handleError() {
        if (ChannelSubscriptionService.isFetchSilently) {
            //如果是从服务器拉数据到本地，则不需要执行下面的步骤
            ChannelSubscriptionService.isFetchSilently = false;
        } else {
            ChannelSubscription channelSubscription;
            if (this.isUserChannelSubscriptionExisted(UserManager.getInstance().getUserID())) {
                channelSubscription = getUserChannelSubscriptionFromDB();
            } else {
                channelSubscription = getDefaultChannelSubscription();
                // The userID in the asset JSON is replaced before saving, so the row belongs to
                // the current user.
                channelSubscription.setUserID(UserManager.getInstance().getUserID());
                channelSubscription.save();
            }

            UserManager.getInstance().insertUserToDB();
            UserManager.getInstance().setStateChanged(true);

            ArrayList<Channel> selectedChannels = getUserSelectedChannels(channelSubscription);
            SelectedChannelManager.getInstance().setSelectedChannels(selectedChannels);
            onSelectedChannelFinished();
        }
    }

    /**
     * 该用户的频道订阅记录是否已经本地保存
     *
     * @return 是否已保存
     */
    private boolean isUserChannelSubscriptionExisted(String userID) {
        // True when one or more rows match the ID; two rows with the same userid also count as
        // existing.
        List<ChannelSubscription> channelSubscriptions = DataSupport
                .where("userid = ?", userID)
                .find(ChannelSubscription.class);

        return channelSubscriptions.size() > 0;
    }

    private ArrayList<Channel> getUserSelectedChannels(ChannelSubscription channelSubscription) {
        return convertToChannels(
                channelSubscription.getSubscribes(),
                channelSubscription.getCityName());
    }


    /**
     * 通过频道ID获取本地用户选中的频道
     */
    public void getUserSelectedChannelsFromDB() {
        // Needs a stored row for the current user; if there is none, get(0) on the empty result
        // throws IndexOutOfBoundsException.
        ChannelSubscription channelSubscription = getUserChannelSubscriptionFromDB();
        ArrayList<Channel> selectedChannels = convertToChannels(
                channelSubscription.getSubscribes(), channelSubscription.getCityName());
        SelectedChannelManager.getInstance().setSelectedChannels(selectedChannels);
        onSelectedChannelFinished();
    }

    /**
     * @return 通过频道ID获取本地用户未选中的频道
     */
    public ArrayList<Channel> getUserUnselectedChannelsFromDB() {
        // Same source row as the selected list, but reads the unsubscribes ID string.
        ChannelSubscription channelSubscription = getUserChannelSubscriptionFromDB();
        return convertToChannels(
                channelSubscription.getUnsubscribes(), channelSubscription.getCityName());
    }

    /**
     * 返回本地已保存的用户订阅信息
     */
    public ChannelSubscription getUserChannelSubscriptionFromDB() {
        // Returns the first matching row, so callers must have saved a record for this user first.
        return DataSupport
                .where("userid = ?", UserManager.getInstance().getUserID())
                .find(ChannelSubscription.class).get(0);
    }

    /**
     * 通过频道ID获取本地离线用户选中的频道
     */
    public void getLocalSelectedChannelsFromDB() {
        ChannelSubscription channelSubscription = getLocalChannelSubscriptionFromDB();
        ArrayList<Channel> selectedChannels = convertToChannels(
                channelSubscription.getSubscribes(),
                channelSubscription.getCityName());
        SelectedChannelManager.getInstance().setSelectedChannels(selectedChannels);
        onSelectedChannelFinished();
    }

    /**
     * @return 通过频道ID获取本地离线用户未选中的频道
     */
    public ArrayList<Channel> getLocalUnselectedChannelsFromDB() {
        ChannelSubscription channelSubscription = getLocalChannelSubscriptionFromDB();
        return convertToChannels(
                channelSubscription.getUnsubscribes(),
                channelSubscription.getCityName());
    }

    /**
     * @return 本地已保存的离线用户订阅信息
     */
    public ChannelSubscription getLocalChannelSubscriptionFromDB() {
        // Throws IndexOutOfBoundsException when no offline row has been stored yet.
        return DataSupport.where("userid = ?", "-1").find(ChannelSubscription.class).get(0);
    }

    /**
     * 在数据库生成默认的频道订阅记录
     */
    public void initDefaultChannelSubscriptionToDB() {
        // Saves the parsed default as it is, with whatever userID the asset JSON holds.
        ChannelSubscription channelSubscription = getDefaultChannelSubscription();
        channelSubscription.save();
    }

    public ChannelSubscription getDefaultChannelSubscription() {

        //解析频道订阅记录
        Gson gson = new Gson();
        // The asset is read and parsed again on every call, so each caller gets a new object.
        String defString = FileUtil.getAssetsBy(CHANNEL_SUBSCRIPTION);

        return gson.fromJson(defString, ChannelSubscription.class);
    }

    /**
     * 获取默认用户的选择频道
     */
    public void getDefaultSelectedChannels() {
        // Builds the selection from the asset default without touching the database.
        ChannelSubscription channelSubscription = getDefaultChannelSubscription();
        ArrayList<Channel> selectedChannels = convertToChannels(
                channelSubscription.getSubscribes(), channelSubscription.getCityName());
        SelectedChannelManager.getInstance().setSelectedChannels(selectedChannels);
        onSelectedChannelFinished();
    }

    /**
     * 重建Channel的实体
     *
     * @param channelIDs ["1", "2"...]
     * @return ["头条", "科技"]
     */
    public ArrayList<Channel> convertToChannels(String channelIDs, String cityName) {

        //从数据库本获取本地频道范本
        ChannelManager channelManager = new ChannelManager();

        // Result order follows channelIDs, not the template order. Example: "3,1" with templates
        // [1, 2, 3] gives [channel 3, channel 1]. An ID with no template is dropped, and an ID
        // listed twice adds the same Channel object twice. channelIDs must be non-null.
        ArrayList<Channel> convertChannels = new ArrayList<>();//返回结果
        ArrayList<Channel> channels = channelManager.getChanelsFromDB();
        // If the database has no channel templates yet, the built-in defaults are used.
        if (channels.size() == 0) {
            channels = channelManager.getDefaultChannels();
        }
        // 从频道的各ID,逐个获取数据库的范本
        String[] channelIDArr = channelIDs.split(",");

        int channelsSize = channels.size();
        for (int i = 0, IDSize = channelIDArr.length; i < IDSize; i++) {
            for (int j = 0; j < channelsSize; j++) {
                Channel channel = channels.get(j);
                String channelId = channelIDArr[i];
                if (channelId.equals(channel.getChannelID())) {
                    //城市频道使用城市名作为频道名
                    if (channelId.equals("21")) {
                        channel.setName(cityName);
                    }
                    convertChannels.add(channel);
                }
            }
        }

        return convertChannels;
    }

    /**
     * 将频道列表转换为逗号分隔的频道ID
     *
     * @param channels ["头条", "科技"]
     * @return "1,2"
     */
    public String convertToChannelIDs(ArrayList<Channel> channels) {
        // Example: channels with IDs 1 and 2 build "1,2,", and substring drops the trailing comma
        // to give "1,2". Needs at least one channel: for an empty list the end index is -1 and
        // substring throws StringIndexOutOfBoundsException.
        StringBuffer channelIDs = new StringBuffer();

        for (int i = 0, size = channels.size(); i < size; i++) {
            channelIDs.append(channels.get(i).getChannelID()).append(",");
        }
        return channelIDs.substring(0, channelIDs.length() - 1);
    }


    /**
     * 更新用户的频道订阅信息到服务器
     */
    public void updateUserChannelSubscriptionToServer(ChannelSubscription channelSubscription) {

        // All five fields are sent from the given record, including its own userID.
        ChannelSubscriptionUpdateParam param=new ChannelSubscriptionUpdateParam();
        param.setUserID(channelSubscription.getUserID());
        param.setSubscribes(channelSubscription.getSubscribes());
        param.setUnsubscribes(channelSubscription.getUnsubscribes());
        param.setCityID(channelSubscription.getCityID());
        param.setCityName(channelSubscription.getCityName());

        String url = MobileApi.updateChannels()
                + ParamBuilder.toUri(param);

        // The reply and any error are only logged; the local row is not changed here, so a local
        // save needs updateChannelSubscriptionToDB.
        GsonRequest<ChannelUpdateResp> request = new GsonRequest<>(
                url, ChannelUpdateResp.class,
                new Response.Listener<ChannelUpdateResp>() {
                    @Override
                    public void onResponse(ChannelUpdateResp channelAddResp) {
                        LogUtil.i(TAG, new Gson().toJson(channelAddResp));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e(TAG, volleyError.getMessage());
            }
        });
        NewsApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 保存频道信息到本地
     */
    public void updateChannelSubscriptionToDB(ChannelSubscription channelSubscription) {

        // Only the two ID-list columns are written; the city columns change through updateCityID
        // and updateCityName. The target is the current user's rows, not the record's own userID.
        ContentValues values = new ContentValues();
        values.put("subscribes", channelSubscription.getSubscribes());
        values.put("unsubscribes", channelSubscription.getUnsubscribes());
        DataSupport.updateAll(ChannelSubscription.class, values,
                "userid = ?", UserManager.getInstance().getUserID());
    }

    public void updateCityID(String cityID, String userID) {
        ContentValues values = new ContentValues();
        values.put("cityid", cityID);
        // Changes only the cityid column of every row for userID; if there is no such row, nothing
        // is written.
        DataSupport.updateAll(ChannelSubscription.class, values, "userid = ?", userID);
    }

    public void updateCityName(String cityName, String userID) {
        ContentValues values = new ContentValues();
        values.put("cityname", cityName);
        // Changes only the cityname column for userID, which convertToChannels then shows as the
        // name of channel "21".
        DataSupport.updateAll(ChannelSubscription.class, values, "userid = ?", userID);
    }

    private void onSelectedChannelFinished() {
        if (mOnSelectedChannelListener != null) {
            mOnSelectedChannelListener.onSelectedChannelFinished();
        }
    }

}
