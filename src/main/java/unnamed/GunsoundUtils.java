package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.model.Gunsound_SongsItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Shared helpers of both screens: the song cache, progress, favorites, files and permissions. */
public class GunsoundUtils {
    /**
     * Shared instance whose songs back the "po" index; tests reset it to null before building the
     * main screen.
     */
    public static GunsoundUtils instance;
    public ArrayList<Gunsound_SongsItem> songs;

    /** Seek bar share, 0-100, of a position in a duration (both in ms); 0 for no duration. */
    public static int getProgressPercentage(long positionMs, long durationMs) {
        // The cast truncates: 99.9 becomes 99.
        return (int) calculateProgress(positionMs, durationMs);
    }

    /** Progress ring share, 0-100, of a position in a duration (both in ms); 0 for no duration. */
    public static float calculateProgress(long positionMs, long durationMs) {
        // Example: 1500 ms of 3000 ms gives 50.0. A duration of 0 or less gives 0 instead of
        // dividing by zero.
        return durationMs <= 0 ? 0 : positionMs * 100f / durationMs;
    }

    public static String formatDuration(Context context, long seconds) {
        // Minutes are not folded into hours: 3725 s shows as "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isFavorite(Context context, String fileName) {
        return favorites(context).contains(fileName);
    }

    public static void toggleFavorite(Context context, String fileName) {
        // Copied because the set returned by SharedPreferences must not be modified; saving a
        // changed copy is what stores the change.
        Set<String> favorites = new HashSet<>(favorites(context));
        // remove returns false when the name was absent, so one call adds or removes it.
        if (!favorites.remove(fileName)) {
            favorites.add(fileName);
        }
        context.getSharedPreferences("RINGTONE_OFFLINE_PRO_KEY", Context.MODE_PRIVATE).edit().putStringSet("FAV_LIST", favorites).apply();
    }

    private static Set<String> favorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("RINGTONE_OFFLINE_PRO_KEY", Context.MODE_PRIVATE);
        // An empty set when nothing is saved yet.
        return prefs.getStringSet("FAV_LIST", new HashSet<>());
    }

    /** Copies in to out and closes both, also when the copy fails. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Both streams are closed in reverse order, out before in, even when read or write throws.
        try (in; out) {
            byte[] buffer = new byte[1024];
            int read;
            // -1 marks end of stream. Only the bytes read are written, so a last chunk shorter
            // than 1024 is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Whether storage may be read and written; when not and request is set, asks (code 45). */
    public static boolean hasStoragePermission(Activity activity, boolean request) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Stops at the first missing permission; one request then asks for both.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (request) {
                    // 45 is the request code the result arrives with in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, permissions, 45);
                }
                return false;
            }
        }
        return true;
    }

    /** Whether system settings may be written; when not, opens the screen that grants it. */
    public static boolean hasWriteAccess(Activity activity) {
        if (Settings.System.canWrite(activity)) {
            return true;
        }
        // The "package:" URI opens this app's own entry. The caller gets false and must try again
        // after the user returns.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    /** The negative action of the app's message dialog: closes it. */
    public static class DialogDismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
