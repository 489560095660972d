/*
 * Subscription record stored with LitePal. The two ArrayList fields hold the channels in memory,
 * and the two string fields are what is kept in the database. Before saving, call
 * subscribesListToString and unSubscribesListToString; after loading, call subscribesToList and
 * unSubscribesToList, or the lists stay null. A null list is stored as "", which Gson turns back
 * into null on loading.
 */
package urun.focus.model.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/**
 * 用户的频道订阅,按 userID 存入数据库("-1" 为游客)。
 * 服务器和 assets/channel_subs 给出的是两个频道列表;存库时列表先转成 JSON 字符串列
 * selectChannel / unselectChannel,读库后再转回列表。
 */
public class ChannelSubscription extends DataSupport implements Serializable {

    private static final long serialVersionUID = 6403297468162447431L;

    /**
     * Owner of the subscription, the key the record is looked up by.
     */
    @SerializedName("userID")
    private String userID;

    /**
     * ID of the city chosen for the city channel.
     */
    @SerializedName("cityID")
    private String cityID;

    @SerializedName("cityName")
    private String cityName;

    /**
     * 已订阅频道列表的 JSON,数据库列
     */
    private String selectChannel;

    /**
     * 未订阅频道列表的 JSON,数据库列
     */
    private String unselectChannel;

    /**
     * Filled from the JSON key when parsed, or by subscribesToList after loading from the
     * database.
     */
    @SerializedName("selectChannelList")
    private ArrayList<Channel> selectChannelList;

    @SerializedName("unselectChannelList")
    private ArrayList<Channel> unselectChannelList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 为空时表示需要用默认订阅重新填充
     */
    public String getSelectChannel() {
        return selectChannel;
    }

    public ArrayList<Channel> getSelectChannelList() {
        return selectChannelList;
    }

    /**
     * Replaces only the list; the database column changes after subscribesListToString and a save.
     */
    public void setSelectChannelList(ArrayList<Channel> selectChannelList) {
        this.selectChannelList = selectChannelList;
    }

    public ArrayList<Channel> getUnselectChannelList() {
        return unselectChannelList;
    }

    public void setUnselectChannelList(ArrayList<Channel> unselectChannelList) {
        this.unselectChannelList = unselectChannelList;
    }

    /**
     * 已订阅列表写入 selectChannel 列,保存前调用;列表为空引用时写入 ""
     */
    public void subscribesListToString() {
        selectChannel = listToString(selectChannelList);
    }

    public void unSubscribesListToString() {
        // Writes the unsubscribed list into the unselectChannel column; a null list gives "".
        unselectChannel = listToString(unselectChannelList);
    }

    /**
     * 由 selectChannel 列还原已订阅列表
     */
    public void subscribesToList() {
        selectChannelList = stringToList(selectChannel);
    }

    public void unSubscribesToList() {
        // "" or null in the column gives a null list, because Gson returns null for empty input.
        unselectChannelList = stringToList(unselectChannel);
    }

    /**
     * 已订阅频道的 ID,以 "," 连接
     */
    public String getSubscribesRequestParam() {
        // For example, channels "46" and "21" give "46,21", while a null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (selectChannelList != null) {
            for (Channel channel : selectChannelList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(channel.getChannelID());
            }
        }
        return builder.toString();
    }

    private String listToString(ArrayList<Channel> channels) {
        // Gson writes the channels as a JSON array of {"id","name"} objects.
        return channels == null ? "" : new Gson().toJson(channels);
    }

    private ArrayList<Channel> stringToList(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson rebuilds Channel
        // elements rather than maps.
        Type type = new TypeToken<ArrayList<Channel>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }
}
