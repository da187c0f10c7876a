package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the app's screens: the screen itself handles the clicks of the views it registers.
 */
public class Gunsound_ParentActivity extends Activity implements View.OnClickListener {
    /**
     * Does nothing here; subclasses override it for the views they register.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The view must be in the current layout, so call this after setContentView.
     */
    public void setClickListenerById(int id) {
        findViewById(id).setOnClickListener(this);
    }
}
