/*
 * Process-wide holder of the selected channel list, created lazily through the nested holder
 * class. getSelectedChannels returns the field itself without copying it, so callers that modify
 * the list change the held list.
 */
package urun.focus.model.manager;

import java.util.ArrayList;

import urun.focus.model.bean.Channel;
import urun.focus.model.bean.ChannelSubscription;

public class SelectedChannelManager {

    /**
     * Starts as an empty list rather than null, so getSelectedChannels reloads only after
     * setSelectedChannels has been given null.
     */
    private ArrayList<Channel> mSelectedChannels;

    private SelectedChannelManager() {
        mSelectedChannels = new ArrayList<>();
    }

    private static class SingtonFactory {
        private static SelectedChannelManager sINSTANCE = new SelectedChannelManager();
    }

    public static SelectedChannelManager getInstance() {
        return SingtonFactory.sINSTANCE;
    }


    public void setSelectedChannels(ArrayList<Channel> selectedChannels) {
        mSelectedChannels = selectedChannels;
    }

    public ArrayList<Channel> getSelectedChannels() {
        if (mSelectedChannels == null) {
            updateSelectedChannels();
        }
        return mSelectedChannels;
    }

    /**
     * Goes through getChannelSubscription, so a pending login change or an empty cache causes a
     * database read first.
     */
    public void updateSelectedChannels() {
        ChannelManager channelManager = new ChannelManager();
        ChannelSubscription channelSubscription = channelManager.getChannelSubscription();
        setSelectedChannels(channelSubscription.getSelectChannelList());
    }
}
