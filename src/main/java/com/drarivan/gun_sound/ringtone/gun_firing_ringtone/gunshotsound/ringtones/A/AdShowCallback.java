/*
 * Full-screen callback for an app-open ad. When the ad is dismissed or fails to show, it clears
 * the application's ad and showing flag, then starts loading a fresh ad for the same activity.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdShowCallback extends FullScreenContentCallback {
    public final MyApplication.AppOpenAdManager adManager;
    public final MyApplication.AdDismissListener dismissListener;
    public final Activity activity;

    public AdShowCallback(MyApplication.AppOpenAdManager adManager, DismissListenerImpl dismissListener, Activity activity) {
        super();

        this.adManager = adManager;
        this.dismissListener = dismissListener;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Clearing the ad first lets loadAd pass its isAdAvailable check. Resetting isShowingAd
        // lets the next foreground event show an ad again.
        adManager.outer().appOpenAd = null;
        adManager.outer().isShowingAd = false;
        adManager.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent( AdError error) {
        // Same reset as on dismissal, so a failed show does not leave isShowingAd stuck at true.
        adManager.outer().appOpenAd = null;
        adManager.outer().isShowingAd = false;
        adManager.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
