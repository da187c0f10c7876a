/*
 * Robolectric tests of the main sound-list activity. Each test boots the simulated device through
 * TestDevice, builds the activity with storage granted, then clicks views, taps through the
 * window's touch dispatch or calls activity members directly. It then checks the adapter, the
 * MediaPlayer, shared preferences, toasts, dialogs and started intents. Posted main-looper work
 * runs only when idle() advances the looper, so the helpers that act on views idle afterwards.
 * Duration checks rely on TestDevice giving each raw sound a length of its byte count divided by
 * four, in milliseconds.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_RTDtlsActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_SettingActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.GunsoundUtils;
import unnamed.SongScanner;

/**
 * Robolectric supplies Android views, the main looper and a shadow MediaPlayer on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can drive the lifecycle later, as the favorites test does with pause and
     * resume.
     */
    private ActivityController<Gunsound_MainActivity> controller;
    private Gunsound_MainActivity activity;

    @Before
    public void boot() throws Exception {
        // Each test is a new process: the list cache starts empty.
        GunsoundUtils.instance = null;
        // Passing false leaves out the startup provider, which TestDevice creates only where the
        // process lifecycle is wanted; the media durations and FileProvider are still set up.
        TestDevice.boot(false);
    }

    /**
     * Storage is granted before setup so the list loads while the activity is created; without it
     * the list stays empty until the permission result arrives.
     */
    private void open() {
        TestDevice.grantStorage();
        controller = Robolectric.buildActivity(Gunsound_MainActivity.class).setup();
        activity = controller.get();
        idle(Duration.ZERO);
    }

    /**
     * Runs the main-looper tasks due within the given time and advances the clock by it;
     * Duration.ZERO runs only tasks already due.
     */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * performClick calls the view's listener directly, skipping hit testing, so a view covered by
     * another still gets the click.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /** A finger's tap at the middle of the view, as the screen receives it. */
    private void tap(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the view's centre, e.g. a view at (10, 100) that is 40 by 20 gives
        // x = 30, y = 110.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        // Sent through the decor view so the view tree routes the touch to whichever view lies
        // under the point, unlike performClick.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so it ends as a tap rather
        // than a long press or a drag.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ZERO);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // A RecyclerView binds holders only once measured and laid out; a position that doesn't
        // fit in the 320 by 2000 box has no holder, and the call throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.tvName2)).getText().toString();
    }

    /**
     * Looks up gun_soundN by name in the app package; an unknown name gives id 0, and
     * openRawResource then throws.
     */
    private byte[] raw(int number) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(
                activity.getResources().getIdentifier("gun_sound" + number, "raw", TestDevice.PACKAGE))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void listsTheSixtySixSoundsWithTheirDurations() throws Exception {
        open();
        assertEquals(66, activity.songAdapter.getItemCount());
        assertEquals("Gun Sound 66", activity.songs.get(65).getName());
        assertEquals("Gun Sound 3", ((TextView) row(2).findViewById(R.id.tvSongName)).getText().toString());
        Gunsound_SongsItem third = activity.songs.get(2);
        // The duration fills in without the looper being idled, so the test polls for up to 50 x
        // 100 ms = 5 s until it is non-zero.
        for (int i = 0; i < 50 && third.getDurationInSec() == 0; i++) {
            Thread.sleep(100);
        }
        // Expected seconds follow TestDevice's four bytes per millisecond, e.g. 48,000 bytes give
        // 12,000 ms and 12 s; integer division drops any remainder.
        assertEquals(raw(3).length / 4 / 1000, third.getDurationInSec());
    }

    @Test
    public void scannerKeepsZeroForASoundItCannotRead() {
        Gunsound_SongsItem missing = new Gunsound_SongsItem("Missing", "0", "no_such_sound");
        // run() is called on the test thread, and no raw resource is named no_such_sound, so the
        // duration can't be read.
        new SongScanner(new ArrayList<>(List.of(missing)), RuntimeEnvironment.getApplication()).run();
        assertEquals(0, missing.getDurationInSec());
    }

    @Test
    public void playsPausesResumesAndMovesOnToTheNextSound() {
        open();
        // With nothing selected, play starts the first sound.
        click(R.id.btnPlayPause);
        assertEquals("Gun Sound 1", name());
        assertTrue(activity.mediaPlayer.isPlaying());
        // 700 ms of looper time lets the progress updates run for the seek bar and the item.
        idle(Duration.ofMillis(700));
        assertTrue(activity.seekBar.getProgress() > 0);
        assertTrue(activity.songs.get(0).progressValue > 0);

        // Clicking the row that is playing pauses it instead of restarting it.
        row(0).performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(2, activity.playState);
        click(R.id.btnPlayPause);
        assertTrue(activity.mediaPlayer.isPlaying());

        // The test relies on the first sound ending within 2 s of looper time, so completion moves
        // playback to the next sound.
        idle(Duration.ofSeconds(2));
        assertEquals(1, activity.selectedIndex);
        assertEquals("Gun Sound 2", name());
    }

    @Test
    public void seekGoesToTheShareOfTheSound() {
        open();
        row(4).performClick();
        SeekBar bar = activity.findViewById(R.id.seekBar);
        bar.setProgress(50);
        // setProgress doesn't call the tracking callback, so the test calls it, as a finished drag
        // would; the expected position treats 50 as half the bar, e.g. 8,000 ms seeks to 4,000.
        activity.onStopTrackingTouch(bar);
        idle(Duration.ZERO);
        assertEquals(activity.mediaPlayer.getDuration() / 2, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        open();
        // Previous with nothing selected starts no player.
        click(R.id.btnPrev);
        assertNull(activity.mediaPlayer);
        click(R.id.btnNext);
        assertEquals(0, activity.selectedIndex);
        click(R.id.btnPrev);
        assertEquals(0, activity.selectedIndex);
        // From the last index, next stays put, and previous plays index 64, named Gun Sound 65.
        activity.playSong(65);
        click(R.id.btnNext);
        assertEquals(65, activity.selectedIndex);
        click(R.id.btnPrev);
        assertEquals("Gun Sound 65", name());
    }

    @Test
    public void favoriteTogglesTheSelectedSound() {
        open();
        click(R.id.btnFav);
        // Favoriting with nothing selected only shows this toast.
        assertEquals("Please Select Ringtone First!", ShadowToast.getTextOfLatestToast());
        activity.playSong(2);
        click(R.id.btnFav);
        // Favorites are stored by raw-resource name in a private preferences file (mode 0), so
        // index 2 is saved as gun_sound3.
        Set<String> favorites = activity.getSharedPreferences("RINGTONE_OFFLINE_PRO_KEY", 0).getStringSet("FAV_LIST", null);
        assertEquals(Set.of("gun_sound3"), favorites);
        assertTrue(activity.favButton.isSelected());
        // A second click removes the name and unselects the button.
        click(R.id.btnFav);
        assertFalse(GunsoundUtils.isFavorite(activity, "gun_sound3"));
        assertFalse(activity.favButton.isSelected());
    }

    @Test
    public void favoritesTabListsFavoritesAndBackReturnsToAll() {
        open();
        GunsoundUtils.toggleFavorite(activity, "gun_sound2");
        GunsoundUtils.toggleFavorite(activity, "gun_sound5");
        // The tab's icon leaves the tap to its tab.
        tap(R.id.ddfav);
        // Only the two marked sounds remain in the adapter.
        assertEquals(2, activity.songAdapter.getItemCount());
        assertEquals("Gun Sound 5", activity.songs.get(1).getName());

        // Unmarked on the details screen meanwhile: gone on return.
        GunsoundUtils.toggleFavorite(activity, "gun_sound5");
        // Pausing and resuming stands for returning from another screen, and the favorites list is
        // rebuilt then.
        controller.pause().resume();
        assertEquals(1, activity.songs.size());

        // Back on the favorites tab returns to all sounds instead of finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(66, activity.songs.size());
        // Switches to favorites by the button, then the all tab brings back all 66 and selects the
        // first option button.
        click(R.id.btnOption2);
        tap(R.id.ddall);
        assertEquals(66, activity.songs.size());
        assertTrue(activity.findViewById(R.id.btnOption1).isSelected());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
        open();
        click(R.id.btnTimer);
        // The picker is added to the activity's window, so it is found through the decor view.
        View picker = activity.getWindow().getDecorView().findViewById(R.id.outmost_container);
        assertNotNull(picker);
        NumberPicker wheel = picker.findViewById(R.id.options1);
        assertEquals("5 hours", wheel.getDisplayedValues()[10]);
        // Choosing item 6 and submitting shows a one-hour countdown and removes the picker from
        // the window.
        wheel.setValue(6);
        picker.findViewById(com.bigkoo.pickerview.R.id.btnSubmit).performClick();
        assertEquals("01:00:00", activity.countdownView.getText().toString());
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.outmost_container));

        click(R.id.btnTimer);
        // Submitting a fresh picker without moving the wheel gives 02:00, shown without an hour
        // field.
        activity.getWindow().getDecorView().findViewById(com.bigkoo.pickerview.R.id.btnSubmit).performClick();
        assertEquals("02:00", activity.countdownView.getText().toString());

        activity.playSong(5);
        // One second left makes the countdown end during the wait below.
        activity.remainingSeconds = 1;
        // The wait both sleeps and idles, for up to 50 rounds of 100 ms, until playback stops and
        // the player is released.
        for (int i = 0; i < 50 && activity.mediaPlayer != null; i++) {
            Thread.sleep(100);
            idle(Duration.ZERO);
        }
        assertNull(activity.mediaPlayer);
        assertEquals("00:00", activity.countdownView.getText().toString());

        click(R.id.btnTimer);
        // Back closes the open picker, and onKeyDown returns false here.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.outmost_container));
    }

    @Test
    public void saveCopiesTheSoundToTheCard() throws Exception {
        open();
        click(R.id.btnsave);
        // This toast has no exclamation mark, unlike the favorite and share ones.
        assertEquals("Please Select Ringtone First", ShadowToast.getTextOfLatestToast());
        activity.playSong(0);
        click(R.id.btnsave);
        // The MediaStore row and default ringtone follow; Robolectric's media provider refuses
        // the _data column that this pre-Q way of saving writes, so they aren't checked here.
        File saved = new File(Environment.getExternalStorageDirectory(), "Gun Sounds Ringtones/gun_sound1.mp3");
        // The saved file must match the bundled sound byte for byte.
        assertArrayEquals(raw(1), Files.readAllBytes(saved.toPath()));
        assertEquals("Successfully Save Your Ringtone in SDCard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSoundFileAndTheAppText() throws Exception {
        open();
        click(R.id.btnshare);
        assertEquals("Please Select Ringtone First!", ShadowToast.getTextOfLatestToast());
        activity.playSong(1);
        // A copy that can't be written is not shared.
        File inTheWay = TestDevice.folderInPlaceOfShareCopy("gun_sound2.mp3");
        click(R.id.btnshare);
        inTheWay.delete();
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.btnshare);
        // The started intent wraps the send intent in EXTRA_INTENT, and its stream is read back
        // through the content resolver, served by the FileProvider that TestDevice created.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(raw(2), in.readAllBytes());
        }
        // btnShare, unlike btnshare, shares the app text as plain text.
        click(R.id.btnShare);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void settingsOpensAndItsBackReturns() {
        open();
        click(R.id.setting);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gunsound_SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the settings activity is built from it
        // by hand.
        Gunsound_SettingActivity settings = Robolectric.buildActivity(Gunsound_SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void listAsksForStorageAndLoadsOnceGranted() {
        // Built without granting storage, so the list starts empty and a permission request with
        // code 45 is recorded.
        activity = Robolectric.buildActivity(Gunsound_MainActivity.class).setup().get();
        assertEquals(0, activity.songs.size());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(45, shadowOf(activity).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED for both permissions, and the list stays empty.
        activity.onRequestPermissionsResult(45, asked, new int[] {-1, -1});
        assertEquals(0, activity.songs.size());
        TestDevice.grantStorage();
        // A fresh int array is all zeros, PERMISSION_GRANTED for each permission, and the shadow
        // grant is set before the result arrives.
        activity.onRequestPermissionsResult(45, asked, new int[asked.length]);
        assertEquals(66, activity.songs.size());
    }

    @Test
    public void adsLoadOnResumeAndEachShowsOnce() {
        open();
        // The banner shows "Ad" once the activity has resumed.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        assertNotNull(activity.favAd);
        assertNotNull(activity.option2Ad);
        assertNotNull(activity.settingsAd);
        // Each full-screen ad field is cleared when its ad is shown, so it shows once and leaves a
        // showing dialog.
        click(R.id.setting);
        assertNull(activity.settingsAd);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.btnOption2);
        assertNull(activity.option2Ad);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Returns to the all tab before selecting a sound to favorite.
        click(R.id.btnOption1);
        activity.playSong(0);
        click(R.id.btnFav);
        assertNull(activity.favAd);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsOpenWithTheSoundAndItsIndexAmongAll() {
        open();
        GunsoundUtils.toggleFavorite(activity, "gun_sound5");
        click(R.id.btnOption2);
        // Row 0 of the favorites tab is Gun Sound 5.
        row(0).findViewById(R.id.btnDetails).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gunsound_RTDtlsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Gun Sound 5", ((Gunsound_SongsItem) intent.getSerializableExtra("item")).getName());
        // The index passed is the sound's place among all 66 sounds, 4, not its row in the
        // favorites list.
        assertEquals(4, intent.getIntExtra("po", -1));
    }

    @Test
    public void backButtonFinishes() {
        open();
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }
}
