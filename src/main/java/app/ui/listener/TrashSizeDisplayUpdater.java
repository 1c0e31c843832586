/*
 * Runnable that shows a TrashCleanAnimationActivity's remainingSize. The number goes in sizeText
 * and the unit in statusText, using FormatUtils.formatSize for positive sizes.
 */
package app.ui.listener;

import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.ui.TrashCleanAnimationActivity;

import java.text.DecimalFormat;

import model.junk.MemoryUsage;

public class TrashSizeDisplayUpdater implements Runnable {

    public final TrashCleanAnimationActivity activity;

    public TrashSizeDisplayUpdater(TrashCleanAnimationActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        long remaining = activity.remainingSize;
        // A nonpositive remaining size shows "0" and "KB" rather than formatting zero.
        if (remaining > 0) {
            MemoryUsage info = FormatUtils.formatSize(remaining);
            // The ".00" pattern always prints two decimals and has no minimum integer digit. For
            // example, 1.5 becomes "1.50" and 0.5 becomes ".50".
            DecimalFormat format = new DecimalFormat(".00");
            String size = format.format(info.size);
            activity.sizeText.setText(size);
            activity.statusText.setText(info.unit);
        } else {
            activity.sizeText.setText("0");
            activity.statusText.setText("KB");
        }
    }
}
