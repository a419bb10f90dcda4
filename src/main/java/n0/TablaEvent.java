/*
 * One drum stroke of a take: its zone index, the drum side name such as leftTabla, and the time it
 * was struck, on the same clock as the start time of the take.
 */
package n0;

import java.io.Serializable;

// Saved takes hold this class by its full name and its members, so both keep theirs.
public class TablaEvent implements Serializable {
    private final int soundIndex;
    private final String side;
    private final long time;

    public TablaEvent(int soundIndex, String side, long time) {
        this.soundIndex = soundIndex;
        this.side = side;
        this.time = time;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public String getSide() {
        return side;
    }

    public long getTime() {
        return time;
    }
}
