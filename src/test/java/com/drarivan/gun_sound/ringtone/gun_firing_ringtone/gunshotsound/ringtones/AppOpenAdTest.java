/*
 * Robolectric test of the app-open ad. With the main screen up, it sends the app to the background
 * and back and checks that the loaded ad is shown. It checks that a screen started while the ad
 * shows does not become the current activity, and that dismissing the ad loads a different one. It
 * then moves the load time back five hours and checks that returning shows nothing and still
 * brings a fresh ad.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A.MyApplication;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_MainActivity;
import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity.Gunsound_SettingActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Runs in its own JVM (see pom.xml): the process lifecycle starts once a process. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    /** All activities stopped past the lifecycle library's delay, then the app comes back. */
    private static void backgroundAndReturn(ActivityController<?> screen) {
        // Pausing and stopping the only started activity lets the process lifecycle see the app
        // leave the foreground; restart and resume then bring it back, which is when the ad is
        // expected.
        screen.pause().stop();
        MainScreenTest.idle(Duration.ofSeconds(1));
        screen.restart().resume();
        MainScreenTest.idle(Duration.ZERO);
    }

    @Test
    public void showsALoadedAdWhenTheAppComesBack() throws Exception {
        TestDevice.boot(true);
        TestDevice.grantStorage();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivityController<Gunsound_MainActivity> main = Robolectric.buildActivity(Gunsound_MainActivity.class).setup();
        MainScreenTest.idle(Duration.ZERO);
        AppOpenAd first = app.appOpenAd;
        assertNotNull(first);
        assertFalse(app.isShowingAd);

        backgroundAndReturn(main);
        assertTrue(app.isShowingAd);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ActivityController<Gunsound_SettingActivity> settings = Robolectric.buildActivity(Gunsound_SettingActivity.class).setup();
        // Starting settings while the ad shows must not replace currentActivity; the main screen
        // stays recorded.
        assertSame(main.get(), app.currentActivity);
        settings.pause().stop().destroy();

        ad.dismiss();
        MainScreenTest.idle(Duration.ZERO);
        assertFalse(app.isShowingAd);
        assertNotNull(app.appOpenAd);
        // A new instance after dismissal shows that the app loads the next ad once one has been
        // used.
        assertNotSame(first, app.appOpenAd);

        AppOpenAd stale = app.appOpenAd;
        // Shifts the load time five hours earlier, in milliseconds, so the held ad is old enough
        // that the app must not show it on return.
        app.loadTime -= 5 * 60 * 60 * 1000L;
        backgroundAndReturn(main);
        assertFalse(app.isShowingAd);
        assertNotSame(stale, app.appOpenAd);
    }
}
