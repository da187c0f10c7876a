package unnamed;

/** A bundled sound's name string and raw file. */
public class SongEntry {
    /**
     * Both are resource ids.
     */
    public final int nameResId;
    public final int rawResId;

    public SongEntry(int nameResId, int rawResId) {
        this.nameResId = nameResId;
        this.rawResId = rawResId;
    }
}
