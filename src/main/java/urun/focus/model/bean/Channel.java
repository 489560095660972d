/*
 * Gson bean for one channel, read from JSON keys "id" and "name". Only the name can be changed
 * after parsing; the ID stays as parsed.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 频道。"21" 为城市频道,"44" 为段子,"46" 为推荐。
 * 不继承 DataSupport:它只作为 ChannelSubscription 中的列表元素以 JSON 保存。
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = -3050476183520941264L;

    /**
     * Kept as a string, so channel IDs are compared as text.
     */
    @SerializedName("id")
    private String channelID;

    @SerializedName("name")
    private String name;

    public String getChannelID() {
        return channelID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
