/*
 * Plain carrier for a cache size that is already formatted as text and a flag for whether a dialog
 * has finished; they start as null and false.
 */
package urun.focus.model.event;

public class CacheEvent {
    private String mCacheSize;
    private boolean isFinishedDialog;

    public String getCacheSize() {
        return mCacheSize;
    }

    public void setCacheSize(String cacheSize) {
        mCacheSize = cacheSize;
    }

    public boolean isFinishedDialog() {
        return isFinishedDialog;
    }

    public void setFinishedDialog(boolean finishedDialog) {
        isFinishedDialog = finishedDialog;
    }
}
