/*
 * Starts the main screen on a simulated 360x640 dp device. Storage is not yet granted at launch,
 * so the screen's own request is captured; the test then grants storage and replays that request's
 * answer. After waiting for durations, it renders the window natively into a PNG under target and
 * prints each row's name with its mm:ss duration.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.GunsoundUtils;

/**
 * The start: runs the app as a device would, answers the storage prompt with a grant, saves a
 * screenshot of the main screen and prints the rows of its list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestDevice.boot(true);
        Gunsound_MainActivity activity = Robolectric.buildActivity(Gunsound_MainActivity.class).setup().get();
        // The screen requests storage while starting; the permissions of that last request are
        // replayed in the result below.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        TestDevice.grantStorage();
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        activity.onRequestPermissionsResult(45, asked, new int[asked.length]);
        // Polls up to 50 times at 100 ms, about 5 seconds, until item 65 of the shared list has a
        // duration. The wait ends early once it is read, or after the last try without failing.
        // The list must hold at least 66 items.
        for (int i = 0; i < 50 && GunsoundUtils.instance.songs.get(65).getDurationInSec() == 0; i++) {
            Thread.sleep(100);
        }
        // Runs the main-thread work queued so far before drawing, so the screenshot reflects it.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out for its width and height to be non-zero; native
        // graphics mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        for (Gunsound_SongsItem song : activity.songAdapter.items) {
            System.out.println(song.getName() + "  " + GunsoundUtils.formatDuration(activity, song.getDurationInSec()));
        }
    }
}
