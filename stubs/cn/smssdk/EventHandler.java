/*
 * Stand-in for Mob SMSSDK's cn.smssdk.EventHandler: subclassed by the app to get the results of the
 * SMSSDK calls.
 */
package cn.smssdk;

public class EventHandler {

    /**
     * Called on a background thread, as the real SDK does.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
