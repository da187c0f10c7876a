/*
 * Holds one bundled sound and resolves its raw resource by the stored file name at run time,
 * giving the resource id, an android.resource URI built from that id, and the duration in whole
 * seconds. The duration field is volatile so that a value written on another thread is seen by
 * readers. isPlayingState and progressValue are plain row state that the list adapter draws.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

/**
 * One bundled sound: its display name, its raw file name and its duration in milliseconds ("0"
 * until SongScanner reads it).
 */
public class Gunsound_SongsItem implements Serializable {
    private final String name;
    private volatile String duration;
    private final String fileName;
    public boolean isPlayingState;
    public int progressValue;

    public Gunsound_SongsItem(String name, String duration, String fileName) {
        this.name = name;
        this.duration = duration;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNameWithExt() {
        return fileName + ".mp3";
    }

    public int getSongResID(Context context) {
        // getIdentifier returns 0 when no raw resource has that name, so getUriBy then yields a
        // URI ending in /0.
        return context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
    }

    public Uri getUriBy(Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + getSongResID(context));
    }

    public long getDurationInSec() {
        // Integer division drops the remainder: "1500" gives 1. A string that is not a number
        // throws NumberFormatException.
        return Long.parseLong(duration) / 1000;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
