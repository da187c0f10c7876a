package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;

/** Scroll listener of the main list; scrolling needs no action. */
public class SongScrollListener extends RecyclerView.OnScrollListener {
    /**
     * No callback is overridden, so scrolling does nothing here.
     */
    public SongScrollListener(Gunsound_MainActivity activity) {
    }
}
