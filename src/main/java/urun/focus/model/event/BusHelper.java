package urun.focus.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry to the app's event bus. register may be called again for a subscriber that is already
 * registered, e.g. when a fragment's view is recreated.
 */
public class BusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
