/*
 * Fills in durations for a list of sound items by opening each item's raw resource URI with its
 * own MediaMetadataRetriever and storing the METADATA_KEY_DURATION string, in milliseconds, on
 * that item. It changes the shared items in place, in list order, so any later reader of those
 * objects sees the new values.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import java.util.ArrayList;

/** Reads each sound's duration from its raw file; one that can't be read keeps 0. */
public class SongScanner implements Runnable {
    private final ArrayList<Gunsound_SongsItem> songs;
    private final Context context;

    public SongScanner(ArrayList<Gunsound_SongsItem> songs, Context context) {
        this.songs = songs;
        this.context = context;
    }

    @Override
    public void run() {
        for (int i = 0; i < songs.size(); i++) {
            Gunsound_SongsItem song = songs.get(i);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, song.getUriBy(context));
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A null duration leaves the item's earlier value, such as its initial "0".
                if (duration != null) {
                    song.setDuration(duration);
                }
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
