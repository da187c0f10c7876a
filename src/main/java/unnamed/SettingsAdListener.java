/*
 * Load callback for the main screen's settingsAd slot: a successful load stores the ad in that
 * activity field, and a failed load clears the field to null.
 */
package unnamed;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Keeps the loaded interstitial in the main screen's settingsAd slot; a failed load leaves none. */
public class SettingsAdListener extends InterstitialAdLoadCallback {
    private final Gunsound_MainActivity activity;

    public SettingsAdListener(Gunsound_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Replaces whatever ad the slot held, so a later load always wins over an earlier one.
        activity.settingsAd = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        activity.settingsAd = null;
    }
}
