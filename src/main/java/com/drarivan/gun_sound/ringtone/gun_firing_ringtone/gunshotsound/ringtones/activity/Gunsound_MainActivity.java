/*
 * Runs the main screen of a sound-board app: it lists bundled gun-sound clips, plays one at a time
 * through a MediaPlayer, and lets the user mark favorites, save a clip as the phone ringtone,
 * share it, and stop playback with a countdown timer. The clip list comes from a process-wide
 * cache in GunsoundUtils that loadSongs fills once from raw resources; songs is a working copy
 * that loadFavorites filters in place and reloadSongs restores. Selection and playback live in
 * selectedIndex, mediaPlayer and playState, and playSong, togglePlayPause and stopPlayer each end
 * by calling updateNowPlayingUi to redraw the name, row flags and seek bar. While a clip plays, a
 * Handler-driven runnable keeps the seek bar and row progress in step. Interstitial ads are
 * requested on every resume and shown at most once each from the favorites tab, favorite and
 * settings buttons.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.R;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import unnamed.FavAdListener;
import unnamed.GunsoundUtils;
import unnamed.Option2AdListener;
import unnamed.PickerDialog;
import unnamed.PickerOptions;
import unnamed.SettingsAdListener;
import unnamed.SongAdapter;
import unnamed.SongEntry;
import unnamed.SongScanner;
import unnamed.SongScrollListener;
import unnamed.TimerPicker;
import unnamed.TimerSelectListener;
import unnamed.WheelAdapter;

/**
 * Besides onClick, the activity is its own completion listener for each MediaPlayer it creates and
 * its own seek-bar listener, so the end of a clip and seek drags come back into the methods below.
 */
