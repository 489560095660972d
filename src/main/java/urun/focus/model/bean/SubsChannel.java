/*
 * Process-wide holder for the subscribed channel list. The single instance is created when the
 * nested holder class is first loaded by getInstance. getChannels returns null until setChannels
 * is called, and callers share one list reference.
 */
package urun.focus.model.bean;

import java.util.ArrayList;

/**
 * Description 我的订阅的频道列表
 */
public class SubsChannel {

    private ArrayList<Channel> mChannels;

    private SubsChannel() {

    }

    public static SubsChannel getInstance() {
        return SingletonFactory.sInstance;
    }

    public ArrayList<Channel> getChannels() {
        return mChannels;
    }

    public void setChannels(ArrayList<Channel> channels) {
        mChannels = channels;
    }

    /**
     * Class initialization of this holder runs once under the JVM's lock, which makes creation
     * lazy and thread-safe without synchronization.
     */
    private static class SingletonFactory {
        private static SubsChannel sInstance = new SubsChannel();
    }

}
