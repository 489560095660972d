/*
 * Holds a start and end timestamp pair that getDuration subtracts; for example, start 1000 and end
 * 4500 give 3500, and an end left unset at 0 gives a negative result.
 */
package urun.focus.model.bean;

public class APPRecord {
    private long mStartTime;
    private long mEndTime;

    public long getDuration() {
        return mEndTime - mStartTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }
}
