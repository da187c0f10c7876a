/*
 * Shows one bundled gun sound on a detail screen with its name, duration, favorite state and a
 * play/pause button with circular progress, and lets the user share it or install it as ringtone,
 * contact ringtone, notification or alarm tone. onCreate reads the song item and its position from
 * the launching intent, and onClick dispatches every button. On Android Q and later the ringtone,
 * notification and alarm buttons copy the raw resource into a new MediaStore audio entry and hand
 * its URI to RingtoneManager. On older versions handleSetAction and applySongAsTone write a file
 * to external storage and register it in MediaStore instead. The contact ringtone goes through a
 * contact picker with request code 2115, possibly after a READ_CONTACTS request with code 47, and
 * is finished in onActivityResult; the MediaPlayer, playState and the ProgressTicker posted on
 * handler are shared by onClick, onCompletion, onDestroy and the ticker itself.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.R;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import unnamed.AlertDialogBuilder;
import unnamed.DialogConfirmListener;
import unnamed.GunsoundUtils;

/**
 * Implements OnCompletionListener so that the player built in onClick reports the end of playback
 * back to this activity through onCompletion.
 */
public class Gunsound_RTDtlsActivity extends Gunsound_ParentActivity implements MediaPlayer.OnCompletionListener {
    /**
     * Its selected state mirrors the stored favorite flag. onCreate sets it from
     * GunsoundUtils.isFavorite, and the btnFav case flips it locally.
     */
    public ImageView favButton;
    /**
     * Deserialized from the "item" extra in onCreate. It supplies the display name, file names,
     * raw resource id and playback URI used by every button.
     */
    public Gunsound_SongsItem currentSong;
    /**
     * Null until the first play tap creates it. It is released and set back to null in onDestroy,
     * or after a failed prepare, so code that reads it must check for null.
     */
    public MediaPlayer mediaPlayer;
    // 0 = stopped, 1 = playing, 2 = paused
    public int playState;
    /**
     * Fed by ProgressTicker roughly every 100 ms while the player runs, and reset to 0 by
     * onCompletion.
     */
    public CircleProgressbar progressBar;
    public ImageView playPauseButton;
    /**
     * Built with the no-argument constructor while the activity is created, so it binds to the
     * main thread's looper and ProgressTicker can touch the views directly.
     */
    public Handler handler = new Handler();
    /**
     * A single instance is kept so removeCallbacks can cancel a pending tick before a new one is
     * posted, which keeps only one 100 ms chain alive at a time.
     */
    public ProgressTicker progressTicker = new ProgressTicker();
    /**
     * Taken from the "po" extra, defaulting to 0. It is used only to index rawSongResIds in the
     * Q-and-later install paths, so it must lie in 0..65 there or the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public int songIndex;
    /**
     * This field and songOutputStream are used only by the share case. They are held as fields so
     * that its finally block can reach them.
     */
    public InputStream songInputStream;
    public FileOutputStream songOutputStream;
    /**
     * 66 raw resource ids in order, so position i holds gun_sound(i+1); for example, songIndex 0
     * selects gun_sound1 and 65 selects gun_sound66. The Q-and-later paths append the integer id
     * itself to an android.resource URI.
     */
    public int[] rawSongResIds = new int[]{
        R.raw.gun_sound1, R.raw.gun_sound2, R.raw.gun_sound3, R.raw.gun_sound4,
        R.raw.gun_sound5, R.raw.gun_sound6, R.raw.gun_sound7, R.raw.gun_sound8,
        R.raw.gun_sound9, R.raw.gun_sound10, R.raw.gun_sound11, R.raw.gun_sound12,
        R.raw.gun_sound13, R.raw.gun_sound14, R.raw.gun_sound15, R.raw.gun_sound16,
        R.raw.gun_sound17, R.raw.gun_sound18, R.raw.gun_sound19, R.raw.gun_sound20,
        R.raw.gun_sound21, R.raw.gun_sound22, R.raw.gun_sound23, R.raw.gun_sound24,
        R.raw.gun_sound25, R.raw.gun_sound26, R.raw.gun_sound27, R.raw.gun_sound28,
        R.raw.gun_sound29, R.raw.gun_sound30, R.raw.gun_sound31, R.raw.gun_sound32,
        R.raw.gun_sound33, R.raw.gun_sound34, R.raw.gun_sound35, R.raw.gun_sound36,
        R.raw.gun_sound37, R.raw.gun_sound38, R.raw.gun_sound39, R.raw.gun_sound40,
        R.raw.gun_sound41, R.raw.gun_sound42, R.raw.gun_sound43, R.raw.gun_sound44,
        R.raw.gun_sound45, R.raw.gun_sound46, R.raw.gun_sound47, R.raw.gun_sound48,
        R.raw.gun_sound49, R.raw.gun_sound50, R.raw.gun_sound51, R.raw.gun_sound52,
        R.raw.gun_sound53, R.raw.gun_sound54, R.raw.gun_sound55, R.raw.gun_sound56,
        R.raw.gun_sound57, R.raw.gun_sound58, R.raw.gun_sound59, R.raw.gun_sound60,
        R.raw.gun_sound61, R.raw.gun_sound62, R.raw.gun_sound63, R.raw.gun_sound64,
        R.raw.gun_sound65, R.raw.gun_sound66

    };


