package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

/** What a device does and Robolectric doesn't, for the start and the tests. */
public final class TestDevice {
    /**
     * getIdentifier finds the raw sounds only under this package name.
     */
    public static final String PACKAGE = "com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones";

    /**
     * Creates the manifest's providers, as a device does at process start (the startup provider
     * only where the process lifecycle is wanted: it starts once a JVM), and lets the media
     * decoders read every bundled sound, 32 kbit/s mp3, so a byte lasts 1/4 ms.
     */
    public static void boot(boolean processStart) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // One card for the whole run, with the folders a device has: FileProvider keeps its roots.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
        // Made before the provider is created, since its roots are read then.
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        Robolectric.buildContentProvider(FileProvider.class).create();
        if (processStart) {
            Robolectric.buildContentProvider(InitializationProvider.class).create();
        }
        // 66 must match the bundled sounds; a missing one gives id 0 and openRawResource throws.
        for (int i = 1; i <= 66; i++) {
            int id = app.getResources().getIdentifier("gun_sound" + i, "raw", PACKAGE);
            // The shadows match media by this source, so the sound has to be opened through the
            // same resource URI.
            DataSource source = DataSource.toDataSource(app, Uri.parse("android.resource://" + PACKAGE + "/" + id));
            try (InputStream in = app.getResources().openRawResource(id)) {
                // 32 kbit/s is 4 bytes a millisecond: 8,000 bytes give 2000 ms.
                int durationMs = in.readAllBytes().length / 4;
                // The 0 is the preparation delay: prepare completes immediately.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            }
        }
    }

    /**
     * A folder where the share copy of a sound goes, so the copy can't be written (file
     * permissions don't stop the root user who runs the tests).
     */
    public static File folderInPlaceOfShareCopy(String fileName) {
        File inTheWay = new File(Environment.getExternalStorageDirectory(), "Android/data/" + fileName);
        // delete removes a leftover file; mkdir then fails silently if a folder already stands
        // there.
        inTheWay.delete();
        inTheWay.mkdir();
        return inTheWay;
    }

    /** The user grants the storage permission at the list's prompt. */
    public static void grantStorage() {
        // Only grants the permissions; any request still pending gets no answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
