/*
 * Carries the swift-mode flag; the constructor also saves the flag through SettingManager, while
 * the setter changes only this object.
 */
package urun.focus.model.event;

import urun.focus.model.manager.SettingManager;

public class SwiftModelEvent{

    private boolean isSwiftModeOpened = false;

    public SwiftModelEvent(boolean isSwiftModeOpened) {
        this.isSwiftModeOpened = isSwiftModeOpened;
        new SettingManager().setSwiftModeOpened(isSwiftModeOpened);
    }

    public boolean isSwiftModeOpened() {
        return isSwiftModeOpened;
    }

    public void setSwiftModeOpened(boolean swiftModeOpened) {
        isSwiftModeOpened = swiftModeOpened;
    }
}