    /**
     * Dispatches on the clicked view's id. Every tone-installing case first checks
     * GunsoundUtils.hasWriteAccess and does nothing when it returns false. No code follows the
     * switch, so its return and break statements end the method the same way.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // Hides the soft keyboard for whichever view holds focus before going back. When
                // nothing has focus there is no window token to use, so the step is skipped.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                onBackPressed();
                return;
            // Installs the sound as the default notification tone; both branches below use the
            // notification type or flag.
            case R.id.btnOption3:
                if (GunsoundUtils.hasWriteAccess(this)) {

                    // RELATIVE_PATH and writing through a content URI are used only on Q and
                    // later. Older versions take the file-based route in handleSetAction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues localContentValues = new ContentValues();
                        // The name is the song name, an underscore, the current time in
                        // milliseconds and ".mp3", for example "Shot_123456.mp3". Each tap
                        // therefore inserts a new entry with a different name instead of replacing
                        // an earlier one.
                        localContentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, currentSong.getName() + "_" + System.currentTimeMillis() + ".mp3");
                        localContentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                        localContentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        // Places the new entry in a subfolder of the shared Ringtones directory.
                        localContentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/Shiv_Ringtone");
                        // The source URI addresses this package's raw resource. It is opened for
                        // reading below, while the inserted MediaStore URI is the destination.
                        Uri resourceUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawSongResIds[songIndex]);
                        String path = resourceUri.getPath();
                        File localFile = new File(path);

                        // insert returns the URI of a new, still empty audio entry. The copy below
                        // fills it, and the same URI is later passed to RingtoneManager.
                        Uri inserted = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
                        Objects.toString(inserted);
                        AssetFileDescriptor assetFileDescriptor = null;
                        try {
                            // If this fails, assetFileDescriptor stays null and the next block
                            // throws a NullPointerException. The outer catch then returns, so an
                            // entry without the sound's bytes is never set.
                            assetFileDescriptor = getContentResolver().openAssetFileDescriptor(resourceUri, "r");
                        } catch (FileNotFoundException e) {
                            e.getMessage();
                        }
                        try {
                            // Opens the new MediaStore entry for writing; the bytes copied below
                            // become its content.
                            OutputStream outputStream = getContentResolver().openOutputStream(inserted);
                            try {
                                FileInputStream fileInputStream = assetFileDescriptor.createInputStream();
                                // Copies in 1024-byte chunks until read returns -1. For example, a
                                // 3000-byte sound is written as 1024, 1024 and 952 bytes.
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = fileInputStream.read(buf)) != -1) {
                                    outputStream.write(buf, 0, len);
                                }
                                fileInputStream.close();
                                outputStream.close();
                                outputStream.flush();
                            } catch (IOException localIOException) {
                                localIOException.getMessage();
                            } catch (Throwable localThrowable1) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable localThrowable2) {
                                        localThrowable1.addSuppressed(localThrowable2);
                                    }
                                }
                                throw localThrowable1;
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Throwable localThrowable3) {
                            return;
                        }
                        // setActualDefaultRingtoneUri writes a system setting and can throw, for
                        // example a SecurityException when the app may not modify system settings.
                        // That case shows the second toast instead of the success message.
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, inserted);
                            Toast.makeText(this, "Notification Set Successfully.", Toast.LENGTH_LONG).show();
                        } catch (Exception localException2) {
                            Toast.makeText(this, "Feature is not working on your phone so plz allow!!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Before Q, the file-based route in handleSetAction covers this tone type;
                        // 3 means notification.
                        handleSetAction(3);
                    }
                    break;
                } else {
                    return;
                }
            // Copies the raw resource to a file directly under the external storage root's
            // Android/data folder, named by getFileNameWithExt. It then offers that file to other
            // apps through a send chooser.
            case R.id.btnShare:
                int songResID = currentSong.getSongResID(this);
                String fileNameWithExt = currentSong.getFileNameWithExt();
                // The path is the external storage root followed by "/Android/data/" and the file
                // name, with no package subfolder; this file is overwritten on every share.
                String pathName = Environment.getExternalStorageDirectory() + "/Android/data/" + fileNameWithExt;

                try {
                    // Create the InputStream from the raw resource
                    songInputStream = getResources().openRawResource(songResID);
                    // Create the FileOutputStream with the given path
                    songOutputStream = new FileOutputStream(pathName);
                    // Create byte array to read data
                    byte[] read_data = new byte[1024];
                    int read_len;
                    // Read the data
                    while ((read_len = songInputStream.read(read_data)) > 0) {
                        // Write the data
                        songOutputStream.write(read_data, 0, read_len);
                    }
                    songInputStream.close();
                    songOutputStream.close();
                } catch (FileNotFoundException e) {
                    // A copy that could not be written is missing or partial, so nothing is
                    // shared; the streams are closed below on every path.
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    try {
                        songInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // The output stream is null-checked because the FileOutputStream
                        // constructor may have thrown before the field was assigned.
                        if (songOutputStream != null) {
                            songOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Shares the same path that was just written.
                File file = new File(pathName);

                // FileProvider turns the file into a content URI the receiving app can read.
                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for this authority.
                Uri uri = FileProvider.getUriForFile(this, "com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones", file);
                Intent intent = new Intent();
                // ACTION_SEND with EXTRA_STREAM and an audio MIME type lets audio-capable apps
                // receive the file. The chooser always asks the user to pick one.
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("audio/mp3");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Choose"));
                break;
            // The contact ringtone has no version split here, because handleSetAction starts the
            // contact picker and onActivityResult branches on the Android version instead.
            case R.id.btnOption2:
                if (GunsoundUtils.hasWriteAccess(this)) {
                    handleSetAction(2);
                }
                break;
            // Installs the sound as the default alarm tone. It follows the same steps as the
            // notification case, with the alarm flag and the shared Alarms directory.
            case R.id.btnOption4:
                if (GunsoundUtils.hasWriteAccess(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues localContentValues = new ContentValues();
                        localContentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, currentSong.getName() + "_" + System.currentTimeMillis() + ".mp3");
                        localContentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                        localContentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                        localContentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_ALARMS + "/Shiv_Ringtone");
                        Uri localUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawSongResIds[songIndex]);
                        String str1 = localUri.getPath();
                        File localFile = new File(str1);

                        Uri inserted = getContentResolver().insert(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            localContentValues);
                        Objects.toString(inserted);
                        // The resolver is kept in a local so the same instance can also write
                        // Settings.System.ALARM_ALERT after the copy.
                        ContentResolver contentResolver = getContentResolver();
                        AssetFileDescriptor assetFileDescriptor = null;
                        try {
                            assetFileDescriptor = contentResolver.openAssetFileDescriptor(localUri, "r");
                        } catch (FileNotFoundException e) {
                            e.getMessage();
                        }
                        try {
                            // Opens the newly inserted alarm entry as the copy target.
                            OutputStream outputStream = getContentResolver().openOutputStream(inserted);
                            try {
                                FileInputStream fileInputStream = assetFileDescriptor.createInputStream();
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = fileInputStream.read(
                                    buf)) != -1) {
                                    outputStream.write(buf, 0, len);
                                }
                                fileInputStream.close();
                                outputStream.close();
                                outputStream.flush();
                            } catch (IOException localIOException) {
                                localIOException.getMessage();
                            } catch (Throwable localThrowable2) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable localThrowable5) {
                                        localThrowable2.addSuppressed(localThrowable5);
                                    }
                                }
                                throw localThrowable2;
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Throwable localThrowable6) {
                            return;
                        }
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(this,
                                                                        RingtoneManager.TYPE_ALARM, inserted);
                            // Also stores the new entry's URI string under ALARM_ALERT. Like the
                            // RingtoneManager call, this writes system settings, so a failure in
                            // either lands in the catch below.
                            Settings.System.putString(contentResolver, Settings.System.ALARM_ALERT, inserted.toString());
                            Toast.makeText(this, "Alarm Tone Set Successfully.", Toast.LENGTH_LONG).show();
                        } catch (Exception localException) {
                            Toast.makeText(this, "Feature is not working on your phone plz allow !!", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // Before Q, tone type 4 means alarm in handleSetAction.
                        handleSetAction(4);
                    }

                    break;
                } else {
                    return;
                }
            // Toggles an existing player between playing and paused, or builds and starts a new
            // one when none exists.
            case R.id.btnPlayPause:
                if (mediaPlayer != null) {
                    if (
                        mediaPlayer.isPlaying()
                    ) {
                        if (
                            mediaPlayer != null
                        ) {
                            // Pausing records state 2 so updatePlayIcon shows the play icon and
                            // the next tap resumes from the same position.
                            mediaPlayer.pause();
                            playState = 2;
                        }
                    } else {
                        if (
                            mediaPlayer != null
                        ) {
                            mediaPlayer.start();
                            playState = 1;
                        }
                    }
                    // The ticker is reposted in both directions. After a pause its first run sees
                    // isPlaying false and ends the chain, so no second check is needed here.
                    updatePlayIcon();
                    handler.removeCallbacks(progressTicker);
                    handler.postDelayed(progressTicker, 100L);
                } else {
                    // No player exists yet in this branch, either on the first tap or after a
                    // failed prepare or onDestroy.
                    try {
                        if (
                            mediaPlayer != null
                        ) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        playState = 0;
                        // The playback source comes from the song item rather than from
                        // rawSongResIds, so this path does not depend on songIndex.
                        Uri songUri = currentSong.getUriBy(this);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(this);
                        // The stream type is set before setDataSource and prepare, while the
                        // player is still idle.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(getApplicationContext(), songUri);
                        // prepare is synchronous, so start can follow directly; it runs on the
                        // main thread.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        playState = 1;
                        // Starts the progress chain about 100 ms after playback begins.
                        handler.removeCallbacks(progressTicker);
                        handler.postDelayed(progressTicker, 100L);
                    } catch (Exception ignored) {
                        // A player that could not be prepared is released, so the next tap
                        // builds a new one instead of starting it.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // After a successful start, playState is 1 and the pause icon appears. After a
                    // failure it stays 0 and the play icon remains.
                    updatePlayIcon();
                }
                return;
            // Installs the sound as the default phone ringtone, using the same copy steps as the
            // notification and alarm cases.
            case R.id.btnOption1:
                if (GunsoundUtils.hasWriteAccess(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues localContentValues = new ContentValues();
                        localContentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, currentSong.getName() + "_" + System.currentTimeMillis() + ".mp3");
                        localContentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                        // Marks the new entry as a ringtone, and RELATIVE_PATH puts it in the
                        // shared Ringtones directory.
                        localContentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        localContentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/Shiv_Ringtone");
                        Uri localUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawSongResIds[songIndex]);

                        String str1 = localUri.getPath();

                        File localFile = new File(str1);

                        Uri inserted = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
                        Objects.toString(inserted);
                        AssetFileDescriptor assetFileDescriptor = null;
                        try {
                            assetFileDescriptor = getContentResolver().openAssetFileDescriptor(localUri, "r");
                        } catch (Exception localException1) {
                            localException1.getMessage();
                        }
                        try {
                            OutputStream outputStream = getContentResolver().openOutputStream(inserted);
                            try {
                                FileInputStream fileInputStream = assetFileDescriptor.createInputStream();
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = fileInputStream.read(buf)) != -1) {
                                    outputStream.write(buf, 0, len);
                                }
                                fileInputStream.close();
                                outputStream.close();
                                outputStream.flush();
                            } catch (IOException localIOException) {
                                localIOException.getMessage();
                            } catch (Throwable localThrowable4) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable localThrowable5) {
                                        localThrowable4.addSuppressed(localThrowable5);
                                    }
                                }
                                throw localThrowable4;
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Exception localException2) {
                            localException2.getMessage();
                            return;
                        } catch (Throwable localThrowable6) {
                        }
                        // Unlike the notification and alarm cases, a failure here shows no toast
                        // at all.
                        try {
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, inserted);
                            Toast.makeText(this, "Ringtone Tone Set Successfully ", Toast.LENGTH_LONG).show();
                        } catch (Exception localException3) {
                        }
                    } else {
                        // Before Q, tone type 1 means ringtone in handleSetAction.
                        handleSetAction(1);
                    }

                    break;
                } else {
                    return;
                }
            case R.id.btnFav:
                // toggleFavorite is followed by a local flip of the selected state, so the button
                // mirrors the stored toggle without reading it back. The trailing isFavorite
                // call's result is unused.
                GunsoundUtils.toggleFavorite(this, currentSong.getFileName());
                ImageView imageView = favButton;
                imageView.setSelected(!imageView.isSelected());
                GunsoundUtils.isFavorite(this, currentSong.getFileName());
        }
    }


    // toneType: 1 = ringtone, 2 = contact ringtone, 3 = notification, 4 = alarm
    public final void handleSetAction(int toneType) {
        // When GunsoundUtils.hasStoragePermission returns false, no tone type does anything here.
        if (GunsoundUtils.hasStoragePermission(this, false)) {
            if (toneType == 2) {
                // Picking a contact needs READ_CONTACTS;
                // otherwise it is requested with code 47, and onRequestPermissionsResult resumes
                // the pick.
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Opens the contact picker. Request code 2115 is the one onActivityResult
                    // checks before assigning the tone to the picked contact.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2115);
                } else {
                    String[] permissions = {Manifest.permission.READ_CONTACTS};
                    ActivityCompat.requestPermissions(this, permissions, 47);
                }
            } else if (toneType == 1 || toneType == 3 || toneType == 4) {
                applySongAsTone(toneType);
            }
        }
    }

    /**
     * The route used before Q. It copies the raw resource to a file under external storage,
     * replaces any MediaStore row for that path with a new flagged row, and makes the new row the
     * default for the chosen type. Only after that does it show a dialog.
     */
    public final void applySongAsTone(int toneType) {
        int type;
        String folderName;
        String dialogMessage;
        // The check is repeated here, and without write access the method returns without a
        // message.
        if (GunsoundUtils.hasWriteAccess(this)) {
            // These defaults stay in effect for notifications. For example, toneType 3 keeps
            // folder "/SMSNOTIF" and only changes the type to TYPE_NOTIFICATION and sets the
            // notification flag.
            dialogMessage = getResources().getString(R.string.change_rt_msg);
            type = RingtoneManager.TYPE_RINGTONE;
            folderName = "/SMSNOTIF";
            boolean alarm;
            boolean notification;
            // Chained assignment starts all three MediaStore flags as false; exactly one is set
            // true below for toneType 1, 3 or 4.
            boolean ringtone = alarm = notification = false;
            if (toneType == 1) {
                dialogMessage = getResources().getString(R.string.change_rt_msg);
                folderName = "/Ringtone";
                ringtone = true;
            } else if (toneType == 3) {
                dialogMessage = getResources().getString(R.string.change_notification_msg);
                type = RingtoneManager.TYPE_NOTIFICATION;
                notification = true;
            } else if (toneType == 4) {
                dialogMessage = getResources().getString(R.string.change_alarm_msg);
                folderName = "/Alarm";
                type = RingtoneManager.TYPE_ALARM;
                alarm = true;
            }
            // The directory is the external storage root, then the package name, then the folder;
            // for a ringtone that is root/<package>/Ringtone. The result of mkdirs is not checked,
            // and a directory that still cannot be used surfaces as an exception from the
            // FileOutputStream.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + folderName);
            dir.mkdirs();
            try {
                File destFile = new File(dir, currentSong.getFileNameWithExt());

                // Opening the file truncates any earlier copy with the same name, so installing
                // the same sound twice rewrites one file.
                FileOutputStream fOut = new FileOutputStream(destFile);
                try {
                    InputStream inputStream = getResources().openRawResource(this.currentSong.getSongResID(this));
                    GunsoundUtils.copyStream(inputStream, fOut);

                    inputStream.close();

                    fOut.flush();

                    fOut.close();

                    String absolutePath = destFile.getAbsolutePath();
                    ContentValues values = new ContentValues();
                    // DATA is the absolute path that the row refers to. The delete below matches
                    // earlier rows on the same column.
                    values.put(MediaStore.MediaColumns.DATA, absolutePath);
                    values.put(MediaStore.MediaColumns.TITLE, this.currentSong.getFileName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
                    values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    // getContentUriForPath chooses the external or internal audio table depending
                    // on whether the path lies on external storage.
                    Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(destFile.getAbsolutePath());

                    // Removes any row that already points at this file, so repeating the install
                    // leaves one entry per file rather than duplicates.
                    getContentResolver().delete(ringUri, MediaStore.MediaColumns.DATA + "=?", new String[]{destFile.getAbsolutePath()});

                    // The URI returned by insert is passed straight to RingtoneManager for the
                    // type chosen above.
                    RingtoneManager.setActualDefaultRingtoneUri(this, type, getContentResolver().insert(ringUri, values));

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception ioe) {
                ioe.printStackTrace();
                return;
            }

            // The dialog runs only once the tone is copied and set. The "valide" flag picks between
            // a plain confirmation and a dialog with ok/cancel buttons.
            SharedPreferences prefs = getSharedPreferences("MyPref", 0);
            prefs.edit();
            boolean isPurchased = prefs.getBoolean("valide", false);
            // With the flag set, only a message specific to the tone type is shown, with no
            // buttons configured here.
            if (isPurchased) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(dialogMessage);
                alertDialogBuilder.show();
                return;
            }

            // Without the flag, a generic message is shown with "ok" and "cancel" buttons.
            String message = getString(R.string.messageringtones);

            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(message);

            // The confirm listener receives this activity, and it becomes the dialog's positive
            // action.
            final DialogConfirmListener dialogActionConfirmListener = new DialogConfirmListener(Gunsound_RTDtlsActivity.this);
            String positiveText = "ok";
            // The label is stored in positiveText, and it is also set directly on positiveButton
            // only when that button already exists.
            alertDialogBuilder.positiveText = positiveText;

            if (alertDialogBuilder.positiveButton != null) {
                alertDialogBuilder.positiveButton.setText("ok");
            }

            alertDialogBuilder.positiveListener = dialogActionConfirmListener;

            // The cancel action uses GunsoundUtils.DialogDismissListener.
            final GunsoundUtils.DialogDismissListener dialogActionDismissListener = new GunsoundUtils.DialogDismissListener();
            String negativeText = "cancel";
            alertDialogBuilder.negativeText = negativeText;
            // The negative button is made visible and labelled only when it already exists; the
            // text is kept in negativeText either way.
            if (alertDialogBuilder.negativeButton != null) {
                alertDialogBuilder.negativeButton.setVisibility(View.VISIBLE);
                alertDialogBuilder.negativeButton.setText(alertDialogBuilder.negativeText);
            }
            alertDialogBuilder.negativeListener = dialogActionDismissListener;
            alertDialogBuilder.show();
        }
    }

    /**
     * The activity must be started with a serializable "item" extra; if there are no extras at
     * all, getExtras() returns null and this method throws.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gunsound_activity_rt_details);
        this.currentSong = (Gunsound_SongsItem) getIntent().getExtras().getSerializable("item");
        // "po" is the song's position, used only to index rawSongResIds; it defaults to 0 when
        // absent.
        this.songIndex = getIntent().getIntExtra("po", 0);
        TextView tvTime = findViewById(R.id.tvTime);
        ((TextView) findViewById(R.id.tvName)).setText(this.currentSong.getName());
        // The song's duration in seconds is formatted for the time label.
        tvTime.setText(GunsoundUtils.formatDuration(getApplicationContext(), this.currentSong.getDurationInSec()));
        this.favButton = findViewById(R.id.btnFav);
        // The favorite button starts in the stored state, and the btnFav case keeps it in sync
        // after that.
        this.favButton.setSelected(GunsoundUtils.isFavorite(this, this.currentSong.getFileName()));
        this.playPauseButton = findViewById(R.id.btnPlayPause);
        this.progressBar = findViewById(R.id.btnAudioProgress);
        // Each id registered here has a matching case in onClick's switch.
        setClickListenerById(R.id.btnPlayPause);
        setClickListenerById(R.id.btnBack);
        setClickListenerById(R.id.btnShare);
        setClickListenerById(R.id.btnFav);
        setClickListenerById(R.id.btnOption1);
        setClickListenerById(R.id.btnOption2);
        setClickListenerById(R.id.btnOption3);
        setClickListenerById(R.id.btnOption4);
        findViewById(R.id.btnOption1);
        findViewById(R.id.btnOption2);
        findViewById(R.id.btnOption3);
        findViewById(R.id.btnOption4);
        findViewById(R.id.btnOption1);
        findViewById(R.id.btnOption2);
        findViewById(R.id.btnOption3);
        findViewById(R.id.btnOption4);

        // Requests an ad for the layout's AdView with a request built from a default
        // AdRequest.Builder.
        AdView adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(new AdRequest(builder));
    }


    /**
     * Maps playState to the button image: 1 shows the pause icon, while 0 and 2 show the play
     * icon. Any other value leaves the current image unchanged.
     */
    public final void updatePlayIcon() {
        if (playState != 0) {
            if (playState == 1) {
                playPauseButton.setImageResource(R.drawable.pause_ic_big);
            } else if (playState == 2) {
                playPauseButton.setImageResource(R.drawable.play_ic_big);
            }
        } else {
            playPauseButton.setImageResource(R.drawable.play_ic_big);
        }
    }


    /**
     * Uses state 2 rather than 0, so the player is kept. The next tap takes the existing-player
     * branch, and start() on a completed MediaPlayer plays again from the beginning.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        playState = 2;
        // Resets the ring to empty. The ticker stops by itself because the player no longer
        // reports isPlaying.
        progressBar.setProgress(0.0f);
        updatePlayIcon();
    }


    /**
     * Stops and releases the player. Clearing the field makes any tick still queued on handler
     * find null and do nothing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playState = 0;
    }


    /**
     * Updates the progress ring and reposts itself every 100 ms only while the player is running.
     * The chain ends the first time it finds no player or a paused or finished one, and only
     * onClick starts it again.
     */
    public final class ProgressTicker implements Runnable {
        @Override
        public final void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // The ring value comes from GunsoundUtils.calculateProgress, based on the
                    // current position and the total duration in milliseconds.
                    progressBar.setProgress(GunsoundUtils.calculateProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()));
                    handler.postDelayed(this, 100);
                }
            }
        }
    }

    /**
     * Only handles the contact picker's result, request code 2115 with RESULT_OK; any other result
     * is ignored. Both version branches create a ringtone entry from the sound and store its URI
     * as the picked contact's CUSTOM_RINGTONE.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (requestCode == 2115 && resultCode == RESULT_OK) {
                // The picker returns the chosen contact's URI, whose last path segment is the
                // contact's id.
                data = intent.getData();
                String lastPathSegment = data.getLastPathSegment();
                // The timestamp suffix gives each contact assignment its own MediaStore entry, for
                // example "Shot_123456.mp3".
                String displayName = currentSong.getName() + "_" + System.currentTimeMillis();
                ContentValues localContentValues = new ContentValues();
                localContentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName + ".mp3");
                localContentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
                localContentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                localContentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES + "/Shiv_Ringtone");
                Uri localUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawSongResIds[songIndex]);
                String str1 = localUri.getPath();
                File localFile = new File(str1);
                // The new entry's URI, kept as customRT, is the value later written into the
                // contact.
                Uri customRT = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, localContentValues);
                Objects.toString(customRT);
                AssetFileDescriptor assetFileDescriptor = null;
                try {
                    assetFileDescriptor = getContentResolver().openAssetFileDescriptor(localUri, "r");
                } catch (Exception localException1) {
                    localException1.getMessage();
                }

                try {
                    // The copy follows the same steps as the tone buttons. An Exception returns
                    // before the contact is touched, and other Throwables are ignored so execution
                    // continues.
                    OutputStream outputStream = getContentResolver().openOutputStream(customRT);
                    try {
                        FileInputStream fileInputStream = assetFileDescriptor.createInputStream();
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = fileInputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        fileInputStream.close();
                        outputStream.close();
                        outputStream.flush();
                    } catch (IOException localIOException) {
                        localIOException.getMessage();
                    } catch (Throwable localThrowable2) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable localThrowable5) {
                                localThrowable2.addSuppressed(localThrowable5);
                            }
                        }
                        throw localThrowable2;
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception localException2) {
                    localException2.getMessage();
                    return;
                } catch (Throwable localThrowable6) {
                }
                try {
                    String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER};
                    // managedQuery ties the cursor's lifecycle to the activity, so it is not
                    // closed here.
                    Cursor cursor = managedQuery(data, projection, null, null, null);
                    if (cursor.moveToFirst()) {
                        String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        // The update targets the contact row addressed by the _ID read from the
                        // cursor.
                        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                        ContentValues localContentValues2 = new ContentValues();
                        localContentValues2.put(ContactsContract.Data.RAW_CONTACT_ID, lastPathSegment);
                        // CUSTOM_RINGTONE holds the URI string of the entry created above.
                        localContentValues2.put(ContactsContract.Contacts.CUSTOM_RINGTONE, customRT.toString());
                        getContentResolver().update(contactUri, localContentValues2, null, null);
                    }
                    // The toast follows the cursor check, so it also appears when moveToFirst
                    // finds no row.
                    Toast.makeText(this, "Ringtone Tone Set Successfully ", Toast.LENGTH_LONG).show();
                } catch (Exception localException1) {
                    localException1.toString();
                }

            }

        } else {
            // Before Q, the sound goes to a file in root/<package>/RingtoneContact. Its MediaStore
            // row is replaced before the file is written.
            if (requestCode == 2115 && resultCode == RESULT_OK) {
                data = intent.getData();
                String lastPathSegment = data.getLastPathSegment();
                File ringtoneContactdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/RingtoneContact");
                ringtoneContactdir.mkdirs();
                Uri customRT = null;
                File ringtoneContactFile = null;
                // Stays empty unless the contact's name is read, so the final message can be
                // formatted even when the lookup fails.
                String name = "";
                try {
                    ringtoneContactFile = new File(ringtoneContactdir, currentSong.getFileNameWithExt());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, ringtoneContactFile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, currentSong.getFileName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    // SIZE is read before the copy below. On a first run the file does not exist
                    // yet, so length() returns 0; otherwise it returns the previous copy's length.
                    values.put(MediaStore.MediaColumns.SIZE, ringtoneContactFile.length());
                    values.put(MediaStore.Audio.Media.ARTIST, R.string.app_name);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    final Uri MEDIA_CONTENT_URI = MediaStore.Audio.Media.getContentUriForPath(ringtoneContactFile.getAbsolutePath());
                    // Deletes any row with the same DATA path before inserting, so repeated
                    // assignments keep one row per file.
                    getContentResolver().delete(MEDIA_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneContactFile.getAbsolutePath()});
                    customRT = getContentResolver().insert(MEDIA_CONTENT_URI, values);
                    // The file is written after its row is inserted, which truncates any earlier
                    // copy with the same name.
                    FileOutputStream fileOutputStream = new FileOutputStream(ringtoneContactFile);
                    try {
                        InputStream resource = getResources().openRawResource(currentSong.getSongResID(this));
                        GunsoundUtils.copyStream(resource, fileOutputStream);
                        resource.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        String[] projection = {BaseColumns._ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.HAS_PHONE_NUMBER};
                        Cursor cursor = managedQuery(data, projection, null, null, null);
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(
                                cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                            String id = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, lastPathSegment);
                            // The contact's CUSTOM_RINGTONE is set to the URI returned by insert
                            // above.
                            contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, customRT.toString());
                            getContentResolver().update(contactUri, contentValues, null, null);
                        }
                    } catch (Exception localException3) {
                        localException3.printStackTrace();
                    }

                } catch (Exception localException1) {
                    localException1.printStackTrace();
                }

                // The message is formatted with the contact name. If no name was read, for example
                // when the cursor had no row, it is formatted with "".
                String setAssignmsg = String.format(getResources().getString(R.string.assign_rt_msg), new Object[]{name});
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setTitle("");
                alertDialogBuilder.setMessage(setAssignmsg);
                alertDialogBuilder.show();

            }

        }

    }

    /**
     * Handles only request code 47, the READ_CONTACTS request made by handleSetAction for the
     * contact ringtone.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 47) {
            // The map starts with READ_CONTACTS marked as granted, and the loop overwrites it with
            // the actual result for each permission returned.
            HashMap<String, Integer> result = new HashMap<>();
            result.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
            // An empty grantResults array, which Android returns when the request is interrupted,
            // skips everything, so no picker opens.
            if (grantResults.length > 0) {
                int i = 0;
                while (i < permissions.length) {
                    result.put(permissions[i], grantResults[i]);
                    i++;
                }
                // For example, permissions {READ_CONTACTS} with grantResults {PERMISSION_DENIED}
                // stores -1 and no picker opens. A grant reopens the contact picker with code
                // 2115, resuming the flow handleSetAction began.
                if (result.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                                                      ContactsContract.Contacts.CONTENT_URI), 2115);
                }

            }
        }
    }
}
