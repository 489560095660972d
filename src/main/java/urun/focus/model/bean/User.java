/*
 * Holds a nickname and avatar fixed at construction; there are no getters or setters.
 */
package urun.focus.model.bean;

/**
 * 第三方登录得到的用户(旧版本)
 */
public class User {

    private String nickname;

    private String avatar;

    public User(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
