/*
 * Broadcasts the state of the channel tab bar: setStatus stores a ChannelTab that holds a tab
 * index and a scroll-to-top flag, then notifies observers, which read it back through
 * getChannelTab.
 */
package urun.focus.observer;

import java.util.Observable;

/**
 * 头条栏观察者。
 */
public class TopNewsObl extends Observable {

    private ChannelTab mChannelTab;

    /**
     * 设置头条tab状态。
     */
    public void setStatus(ChannelTab channelTab) {
        mChannelTab = channelTab;
        setChanged();
        notifyObservers();
    }

    /**
     * 获取头条栏状态。
     */
    public ChannelTab getChannelTab() {
        // Returns null until setStatus has been called.
        return mChannelTab;
    }

    /**
     * Mutable value object: observers get the same instance that was passed to setStatus, and
     * changing it through its setters triggers no new notification.
     */
    public static class ChannelTab {

        private boolean isScrollToTop = false;
        private int mTabIndex = 0;

        public ChannelTab(boolean isScrollToTop, int tabIndex) {
            this.isScrollToTop = isScrollToTop;
            mTabIndex = tabIndex;
        }

        public boolean isScrollToTop() {
            return isScrollToTop;
        }

        public void setScrollToTop(boolean isScrollToTop) {
            this.isScrollToTop = isScrollToTop;
        }

        public int getTabIndex() {
            return mTabIndex;
        }

        public void setTabIndex(int tabIndex) {
            mTabIndex = tabIndex;
        }
    }
}
