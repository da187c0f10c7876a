/*
 * Implements a settings screen whose only handled control is the back button. onCreate inflates
 * the layout and registers btnBack with the parent's shared click listener, and a click on btnBack
 * finishes the activity.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.activity;

import android.os.Bundle;
import android.view.View;

import com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.R;

public class Gunsound_SettingActivity extends Gunsound_ParentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gunsound_setting_activity);
        setClickListenerById(R.id.btnBack);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
        }
    }
}
