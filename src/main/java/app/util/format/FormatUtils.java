package app.util.format;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.Toast;

import model.junk.MemoryUsage;

/**
 * Shared helpers: the reused Back toast, byte sizes as number and unit, dp to pixels and the
 * action bar's background.
 */
public class FormatUtils {
    /**
     * The one "press again" toast, reused by MainActivity so presses do not stack toasts.
     */
    public static Toast exitToast;

    /**
     * Scales bytes by 1024 steps, e.g. 12897484 gives 12.3 with "MB"; below 1024 the unit is "B".
     */
    public static MemoryUsage formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        // A float keeps the fraction; e.g. 1536 gives 1.5 with "KB".
        float value = bytes;
        int unit = 0;
        // Stops at GB, so a larger size stays in GB with a value above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        MemoryUsage usage = new MemoryUsage();
        usage.size = value;
        usage.unit = units[unit];
        return usage;
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density; e.g. 10 dp at density 2 gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The action bar's background, in the status bar's colour (statsbar_color).
     */
    public static Drawable actionBarBackground() {
        return new ColorDrawable(0xFF1565C0);
    }
}
