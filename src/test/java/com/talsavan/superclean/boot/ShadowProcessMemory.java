package com.talsavan.superclean.boot;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that Robolectric leaves out: the private dirty memory of a process, in kB, as
 * a test sets it for each pid.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    public static final Map<Integer, Integer> privateDirtyKb = new HashMap<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // A pid with no entry reports 0 kB. The map is static, so its entries stay in place
            // across tests.
            infos[i].otherPrivateDirty = privateDirtyKb.getOrDefault(pids[i], 0);
        }
        return infos;
    }
}
