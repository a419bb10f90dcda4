/*
 * One stretch of a background loop in a take: which loop, when the stretch started and ended, and
 * the offset into the loop where it began. Only the end time can change after creation, through
 * setEndTime. play uses the length of the stretch as the loop's lifetime.
 */
package n0;

import java.io.Serializable;

// Saved takes hold this class by its full name and its members, so both keep theirs.
public class TempoEvent implements Serializable {
    private final int soundIndex;
    private final long startTime;
    private long endTime;
    private final int position;

    public TempoEvent(int soundIndex, long startTime, long endTime, int position) {
        this.soundIndex = soundIndex;
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    // Plays the loop from the recorded position for as long as it sounded while recording.
    public void play() {
        SoundPlayer.getInstance().playLoop(soundIndex, position, endTime - startTime);
    }
}
