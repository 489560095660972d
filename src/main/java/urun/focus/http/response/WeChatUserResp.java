/*
 * Holds a WeChat user's nickname, avatar URL and sex, read by Gson from the nickname, headimgurl
 * and sex keys.
 */
package urun.focus.http.response;

import com.google.gson.annotations.SerializedName;

public class WeChatUserResp {
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("headimgurl")
    private String mAvatar;
    @SerializedName("sex")
    private int mSex;

    /**
     * Leaves mSex at its int default 0, so getmSex returns 0 for instances made here.
     */
    public WeChatUserResp(String nickname, String avatar) {
        mNickname = nickname;
        mAvatar = avatar;
    }
    public String getNickname() {
        return mNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }
    //性别值为2时返回0，其余原样返回
    public int getmSex(){
        return mSex==2?0:mSex;
    }
}
