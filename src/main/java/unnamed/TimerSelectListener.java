/*
 * Turns a picker choice into a sleep countdown on the main screen. It cancels any running timer,
 * stores the total seconds in the activity, shows that total at once, and schedules the activity's
 * CountdownTask every second after a one-second delay.
 */
package unnamed;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;

import java.util.Locale;
import java.util.Timer;

/** The sleep timer's choice: restarts the countdown that stops playback when it runs out. */
public class TimerSelectListener implements TimerPicker.OnOptionsSelectListener {
    /** Minutes of the picker's choices: 2, 10, 15, 20, 30, 45 mins, 1, 2, 3, 4, 5 hours. */
    private static final int[] MINUTES = {2, 10, 15, 20, 30, 45, 60, 120, 180, 240, 300};
    private final Gunsound_MainActivity activity;

    public TimerSelectListener(Gunsound_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        if (activity.sleepTimer != null) {
            // Cancelling first keeps only one countdown running. A cancelled Timer cannot schedule
            // again, so a new one is created below.
            activity.sleepTimer.cancel();
        }
        // options1 indexes MINUTES. For example, index 6 gives 60 minutes, or 3600 seconds, which
        // is shown as 01:00:00; index 5 gives 2700 seconds, which is shown as 45:00.
        int seconds = activity.remainingSeconds = MINUTES[options1] * 60;
        activity.countdownView.setText(seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        activity.sleepTimer = new Timer();
        activity.sleepTimer.schedule(activity.new CountdownTask(), 1000, 1000);
    }
}
