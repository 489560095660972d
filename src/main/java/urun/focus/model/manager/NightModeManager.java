/*
 * Holds a night-mode flag that is read once from SettingManager when the manager is constructed.
 */
package urun.focus.model.manager;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NightModeManager {

    private boolean isNightModeOpened = false;

    private List<View> textViews;
    private List<View> views;

    private Context mContext;

    public NightModeManager(Context context) {

        this.isNightModeOpened = new SettingManager().isNightModeOpened();
        mContext = context;
    }

    public boolean isNightModeOpened() {
        return isNightModeOpened;
    }

    /**
     * Changes only this instance's field; nothing is written to SettingManager here, so a new
     * manager reads the saved value again.
     */
    public void setNightModeOpened(boolean nightModeOpened) {
        isNightModeOpened = nightModeOpened;
    }


}
