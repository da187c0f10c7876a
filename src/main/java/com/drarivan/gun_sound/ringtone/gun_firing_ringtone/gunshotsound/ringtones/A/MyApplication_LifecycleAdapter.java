package com.drarivan.gun_sound.ringtone.gun_firing_ringtone.gunshotsound.ringtones.A;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import java.util.Map;

import unnamed.MethodCallsLogger;

/**
 * Forwards lifecycle events to MyApplication; only ON_START is handled.
 */
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    public final MyApplication host;


    @Override
    public void callMethods(Lifecycle.Event event, boolean trigger, MethodCallsLogger registry) {
        boolean hasLogger = registry != null;
        // A true trigger returns without calling anything.
        if (trigger) return;
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip the call if it was already delivered for this event.
                Integer mask = (Integer) ((Map) registry.calledMethods).get("onMoveToForeground");
                // Bit 1 of the mask marks onMoveToForeground as called. A mask of 0 is stored as 1
                // and the call proceeds; a mask of 1 is skipped.
                int previous = mask != null ? mask : 0;
                boolean wasCalled = (previous & 1) != 0;
                ((Map) registry.calledMethods).put("onMoveToForeground", previous | 1);
                if (wasCalled) return;
            }
            host.onMoveToForeground();
        }
    }

    public MyApplication_LifecycleAdapter(MyApplication host) {
        this.host = host;
    }
}
