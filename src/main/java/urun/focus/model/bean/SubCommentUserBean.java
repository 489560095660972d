/*
 * Gson-mapped user shown on a sub-comment, exposing name and avatar path through getters only.
 */
package urun.focus.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 子评论中的用户(旧版本)
 */
public class SubCommentUserBean {

    @SerializedName("userName")
    private String userName;

    /**
     * 头像的相对路径
     */
    @SerializedName("avatar")
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
