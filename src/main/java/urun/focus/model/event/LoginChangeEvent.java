/*
 * Creating this event has side effects: it reloads the selected channels and then refreshes the
 * Retrofit base URL, both before anyone receives it.
 */
package urun.focus.model.event;

import urun.focus.http.base.RetrofitFactory;
import urun.focus.model.manager.SelectedChannelManager;

public class LoginChangeEvent {

    public LoginChangeEvent() {
        SelectedChannelManager.getInstance().updateSelectedChannels();
        RetrofitFactory.updateBaseUrl();
    }
}
