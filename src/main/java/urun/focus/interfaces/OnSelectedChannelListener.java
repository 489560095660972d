/*
 * Declares one no-argument, void callback, onSelectedChannelFinished, for implementers to handle.
 */
package urun.focus.interfaces;

public interface OnSelectedChannelListener {
    void onSelectedChannelFinished();
}
