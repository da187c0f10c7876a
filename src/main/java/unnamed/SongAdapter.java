/*
 * Binds a list of sound items, held by reference, to rows of the main screen's RecyclerView.
 * Binding reads each item's name, duration, play flag and progress, so a row shows changed values
 * only when it is rebound. The tap and Details listeners are set once per holder when it is
 * created, and they read the holder's current adapter position at tap time, so a recycled holder
 * acts on the item it now shows.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.R;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_RTDtlsActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import java.util.ArrayList;

/**
 * Rows of the main list: name, duration, play state and progress. A tap plays the row; Details
 * opens the sound's screen with its index among all sounds as "po".
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    private final Gunsound_MainActivity activity;
    public ArrayList<Gunsound_SongsItem> items;

    public SongAdapter(Gunsound_MainActivity activity, ArrayList<Gunsound_SongsItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.gunsound_song_item, parent, false);
        SongHolder holder = new SongHolder(row);
        // The row passes its current adapter position, not an item, so playSong resolves the
        // position against its own list.
        row.setOnClickListener(view -> activity.playSong(holder.getAdapterPosition()));
        holder.details.setOnClickListener(view -> {
            // The index sent as "po" is looked up in the shared full song list, not in items. It
            // matches the row position only when both lists hold the same items in the same order.
            // indexOf compares by identity here, because the item class does not override equals,
            // and it gives -1 for an item that is not there.
            Gunsound_SongsItem song = items.get(holder.getAdapterPosition());
            Intent intent = new Intent(activity, Gunsound_RTDtlsActivity.class);
            // The item is Serializable, so the details screen receives a deserialised copy rather
            // than this object.
            intent.putExtra("item", song);
            intent.putExtra("po", GunsoundUtils.instance.songs.indexOf(song));
            activity.startActivity(intent);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        Gunsound_SongsItem song = items.get(position);
        holder.name.setText(song.getName());
        // The duration string is in milliseconds; for example "75000" gives 75 seconds, which is
        // shown as 01:15.
        holder.time.setText(GunsoundUtils.formatDuration(activity, song.getDurationInSec()));
        // The icon follows the item's flag, so the pause icon shows while that sound plays.
        holder.state.setImageResource(song.isPlayingState ? R.drawable.pause_ic_big : R.drawable.play_ic_big);
        holder.progress.setProgress(song.progressValue);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree each time.
     */
    public static class SongHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final ImageView state;
        final ProgressBar progress;
        final View details;

        SongHolder(View row) {
            super(row);
            name = row.findViewById(R.id.tvSongName);
            time = row.findViewById(R.id.tvSongTime);
            state = row.findViewById(R.id.ivPlayState);
            progress = row.findViewById(R.id.pbSongProgress);
            details = row.findViewById(R.id.btnDetails);
        }
    }
}
