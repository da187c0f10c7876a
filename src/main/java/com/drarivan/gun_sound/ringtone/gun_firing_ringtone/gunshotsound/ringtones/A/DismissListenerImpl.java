/*
 * Empty AdDismissListener, passed to AdShowCallback but carrying no behavior.
 */
package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

public final class DismissListenerImpl implements MyApplication.AdDismissListener {
}
