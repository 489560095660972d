/*
 * Logged-in user's profile, mapped from server JSON keys by Gson and stored as a LitePal row
 * through DataSupport. state has no SerializedName and is set through setState to mark whether the
 * stored user is signed in or out.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 登录用户的信息,存入数据库
 */
public class UserInfo extends DataSupport implements Serializable {

    private static final long serialVersionUID = -8335574957711622254L;

    @SerializedName("ID")
    private String userID;

    @SerializedName("NickName")
    private String nickName;

    @SerializedName("HeadUrl")
    private String headUrl;

    /**
     * 1 为男,0 为女
     */
    @SerializedName("Sex")
    private int sex;

    @SerializedName("Phone")
    private String phone;

    /**
     * 1 为已登录,-1 为已退出
     */
    private int state;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Any value other than 1, including an unset 0, reads as female.
     */
    public boolean isMale() {
        return sex == 1;
    }

    public String getSexString() {
        return isMale() ? "男" : "女";
    }

    public String getPhone() {
        return phone;
    }

    /**
     * A fresh instance holds 0 until setState is called, which is neither the logged-in nor the
     * logged-out value.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
