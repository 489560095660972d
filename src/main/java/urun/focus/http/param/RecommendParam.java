/*
 * Builds the location part of a recommendation request. It compares the device's located city with
 * the city subscribed in ChannelManager. Province and district from Location are sent only when
 * the two cities match. Otherwise the subscribed city is sent alone, with empty strings for
 * province and area.
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import urun.focus.lbs.Location;
import urun.focus.model.bean.ChannelSubscription;
import urun.focus.model.manager.ChannelManager;
import urun.focus.model.manager.UserManager;

public class RecommendParam
{
    @SerializedName("UserID")
    private String userId;
    @SerializedName("City")
    private String city;
    @SerializedName("Province")
    private String province;
    @SerializedName("Area")
    private String area;

    public RecommendParam()
    {
        userId = UserManager.getInstance().getCurrentUserID();

        ChannelSubscription subscription = new ChannelManager().getChannelSubscription();
        String targetCity = subscription.getCityName();
        String city = Location.getInstance().getCity();
        // 定位城市与订阅城市一致时才带上省份和区县
        boolean isCity = city.contains(targetCity);
        if (isCity)
        {
            this.city = city;
            province = Location.getInstance().getProvince();
            area = Location.getInstance().getDistrict();
        }
        else
        {
            // Empty strings rather than null keep the Province and Area keys present in Gson's
            // output.
            this.city = targetCity;
            province = "";
            area = "";
        }
    }
}
