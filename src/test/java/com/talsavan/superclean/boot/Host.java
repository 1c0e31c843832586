package com.talsavan.superclean.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the device does around the app in these tests: the user's answer to a permission dialog
 * and the display's frames.
 */
public class Host {

    /**
     * Installs another maker's app on the device.
     */
    public static void install(String packageName, String label, int flags, int uid) {
        PackageInfo info = new PackageInfo();
        // Own package, process and uid, so it shows as a separate app from the one under test.
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.processName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        // Points at the test app's data folder, which exists.
        info.applicationInfo.dataDir = RuntimeEnvironment.getApplication().getDataDir().getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A cancelled timer refuses new tasks. */
    public static void assertCancelled(Timer timer) {
        // Delay 0 is valid, so only the cancelled state can make schedule throw.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    public static void idle(long millis) {
        // Advances the main looper's clock, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Answers the activity's oldest permission request, granting or denying every permission in
     * it, the way the system's dialog returns its result; gives the request's permissions.
     */
    public static String[] answerPermissions(Activity activity, int grant) {
        // The permission request appears as a started activity with the request action.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per permission, all the same; e.g. 0 (PERMISSION_GRANTED) grants them all.
        int[] grants = new int[names.length];
        Arrays.fill(grants, grant);
        Intent result = new Intent();
        result.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names);
        result.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        // Delivered as an activity result, the path that reaches the activity's permission
        // callback.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        return names;
    }

    /**
     * Draws a frame every 16 ms, as the device's display would, so the drawer's slide runs.
     */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // E.g. 1000 ms gives 63 frames.
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            decor.draw(new Canvas(bitmap));
        }
    }
}
