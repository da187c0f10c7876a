package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards lifecycle events to MyApplication; only ON_START is handled.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    public final MyApplication host;


    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean trigger, MethodCallsLogger registry) {
        boolean hasLogger = registry != null;
        // A true trigger returns without calling anything.
        if (trigger) return;
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip the call if it was already delivered for this event. The logger marks
                // onMoveToForeground as called with bit 1 and refuses a second call.
                boolean wasCalled = !registry.approveCall("onMoveToForeground", 1);
                if (wasCalled) return;
            }
            host.onMoveToForeground();
        }
    }

    public MyApplication_LifecycleAdapter(MyApplication host) {
        this.host = host;
    }
}
