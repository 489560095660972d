/*
 * Keeps the data-saving mode flag in memory, writes each change through SettingManager, then
 * notifies observers.
 */
package urun.focus.observer;

import java.util.Observable;

import urun.focus.model.manager.SettingManager;

/**
 * 省流量模式观察者。
 */
public class SwiftModeObl extends Observable {

    /**
     * Starts false on every new instance and is not read back from SettingManager, so
     * isSwiftModeOpened returns false until setSwiftModeOpened is called.
     */
    private boolean isSwiftModeOpened = false;
    private SettingManager mSettingManager;

    public SwiftModeObl() {
        mSettingManager = new SettingManager();
    }

    /**
     * 设置省流量模式开启状态。
     *
     * @param isOpened true（省流量模式开启） or false（省流量模式关闭）
     */
    public void setSwiftModeOpened(boolean isOpened) {
        isSwiftModeOpened = isOpened;
        mSettingManager.setSwiftModeOpened(isSwiftModeOpened);
        setChanged();
        notifyObservers();
    }

    /**
     * 获取省流量模式开启状态。
     */
    public boolean isSwiftModeOpened() {
        return isSwiftModeOpened;
    }
}
