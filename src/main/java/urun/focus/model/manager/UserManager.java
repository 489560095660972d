/*
 * Keeps the current user as a process-wide singleton backed by a LitePal UserInfo table. saveUser
 * caches the user, marks it logged in with state 1 and replaces the stored row; getUser reloads
 * from the database when the cache is empty or has no ID. Profile getters return empty values
 * unless isLogined holds, while the update methods change both the cached object and the database
 * row matching its user ID. isStateChanged is a flag raised on save and state updates, for other
 * code to read and clear.
 */
package urun.focus.model.manager;

import android.content.ContentValues;
import android.text.TextUtils;

import org.litepal.crud.DataSupport;

import urun.focus.model.bean.UserInfo;
import urun.focus.util.DeviceUtil;

/**
 * 用户信息管理类
 */
public class UserManager {
    private boolean isStateChanged = false;

    private UserInfo mUser;

    /**
     * Holder idiom: the JVM builds sInstance only when getInstance first touches this class, and
     * class initialization runs once.
     */
    private static class SingletonFactory {
        private static UserManager sInstance = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return SingletonFactory.sInstance;
    }

    /**
     * 保存用户信息
     */
    public void saveUser(UserInfo user) {
        mUser = user;
        // State 1 is the value isLogined checks, so a saved user counts as logged in.
        mUser.setState(1);
        setStateChanged(true);
        insertUserToDB();
    }

    /**
     * 保存用户信息到数据库中
     */
    private void insertUserToDB() {
        if (mUser != null) {
            // Only the first stored row is deleted before the save, which keeps one row as long as
            // the table never held more than one.
            UserInfo oldUser = DataSupport.findFirst(UserInfo.class);
            if (oldUser != null) {
                oldUser.delete();
            }
            mUser.save();
        }
    }

    /**
     * 获取当前用户信息
     *
     * @return 用户信息类
     */
    public UserInfo getUser() {
        // Also reloads when the cached user has an empty ID; the result is null when the table is
        // empty.
        if (mUser == null || TextUtils.isEmpty(mUser.getUserID())) {
            mUser = DataSupport.findFirst(UserInfo.class);
        }
        return mUser;
    }

    /**
     * 当前用户是否已经登录
     *
     * @return 是否登录
     */
    public boolean isLogined() {
        // getUser runs first, so mUser is refreshed before its ID and state are read.
        return getUser() != null && !TextUtils.isEmpty(mUser.getUserID())&&mUser.getState()==1;
    }

    /**
     * 获取用户唯一标识符
     *
     * @return 用户唯一标识符
     */
    public String getUserID() {
        // Precondition: a user must be cached or stored, since the result of getUser is
        // dereferenced directly.
        return getUser().getUserID();
    }

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     */
    public String getNickName() {
        return !isLogined() ? "" : mUser.getNickName();
    }

    /**
     * 获取用户头像
     *
     * @return 用户头像
     */
    public String getAvatar() {
        return !isLogined() ? "" : mUser.getHeadUrl();
    }

    /**
     * 获取用户手机号
     *
     * @return 用户手机号
     */
    public String getPhone() {
        return !isLogined() ? "" : mUser.getPhone();
    }

    /**
     * 获取用户性别
     *
     * @return 用户性别
     */
    public String getSex() {
        return !isLogined() ? "" : mUser.getSexString();
    }

    /**
     * 用户是否为男性
     *
     * @return 是否为男性
     */
    public boolean isMale() {
        return !isLogined() ? false : mUser.isMale();
    }

    /**
     * 更新用户昵称
     */
    public void updateNickname(String nickname) {
        // The update methods use mUser without reloading, so call them only after saveUser or
        // getUser has filled it; the where clause matches on the cached user ID.
        mUser.setNickName(nickname);
        ContentValues values = new ContentValues();
        values.put("nickname", nickname);
        DataSupport.updateAll(UserInfo.class, values, "userid = ?",
                mUser.getUserID());
    }

    /**
     * 更新用户头像
     */
    public void updateAvatar(String avatar) {
        mUser.setHeadUrl(avatar);
        ContentValues values = new ContentValues();
        values.put("headurl", avatar);
        DataSupport.updateAll(UserInfo.class, values, "userid = ?",
                mUser.getUserID());
    }

    /**
     * 更新用户性别
     */
    public void updateSex(int sex) {
        mUser.setSex(sex);
        ContentValues values = new ContentValues();
        values.put("sex", sex);
        DataSupport.updateAll(UserInfo.class, values, "userid = ?",
                mUser.getUserID());
    }

    /**
     * 更新用户状态，并标记状态已修改
     *
     * @param state 新的用户状态
     */
    public void updateState(int state) {
        mUser.setState(state);
        setStateChanged(true);
        ContentValues values = new ContentValues();
        values.put("state", state);
        DataSupport.updateAll(UserInfo.class, values, "userid = ?",
                mUser.getUserID());
    }

    public boolean isStateChanged() {
        return isStateChanged;
    }

    public void setStateChanged(boolean stateChanged) {
        isStateChanged = stateChanged;
    }

    /**
     * When not logged in, the device IMEI is returned instead, so callers always get some
     * identifier.
     */
    public String getCurrentUserID() {
        return isLogined() ? getUserID() : DeviceUtil.getIMEI();
    }
}
