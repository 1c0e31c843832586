/*
 * Runnable that writes a cache size into two TrashActivity views: the formatted number goes into
 * residualSizeText and its unit into apkSizeText.
 */
package app.ui.listener;

import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.ui.TrashActivity;

import java.text.DecimalFormat;

import model.junk.MemoryUsage;

public class TrashSizeTextUpdater implements Runnable {
    public final TrashActivity activity;
    public final long size;

    public TrashSizeTextUpdater(TrashActivity hostActivity, long cacheSize) {
        activity = hostActivity;
        size = cacheSize;
    }

    @Override
    public void run() {
        String digits;
        String unit;
        // Zero or negative sizes skip FormatUtils.formatSize and show "0 KB", so the number and
        // unit views never stay blank.
        if (size > 0) {
            MemoryUsage info = FormatUtils.formatSize(size);
            // For example, a formatted size of 12.3 prints as "12.30". Values under 1 lose the
            // leading zero, so 0.75 prints as ".75".
            digits = new DecimalFormat(".00").format(info.size);
            unit = info.unit;
        } else {
            digits = "0";
            unit = "KB";
        }
        activity.residualSizeText.setText(digits);
        activity.apkSizeText.setText(unit);
    }
}