public class Gunsound_MainActivity extends Gunsound_ParentActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    public RecyclerView recyclerView;
    public ImageButton favButton;
    public TextView nameView;

    /**
     * Only one player exists at a time: playSong calls stopPlayer, which stops and releases the
     * old one and nulls this field before the next is built, and the other methods treat null as
     * nothing loaded.
     */
    public MediaPlayer mediaPlayer;
    // 0 = stopped, 1 = playing, 2 = paused
    public int playState;
    /**
     * Position in songs of the chosen clip, or -1 for none; readers check it against songs.size()
     * because the list is cleared and refilled under it.
     */
    public int selectedIndex;

    /**
     * Working list the adapter shows; it is a separate list from the cache in GunsoundUtils, so
     * filtering it for favorites leaves the cache whole.
     */
    public ArrayList<Gunsound_SongsItem> songs;
    public SongAdapter songAdapter;
    public ImageButton allButton;
    public ImageButton favTabButton;
    public TextView allLabel;
    public TextView favLabel;
    public LinearLayout option1Layout;
    public LinearLayout option2Layout;
    public SeekBar seekBar;
    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity,
     * the main thread, so progressUpdater runs where it may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms only while the player is playing, so a pause, stop or end of
     * clip ends the loop, and startProgressUpdates restarts it. Each tick writes the progress to
     * the seek bar and to the selected row's progressValue, then redraws only that row.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            MediaPlayer player = Gunsound_MainActivity.this.mediaPlayer;
            if (player != null && player.isPlaying()) {
                // Position and duration are in milliseconds; the result is the value
                // onStopTrackingTouch later reads back as a share of 100.
                int progress = GunsoundUtils.getProgressPercentage(Gunsound_MainActivity.this.mediaPlayer.getCurrentPosition(),
                        Gunsound_MainActivity.this.mediaPlayer.getDuration());
                Gunsound_MainActivity.this.seekBar.setProgress(progress);
                Gunsound_MainActivity activity = Gunsound_MainActivity.this;
                SongAdapter adapter = activity.songAdapter;
                int position = activity.selectedIndex;
                try {
                    // The list can be cleared or filtered between ticks, so the index is checked
                    // against the adapter before the row is touched; any other failure there is
                    // logged and does not stop the reposting below.
                    if (adapter.getItemCount() > position) {
                        adapter.items.get(position).progressValue = progress;
                        adapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gunsound_MainActivity.this.handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Runs on the sleep Timer's own background thread, so each tick is handed to the UI thread,
     * where the count, the text view and the player are touched; the tick period is set where the
     * Timer is scheduled.
     */
    public final class CountdownTask extends TimerTask {
        @Override
        public final void run() {
            Activity activity = Gunsound_MainActivity.this;
            activity.runOnUiThread(new TickRunnable());
        }

        public final class TickRunnable implements Runnable {
            @Override
            public final void run() {
                Gunsound_MainActivity activity = Gunsound_MainActivity.this;
                // Counts down one per tick; when the count goes below zero it is pinned at 0, the
                // Timer is cancelled and cleared so no further ticks are scheduled, and stopPlayer
                // resets the play state and the selected row.
                if (--activity.remainingSeconds < 0) {
                    activity.remainingSeconds = 0;
                    try {
                        Timer timer = activity.sleepTimer;
                        if (timer != null) {
                            timer.cancel();
                            activity.sleepTimer = null;
                        }
                    } catch (Exception e) {}
                    activity.stopPlayer();
                }
                TextView view = activity.countdownView;
                long seconds = activity.remainingSeconds;
                if (seconds < 0L) {
                    throw new IllegalArgumentException("Duration must be greater than zero!");
                }
                // Hours are shown only when nonzero: 3725 s gives 1 h, 2 min, 5 s and the text
                // 01:02:05, while 125 s gives 02:05; the hour count wraps at 24, so 90000 s shows
                // as 01:00:00.
                TimeUnit unit = TimeUnit.SECONDS;
                long minutes = unit.toMinutes(seconds) % 60L;
                long secs = unit.toSeconds(seconds) % 60L;
                view.setText(unit.toHours(seconds) % 24L > 0L
                        ? String.format("%02d:%02d:%02d", unit.toHours(seconds) % 24L, minutes,
                        secs) : String.format("%02d:%02d", minutes, secs));
            }
        }
    }

    /**
     * Set from songs at selectedIndex by the save and share buttons just before they read its
     * resource and file name.
     */
    public Gunsound_SongsItem selectedSong;
    public TextView countdownView;

    /**
     * Timer driving CountdownTask; it is cleared to null when the countdown runs out and cancelled
     * in onDestroy.
     */
    public Timer sleepTimer;
    // 0 = all songs, 1 = favorites
    public int listMode;
    /**
     * Seconds left on the sleep countdown, decremented by TickRunnable and formatted into
     * countdownView.
     */
    public int remainingSeconds;
    /**
     * Current picker overlay; the timer button dismisses and replaces it, and onKeyDown dismisses
     * it on Back.
     */
    public TimerPicker timerPicker;
    /**
     * Used only by the share button's copy, held in fields so its finally block can close them.
     */
    public InputStream inputStream;
    public FileOutputStream outputStream;
    /**
     * Preloaded interstitials, one per trigger; each is shown once and then set to null, so the
     * next press of that trigger starts a new load instead.
     */
    public InterstitialAd option2Ad;
    public InterstitialAd settingsAd;
    public InterstitialAd favAd;

    /**
     * Fills songs from the process-wide cache, building the cache first when it is empty, then
     * points the adapter at songs. The full cache is copied in on every call, which is how
     * reloadSongs undoes a favorites filter.
     */
    public final void loadSongs() {
        this.songs.clear();
        ArrayList<Gunsound_SongsItem> songList = this.songs;
        // Lazily creates the shared GunsoundUtils instance, so the cached list outlives this
        // activity and a later call skips the build below.
        if (GunsoundUtils.instance == null) {
            GunsoundUtils.instance = new GunsoundUtils();
        }
        GunsoundUtils utils = GunsoundUtils.instance;
        Context applicationContext = this.getApplicationContext();
        ArrayList<Gunsound_SongsItem> cachedSongs = utils.songs;
        // The build runs only when the cache is null or empty; later calls just copy the 66 cached
        // items.
        if (cachedSongs == null || cachedSongs.size() <= 0) {
            if (utils.songs == null) {
                utils.songs = new ArrayList<>();
            }
            ArrayList songs = new ArrayList<>();
            ArrayList<SongEntry> workoutNames = new ArrayList<>();

            // Each entry pairs a display-name string resource with a raw audio resource; the order
            // here is the order on screen and the order that next and previous walk.
            workoutNames.add(new SongEntry(R.string.Sound_1,R.raw.gun_sound1));
            workoutNames.add(new SongEntry(R.string.Sound_2,R.raw.gun_sound2));
            workoutNames.add(new SongEntry(R.string.Sound_3,R.raw.gun_sound3));
            workoutNames.add(new SongEntry(R.string.Sound_4,R.raw.gun_sound4));
            workoutNames.add(new SongEntry(R.string.Sound_5,R.raw.gun_sound5));
            workoutNames.add(new SongEntry(R.string.Sound_6,R.raw.gun_sound6));
            workoutNames.add(new SongEntry(R.string.Sound_7,R.raw.gun_sound7));
            workoutNames.add(new SongEntry(R.string.Sound_8,R.raw.gun_sound8));
            workoutNames.add(new SongEntry(R.string.Sound_9,R.raw.gun_sound9));
            workoutNames.add(new SongEntry(R.string.Sound_10,R.raw.gun_sound10));
            workoutNames.add(new SongEntry(R.string.Sound_11,R.raw.gun_sound11));
            workoutNames.add(new SongEntry(R.string.Sound_12,R.raw.gun_sound12));
            workoutNames.add(new SongEntry(R.string.Sound_13,R.raw.gun_sound13));
            workoutNames.add(new SongEntry(R.string.Sound_14,R.raw.gun_sound14));
            workoutNames.add(new SongEntry(R.string.Sound_15,R.raw.gun_sound15));
            workoutNames.add(new SongEntry(R.string.Sound_16,R.raw.gun_sound16));
            workoutNames.add(new SongEntry(R.string.Sound_17,R.raw.gun_sound17));
            workoutNames.add(new SongEntry(R.string.Sound_18,R.raw.gun_sound18));
            workoutNames.add(new SongEntry(R.string.Sound_19,R.raw.gun_sound19));
            workoutNames.add(new SongEntry(R.string.Sound_20,R.raw.gun_sound20));
            workoutNames.add(new SongEntry(R.string.Sound_21,R.raw.gun_sound21));
            workoutNames.add(new SongEntry(R.string.Sound_22,R.raw.gun_sound22));
            workoutNames.add(new SongEntry(R.string.Sound_23,R.raw.gun_sound23));
            workoutNames.add(new SongEntry(R.string.Sound_24,R.raw.gun_sound24));
            workoutNames.add(new SongEntry(R.string.Sound_25,R.raw.gun_sound25));
            workoutNames.add(new SongEntry(R.string.Sound_26,R.raw.gun_sound26));
            workoutNames.add(new SongEntry(R.string.Sound_27,R.raw.gun_sound27));
            workoutNames.add(new SongEntry(R.string.Sound_28,R.raw.gun_sound28));
            workoutNames.add(new SongEntry(R.string.Sound_29,R.raw.gun_sound29));
            workoutNames.add(new SongEntry(R.string.Sound_30,R.raw.gun_sound30));
            workoutNames.add(new SongEntry(R.string.Sound_31,R.raw.gun_sound31));
            workoutNames.add(new SongEntry(R.string.Sound_32,R.raw.gun_sound32));
            workoutNames.add(new SongEntry(R.string.Sound_33,R.raw.gun_sound33));
            workoutNames.add(new SongEntry(R.string.Sound_34,R.raw.gun_sound34));
            workoutNames.add(new SongEntry(R.string.Sound_35,R.raw.gun_sound35));
            workoutNames.add(new SongEntry(R.string.Sound_36,R.raw.gun_sound36));
            workoutNames.add(new SongEntry(R.string.Sound_37,R.raw.gun_sound37));
            workoutNames.add(new SongEntry(R.string.Sound_38,R.raw.gun_sound38));
            workoutNames.add(new SongEntry(R.string.Sound_39,R.raw.gun_sound39));
            workoutNames.add(new SongEntry(R.string.Sound_40,R.raw.gun_sound40));
            workoutNames.add(new SongEntry(R.string.Sound_41,R.raw.gun_sound41));
            workoutNames.add(new SongEntry(R.string.Sound_42,R.raw.gun_sound42));
            workoutNames.add(new SongEntry(R.string.Sound_43,R.raw.gun_sound43));
            workoutNames.add(new SongEntry(R.string.Sound_44,R.raw.gun_sound44));
            workoutNames.add(new SongEntry(R.string.Sound_45,R.raw.gun_sound45));
            workoutNames.add(new SongEntry(R.string.Sound_46,R.raw.gun_sound46));
            workoutNames.add(new SongEntry(R.string.Sound_47,R.raw.gun_sound47));
            workoutNames.add(new SongEntry(R.string.Sound_48,R.raw.gun_sound48));
            workoutNames.add(new SongEntry(R.string.Sound_49,R.raw.gun_sound49));
            workoutNames.add(new SongEntry(R.string.Sound_50,R.raw.gun_sound50));
            workoutNames.add(new SongEntry(R.string.Sound_51,R.raw.gun_sound51));
            workoutNames.add(new SongEntry(R.string.Sound_52,R.raw.gun_sound52));
            workoutNames.add(new SongEntry(R.string.Sound_53,R.raw.gun_sound53));
            workoutNames.add(new SongEntry(R.string.Sound_54,R.raw.gun_sound54));
            workoutNames.add(new SongEntry(R.string.Sound_55,R.raw.gun_sound55));
            workoutNames.add(new SongEntry(R.string.Sound_56,R.raw.gun_sound56));
            workoutNames.add(new SongEntry(R.string.Sound_57,R.raw.gun_sound57));
            workoutNames.add(new SongEntry(R.string.Sound_58,R.raw.gun_sound58));
            workoutNames.add(new SongEntry(R.string.Sound_59,R.raw.gun_sound59));
            workoutNames.add(new SongEntry(R.string.Sound_60,R.raw.gun_sound60));
            workoutNames.add(new SongEntry(R.string.Sound_61,R.raw.gun_sound61));
            workoutNames.add(new SongEntry(R.string.Sound_62,R.raw.gun_sound62));
            workoutNames.add(new SongEntry(R.string.Sound_63,R.raw.gun_sound63));
            workoutNames.add(new SongEntry(R.string.Sound_64,R.raw.gun_sound64));
            workoutNames.add(new SongEntry(R.string.Sound_65,R.raw.gun_sound65));
            workoutNames.add(new SongEntry(R.string.Sound_66,R.raw.gun_sound66));

            for (int i = 0; i < workoutNames.size(); ++i) {
                // getResourceName returns package:type/entry, and the part after the slash is the
                // entry, so R.raw.gun_sound1 yields gun_sound1; each item is built from the
                // localized name, the string "0" and this file name.
                String fileName = applicationContext.getResources().getResourceName(workoutNames.get(i).rawResId).split("/")[1];
                songs.add(new Gunsound_SongsItem(applicationContext.getString(workoutNames.get(i).nameResId), "0", fileName));
            }
            utils.songs.addAll(songs);
            System.out.println("Total songs count " + utils.songs.size());

            // SongScanner is started on its own thread with the cached list itself, so that thread
            // and this one hold the same list object.
            ArrayList scannedSongs = utils.songs;
            SongScanner scanner = new SongScanner(scannedSongs, applicationContext);
            new Thread(scanner).start();
        }
        // songs was cleared at the top, so after this it holds exactly the cached items, in cache
        // order.
        songList.addAll(utils.songs);
        SongAdapter adapter = this.songAdapter;
        // The adapter is pointed at this activity's list again, so later in-place changes to
        // songs, such as the favorites filter, show after notifyDataSetChanged.
        adapter.items = this.songs;
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to favorites mode: stops playback, drops the selection, and filters songs in place
     * down to items whose file name is in the FAV_LIST string set. It filters whatever songs holds
     * now, so called in favorites mode it can only keep or remove items; the full set comes back
     * only through loadSongs.
     */
    public final void loadFavorites() {
        // stopPlayer runs while selectedIndex still points at the old row, so that row is cleared
        // before the index is dropped.
        this.stopPlayer();
        this.selectedIndex = -1;
        this.listMode = 1;
        ArrayList favorites = new ArrayList();
        SharedPreferences sharedPreferences = this.getSharedPreferences("RINGTONE_OFFLINE_PRO_KEY", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // A missing set is treated as no favorites, which leaves the list empty.
        Set<String> set = sharedPreferences.getStringSet("FAV_LIST", null);
        ArrayList favNames;
        if (set == null) {
            favNames = new ArrayList();
        } else {
            favNames = new ArrayList();
            favNames.addAll(set);
        }
        Iterator<Gunsound_SongsItem> iterator = this.songs.iterator();
        while (iterator.hasNext()) {
            Gunsound_SongsItem song = iterator.next();
            // Matching uses the file name, not the display name.
            if (favNames.contains(song.getFileName())) {
                favorites.add(song);
            }
        }
        // Matches are gathered first and swapped in after the loop, because clearing songs while
        // its iterator is open would throw ConcurrentModificationException.
        this.songs.clear();
        this.songs.addAll(favorites);
        this.songAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the now-playing area for the selected song to match playState; it does nothing when
     * no song is selected or the index is past the end of the list.
     */
    public final void updateNowPlayingUi() {
        if (this.selectedIndex > -1 && this.songs.size() > this.selectedIndex) {
            Gunsound_SongsItem song = this.songs.get(this.selectedIndex);
            switch (this.playState) {
                // Stopped: clears the name and the row's playing flag, and puts both the seek bar
                // and the row progress back to zero.
                case 0:
                    this.nameView.setText("");
                    song.isPlayingState = false;
                    this.songAdapter.notifyDataSetChanged();
                    this.seekBar.setProgress(0);
                    song.progressValue = 0;
                    break;
                // Playing: shows the name, sets the heart button from the saved favorites and
                // restarts the progress loop, which the paused case leaves to end on its own.
                case 1:
                    this.nameView.setText(song.getName());
                    song.isPlayingState = true;
                    this.songAdapter.notifyDataSetChanged();
                    if (GunsoundUtils.isFavorite(this, song.getFileName())) {
                        this.favButton.setSelected(true);
                    } else {
                        this.favButton.setSelected(false);
                    }
                    this.startProgressUpdates();
                    break;
                // Paused: keeps the name and progress where they are and only clears the row's
                // playing flag.
                case 2:
                    this.nameView.setText(song.getName());
                    song.isPlayingState = false;
                    this.songAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnNext:
                // Next and previous move one step through the current list and do nothing at
                // either end; see playAdjacent.
                this.playAdjacent(true);
                break;
            case R.id.btnOption1:
                // All tab: recolors both tab icons and labels, then reloads the full list only
                // when favorites mode was on, so pressing it again keeps the current selection and
                // playback.
                this.allLabel.setTextColor(this.getResources().getColor(R.color.coloruniqe));
                this.favLabel.setTextColor(this.getResources().getColor(R.color.white));
                this.allButton.setBackgroundResource(R.drawable.all_color);
                this.favTabButton.setBackgroundResource(R.drawable.ddfav);
                this.option2Layout.setSelected(false);
                view.setSelected(true);
                if (this.listMode != 0) {
                    this.reloadSongs();
                }
                break;
            case R.id.btnOption2: {
                this.favLabel.setTextColor(this.getResources().getColor(R.color.coloruniqe));
                this.allLabel.setTextColor(this.getResources().getColor(R.color.white));
                this.allButton.setBackgroundResource(R.drawable.ddall);
                this.favTabButton.setBackgroundResource(R.drawable.fav_color);
                // reloadSongs sets listMode to 0, so the check below always passes and favorites
                // are filtered from the full list reloaded here when storage permission is held.
                this.reloadSongs();
                this.option1Layout.setSelected(false);
                view.setSelected(true);
                // A ready ad is shown once and the field cleared; with none ready, a load is
                // started with Option2AdListener and nothing is shown on this press.
                InterstitialAd option2Interstitial = this.option2Ad;
                if (option2Interstitial != null) {
                    option2Interstitial.show(this);
                    this.option2Ad = null;
                } else {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest request = new AdRequest(builder);
                    InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), request, new Option2AdListener(this));
                }
                if (this.listMode != 1) {
                    this.loadFavorites();
                }
                break;
            }
            case R.id.btnPlayPause:
                this.togglePlayPause();
                break;
            case R.id.btnPrev:
                this.playAdjacent(false);
                break;
            case R.id.btnShare: {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Islamic App.");
                shareIntent.setType("text/plain");
                this.startActivity(Intent.createChooser(shareIntent, "Choose"));
                break;
            }
            // Builds a fresh single-wheel picker of 11 durations on each press, dismissing any
            // earlier picker first so an older one is not left attached.
            case R.id.btnTimer: {
                PickerDialog previousPicker = this.timerPicker;
                if (previousPicker != null) {
                    previousPicker.dismiss();
                    this.timerPicker = null;
                }

                TimerPicker picker = this.timerPicker = new TimerPicker(this);
                ArrayList timerOptions = new ArrayList();
                timerOptions.add("2 mins");
                timerOptions.add("10 mins");
                timerOptions.add("15 mins");
                timerOptions.add("20 mins");
                timerOptions.add("30 mins");
                timerOptions.add("45 mins");
                timerOptions.add("1 hour");
                timerOptions.add("2 hours");
                timerOptions.add("3 hours");
                timerOptions.add("4 hours");
                timerOptions.add("5 hours");
                PickerOptions options = picker.wheelOptions;
                // With linkage off and only the first list set, the first wheel is the only one
                // with items; wheels two and three are looked up, get no adapter, and are hidden
                // below.
                options.linkage = false;
                options.options1Items = timerOptions;
                options.options2Items = null;
                options.options3Items = null;
                WheelView firstWheel = options.wheel1 = options.view.findViewById(R.id.options1);
                ArrayList firstItems = options.options1Items;
                int firstSize = firstItems.size();
                firstWheel.setAdapter(new WheelAdapter(firstItems, firstSize));
                options.wheel1.setCurrentItem(0);
                WheelView secondWheel = options.wheel2 = options.view.findViewById(R.id.options2);
                ArrayList secondItems = options.options2Items;
                if (secondItems != null) {
                    int secondSize = secondItems.size();
                    secondWheel.setAdapter(new WheelAdapter(secondItems, secondSize));
                }

                options.wheel2.setCurrentItem(options.wheel1.getCurrentItem());
                WheelView thirdWheel = options.wheel3 = options.view.findViewById(R.id.options3);
                ArrayList thirdItems = options.options3Items;
                if (thirdItems != null) {
                    int thirdSize = thirdItems.size();
                    thirdWheel.setAdapter(new WheelAdapter(thirdItems, thirdSize));
                }

                WheelView lastWheel = options.wheel3;
                lastWheel.setCurrentItem(lastWheel.getCurrentItem());
                options.wheel1.setTextSize(25.0F);
                options.wheel2.setTextSize(25.0F);
                options.wheel3.setTextSize(25.0F);
                if (options.options2Items == null) {
                    options.wheel2.setVisibility(View.GONE);
                }

                if (options.options3Items == null) {
                    options.wheel3.setVisibility(View.GONE);
                }

                options.new FirstWheelListener();
                options.secondWheelListener = options.new SecondWheelListener();
                this.timerPicker.titleView.setText("Timer");
                PickerOptions cyclicOptions = this.timerPicker.wheelOptions;
                // Turns off wrap-around, so the first wheel stops at its first and last items
                // instead of cycling.
                cyclicOptions.wheel1.setCyclic(false);
                cyclicOptions.wheel2.setCyclic(false);
                cyclicOptions.wheel3.setCyclic(false);
                PickerOptions selectionOptions = this.timerPicker.wheelOptions;
                // Skipped here, because linkage was set false above.
                if (selectionOptions.linkage) {
                    ArrayList linkedSecondItems = selectionOptions.options2Items;
                    if (linkedSecondItems != null) {
                        selectionOptions.wheel2.setAdapter(new WheelAdapter(linkedSecondItems, 4));
                        selectionOptions.wheel2.setCurrentItem(0);
                    }

                    ArrayList linkedThirdItems = selectionOptions.options3Items;
                    if (linkedThirdItems != null) {
                        selectionOptions.wheel3.setAdapter(new WheelAdapter(linkedThirdItems, 4));
                        selectionOptions.wheel3.setCurrentItem(0);
                    }
                }

                // Each wheel starts on its first item, so the picker opens on 2 mins.
                selectionOptions.wheel1.setCurrentItem(0);
                selectionOptions.wheel2.setCurrentItem(0);
                selectionOptions.wheel3.setCurrentItem(0);
                TimerPicker shownPicker = this.timerPicker;
                shownPicker.optionsSelectListener = new TimerSelectListener(this);
                // Attach the picker only if it is not already on screen
                if (shownPicker.decorView.findViewById(R.id.outmost_container) == null) {
                    // The picker's root view is added to the window's decor view and its content
                    // slides in with inAnim; onKeyDown looks for the same container id to tell
                    // whether the picker is still up.
                    shownPicker.decorView.addView(shownPicker.rootView);
                    shownPicker.contentContainer.startAnimation(shownPicker.inAnim);
                }

                break;
            }
            case R.id.btnFav:
                // Favorite button: needs a selected song in range, else a toast. It flips the
                // song's file name in the saved favorites and then reads the state back, so the
                // heart shows what was stored; an ad is offered only when the song has just become
                // a favorite.
                if (this.selectedIndex > -1 && this.songs.size() > this.selectedIndex) {
                    Gunsound_SongsItem favSong = this.songs.get(this.selectedIndex);
                    GunsoundUtils.toggleFavorite(this, favSong.getFileName());
                    if (GunsoundUtils.isFavorite(this, favSong.getFileName())) {
                        this.favButton.setSelected(true);
                        InterstitialAd favInterstitial = this.favAd;
                        if (favInterstitial != null) {
                            favInterstitial.show(this);
                            this.favAd = null;
                        } else {
                            AdRequest.Builder favBuilder = new AdRequest.Builder();
                            AdRequest favRequest = new AdRequest(favBuilder);
                            InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), favRequest, new FavAdListener(this));
                        }
                    } else {
                        this.favButton.setSelected(false);
                    }
                    break;
                }

                Toast.makeText(this, "Please Select Ringtone First!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnsave:
                // Save: copies the selected clip's raw resource into a folder named after the app
                // at the root of external storage, then registers the copy with MediaStore;
                // without a selection only a toast is shown.
                if (this.selectedIndex > -1 && this.songs.size() > this.selectedIndex) {
                    this.selectedSong = this.songs.get(this.selectedIndex);
                    String folderPath = Environment.getExternalStorageDirectory() + File.separator
                            + this.getResources().getString(R.string.app_name);
                    File folder = new File(folderPath);
                    // If the folder cannot be made, opening the stream below throws, the outer
                    // catch logs it and no toast is shown.
                    folder.mkdirs();

                    try {
                        String fileNameWithExt = this.selectedSong.getFileNameWithExt();
                        File ringtoneFile = new File(folder, fileNameWithExt);
                        FileOutputStream fileStream = new FileOutputStream(ringtoneFile);
                        boolean copied = false;

                        try {
                            InputStream rawStream = this.getResources().openRawResource(this.selectedSong.getSongResID(this));
                            GunsoundUtils.copyStream(rawStream, fileStream);
                            rawStream.close();
                            fileStream.flush();
                            fileStream.close();
                            // copied is set only after both streams close, so a failure while
                            // copying leaves it false and no toast appears.
                            copied = true;
                            ContentValues values = new ContentValues();
                            values.put("_data", ringtoneFile.getAbsolutePath());
                            values.put("title", this.selectedSong.getFileName());
                            values.put("mime_type", "audio/*");
                            values.put("artist", "");
                            Boolean no = Boolean.FALSE;
                            values.put("is_ringtone", no);
                            values.put("is_notification", no);
                            values.put("is_alarm", no);
                            values.put("is_music", no);
                            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            // Any earlier MediaStore row for the same path is deleted first, so
                            // saving the same clip twice leaves one row rather than two.
                            this.getContentResolver().delete(contentUri, "_data=?",
                                    new String[]{ringtoneFile.getAbsolutePath()});
                            Uri insertedUri = this.getContentResolver().insert(contentUri, values);
                            // As TYPE_RINGTONE, the saved file becomes
                            // the default phone ringtone even though the row is flagged as not a
                            // ringtone.
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, insertedUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The message speaks of the file on the card, so it shows once the copy is
                        // complete, even when the MediaStore steps after it failed.
                        if (copied) {
                            Toast.makeText(this, "Successfully Save Your Ringtone in SDCard", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                Toast.makeText(this, "Please Select Ringtone First", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnshare:
                // Share: copies the clip to a file under Android/data on external storage and
                // sends it as a FileProvider content URI through an audio/mp3 chooser; without a
                // selection only a toast is shown.
                if (this.selectedIndex > -1 && this.songs.size() > this.selectedIndex) {
                    this.selectedSong = this.songs.get(this.selectedIndex);
                    int songResID = this.selectedSong.getSongResID(this);
                    String shareFileName = this.selectedSong.getFileNameWithExt();
                    String sharePath = Environment.getExternalStorageDirectory() + "/Android/data/" + shareFileName;

                    try {
                        this.inputStream = this.getResources().openRawResource(songResID);
                        this.outputStream = new FileOutputStream(sharePath);
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of stream, so the loop stops there, and each
                        // positive count is written exactly as read.
                        while ((read = this.inputStream.read(buffer)) > 0) {
                            this.outputStream.write(buffer, 0, read);
                        }
                        this.inputStream.close();
                        this.outputStream.close();
                    } catch (FileNotFoundException e) {
                        // A copy that could not be written is missing or partial, so nothing is
                        // shared; the streams are closed below on every path.
                        e.printStackTrace();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        try {
                            this.inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (this.outputStream != null) {
                                this.outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    File shareFile = new File(sharePath);
                    // FileProvider requires this authority to match a provider declared in the
                    // manifest and the file to lie under a path that provider exposes; otherwise
                    // getUriForFile throws IllegalArgumentException.
                    Uri shareUri = FileProvider.getUriForFile(this, "com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones", shareFile);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("audio/mp3");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    this.startActivity(Intent.createChooser(sendIntent, "Choose"));
                } else {
                    Toast.makeText(this, "Please Select Ringtone First!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gunsound_main_activity);
        this.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started, then a ready interstitial is shown once; with
                // none ready, a load is started for a later press.
                Intent intent = new Intent(Gunsound_MainActivity.this, Gunsound_SettingActivity.class);
                Gunsound_MainActivity.this.startActivity(intent);
                InterstitialAd settingsInterstitial = Gunsound_MainActivity.this.settingsAd;
                if (settingsInterstitial != null) {
                    settingsInterstitial.show(Gunsound_MainActivity.this);
                    Gunsound_MainActivity.this.settingsAd = null;
                } else {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest request = new AdRequest(builder);
                    InterstitialAd.load(Gunsound_MainActivity.this, Gunsound_MainActivity.this.getString(R.string.interstitial_full_screen), request, new SettingsAdListener(Gunsound_MainActivity.this));
                }

            }
        });
        this.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gunsound_MainActivity.this.finish();
            }
        });
        // Starts in all-songs mode with nothing selected; reloadSongs below sets both again.
        this.listMode = 0;
        this.selectedIndex = -1;
        this.nameView = this.findViewById(R.id.tvName2);
        this.countdownView = this.findViewById(R.id.tvCountdown);
        this.findViewById(R.id.btnPlayPause);
        SeekBar bar = this.findViewById(R.id.seekBar);
        this.seekBar = bar;
        bar.setOnSeekBarChangeListener(this);
        View option1View = this.findViewById(R.id.btnOption1);
        option1View.setSelected(true);
        this.favButton = this.findViewById(R.id.btnFav);
        this.findViewById(R.id.btnsave);
        this.findViewById(R.id.btnshare);
        this.option1Layout = this.findViewById(R.id.btnOption1);
        this.option2Layout = this.findViewById(R.id.btnOption2);
        // Each of these ids is routed to onClick; ids with no case there, btnOption3 and
        // btnOption4, fall through to default and do nothing.
        this.setClickListenerById(R.id.btnOption1);
        this.setClickListenerById(R.id.btnOption2);
        this.setClickListenerById(R.id.btnOption3);
        this.setClickListenerById(R.id.btnOption4);
        this.setClickListenerById(R.id.btnShare);
        this.setClickListenerById(R.id.btnPrev);
        this.setClickListenerById(R.id.btnPlayPause);
        this.setClickListenerById(R.id.btnNext);
        this.setClickListenerById(R.id.btnFav);
        this.setClickListenerById(R.id.btnsave);
        this.setClickListenerById(R.id.btnshare);
        this.setClickListenerById(R.id.btnTimer);
        this.songs = new ArrayList();
        this.recyclerView = this.findViewById(R.id.rvList);
        Context context = this.getApplicationContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addOnScrollListener(new SongScrollListener(this));
        ArrayList songList = this.songs;
        this.songAdapter = new SongAdapter(this, songList);
        // This second layout manager replaces the one set above before the adapter is attached.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.recyclerView.setAdapter(this.songAdapter);
        this.nameView.setText("");
        // Runs while selectedIndex is -1, so the stopPlayer inside it redraws nothing, and the tab
        // views found below are not needed yet.
        this.reloadSongs();
        this.allButton = this.findViewById(R.id.ddall);
        this.allLabel = this.findViewById(R.id.ttall);
        this.favTabButton = this.findViewById(R.id.ddfav);
        this.favLabel = this.findViewById(R.id.ttfav);
        AdView adView = this.findViewById(R.id.adView);
        AdRequest.Builder bannerBuilder = new AdRequest.Builder();
        AdRequest bannerRequest = new AdRequest(bannerBuilder);
        adView.loadAd(bannerRequest);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the timer picker is attached, Back only closes the
        // picker and does not reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PickerDialog dialog = this.timerPicker;
            if (dialog != null && dialog.decorView.findViewById(R.id.outmost_container) != null) {
                this.timerPicker.dismiss();
                this.timerPicker = null;
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Favorites can change while another screen is in front, so the filtered list is rebuilt
        // on resume in favorites mode, unless a sound is playing: the rebuild stops the player.
        if (this.listMode == 1 && (this.mediaPlayer == null || !this.mediaPlayer.isPlaying())) {
            this.loadFavorites();
        }

        // All three interstitials are requested on every resume, each with its own listener, so
        // each trigger can have one ready.
        AdRequest.Builder settingsBuilder = new AdRequest.Builder();
        AdRequest settingsRequest = new AdRequest(settingsBuilder);
        InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), settingsRequest, new SettingsAdListener(this));
        AdRequest.Builder favBuilder = new AdRequest.Builder();
        AdRequest favRequest = new AdRequest(favBuilder);
        InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), favRequest, new FavAdListener(this));
        AdRequest.Builder option2Builder = new AdRequest.Builder();
        AdRequest option2Request = new AdRequest(option2Builder);
        InterstitialAd.load(this, this.getString(R.string.interstitial_full_screen), option2Request, new Option2AdListener(this));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        // Stops the progress loop while the user drags, so a tick does not move the thumb under
        // their finger; onStopTrackingTouch restarts it.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        // With no player, the drag only moves the thumb and playback is untouched.
        if (this.mediaPlayer != null) {
            this.handler.removeCallbacks(this.progressUpdater);
            MediaPlayer player = this.mediaPlayer;
            int progress = bar.getProgress();
            int duration = this.mediaPlayer.getDuration();
            double progressValue = progress;
            // The share is taken of the duration in seconds with its fraction, so the seek lands on
            // the millisecond; for example, progress 50 on a 7,800 ms clip goes to 3,900 ms.
            double durationSeconds = (double)duration / 1000;
            double position = progressValue / 100.0D;
            position *= durationSeconds;
            player.seekTo((int)(position * 1000));
            this.startProgressUpdates();
        }
    }

    /**
     * Steps to the next or previous index and plays it, stopping at the ends: forward from the
     * last item or backward from index 0 does nothing. With no selection (-1), forward plays index
     * 0 and backward does nothing.
     */
    public final void playAdjacent(boolean forward) {
        int size = this.songs.size();
        int index;
        if (forward) {
            index = this.selectedIndex;
            int next = index + 1;
            if (next >= size) {
                return;
            }

            index += 1;
        } else {
            index = this.selectedIndex;
            if (index <= 0) {
                return;
            }

            --index;
        }

        this.playSong(index);
    }

    /**
     * With no player it starts the first song; otherwise it pauses or resumes the current player
     * and records the new playState before redrawing.
     */
    public final void togglePlayPause() {
        MediaPlayer player = this.mediaPlayer;
        if (player == null) {
            this.playSong(0);
        } else {
            if (player.isPlaying()) {
                player = this.mediaPlayer;
                if (player != null) {
                    player.pause();
                    this.playState = 2;
                }
            } else {
                player = this.mediaPlayer;
                if (player != null) {
                    player.start();
                    this.playState = 1;
                }
            }

            this.updateNowPlayingUi();
        }
    }

    /**
     * Returns to all-songs mode: stops playback while the old index is still valid, clears the
     * selection, then loads the list when storage permission is held, or else calls
     * hasStoragePermission again with true.
     */
    public final void reloadSongs() {
        this.stopPlayer();
        this.selectedIndex = -1;
        this.listMode = 0;
        if (GunsoundUtils.hasStoragePermission(this, false)) {
            this.loadSongs();
        } else {
            GunsoundUtils.hasStoragePermission(this, true);
        }

    }

    /**
     * Picking the song that is already selected just toggles play and pause. Any other index
     * clears the old row's flag and, when the index is within the list, replaces the player with a
     * new one for that song; an index past the end changes nothing else.
     */
    public final void playSong(int index) {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && this.selectedIndex == index && this.songs.size() > this.selectedIndex) {
            this.togglePlayPause();
        } else {
            int previous = this.selectedIndex;
            if (previous > -1 && this.songs.size() > this.selectedIndex) {
                Gunsound_SongsItem previousSong = this.songs.get(this.selectedIndex);
                previousSong.isPlayingState = false;
            }

            if (this.songs.size() > index) {
                this.selectedIndex = index;
                Gunsound_SongsItem song = this.songs.get(index);

                try {
                    // stopPlayer redraws with playState 0 on the new index, clearing its row
                    // before the playing state is drawn below.
                    this.stopPlayer();
                    Uri uri = song.getUriBy(this);
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mediaPlayer.setDataSource(this.getApplicationContext(), uri);
                    // prepare is synchronous and runs on the main thread here; start may only
                    // follow once it returns.
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                    this.playState = 1;
                    song.progressValue = 0;
                    this.startProgressUpdates();
                } catch (Exception e) {
                    // A player that could not be prepared is released, so play/pause builds a new
                    // one instead of starting it.
                    e.printStackTrace();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }

                this.updateNowPlayingUi();
            }
        }

    }

    /**
     * Releases the player if there is one, and always sets playState to 0 and redraws, so callers
     * can use it as a reset even when nothing is playing.
     */
    public final void stopPlayer() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.playState = 0;
        this.updateNowPlayingUi();
    }

    public final void startProgressUpdates() {
        // Removing first keeps at most one pending progress callback, so repeated starts do not
        // stack loops; the first tick comes after 100 ms.
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.postDelayed(this.progressUpdater, 100L);
    }

    @Override
    public final void onBackPressed() {
        // Back on the All tab leaves the screen; on the Favorites tab it selects All again and
        // reloads only when favorites mode is on.
        View allTab = this.option1Layout;
        if (allTab.isSelected()) {
            this.finish();
        } else {
            this.option1Layout.setSelected(true);
            this.option2Layout.setSelected(false);
            if (this.listMode != 0) {
                this.reloadSongs();
            }
        }

    }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            // Each finished clip advances to the next one; after the last clip playAdjacent
            // returns without playing anything.
            if (mediaPlayer != null) {
                playAdjacent(true);
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            stopPlayer();
            // The sleep timer's thread would go on ticking for a screen that is gone.
            if (sleepTimer != null) {
                sleepTimer.cancel();
                sleepTimer = null;
            }
        }

        @Override
        public final void onPause() {
            super.onPause();
        }


        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            switch (requestCode) {
                case 45:
                    Map<String, Integer> perms = new HashMap<>();
                    perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                    // Fill with results
                    if (grantResults.length > 0) {
                        for (int i = 0; i < permissions.length; i++)
                            perms.put(permissions[i], grantResults[i]);
                        if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            loadSongs();
                        }
                    }
                    break;
                default:
                    break;
            }
        }


    }
