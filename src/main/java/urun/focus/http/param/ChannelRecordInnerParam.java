/*
 * Request data for channel records, pairing the given user ID and record list with the device IMEI
 * read from DeviceUtil at construction. Gson sends the list under the key "data".
 */
package urun.focus.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import urun.focus.model.bean.ChannelRecord;
import urun.focus.util.DeviceUtil;

public class ChannelRecordInnerParam {

    @SerializedName("userID")
    private String mUserID;

    @SerializedName("data")
    private ArrayList<ChannelRecord> mChannelRecords;

    @SerializedName("IMEI")
    private String mIMEI;


    public ChannelRecordInnerParam(String userID, ArrayList<ChannelRecord> channelRecords) {
        this.mUserID = userID;
        this.mChannelRecords=channelRecords;
        // The IMEI is read once, when the object is built.
        this.mIMEI= DeviceUtil.getIMEI();
    }
}
