/*
 * Listener given to MobileAds.initialize. Its completion callback does nothing, so startup does
 * not wait on initialization.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationCallback implements OnInitializationCompleteListener {


    @Override
    public final void onInitializationComplete() {
    }
}
