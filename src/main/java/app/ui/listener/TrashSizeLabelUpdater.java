/*
 * Runnable that updates the TrashActivity summary for a total size. A positive size shows the
 * label with the formatted size in emptyText and reveals the clean button. Otherwise it hides the
 * button.
 */
package app.ui.listener;

import android.view.View;

import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.ui.TrashActivity;

import java.text.DecimalFormat;

import model.junk.MemoryUsage;

public class TrashSizeLabelUpdater implements Runnable {
    public final TrashActivity activity;
    public final long size;
    public final String label;

    public TrashSizeLabelUpdater(TrashActivity hostActivity, long totalSize, String title) {
        activity = hostActivity;
        size = totalSize;
        label = title;
    }

    @Override
    public void run() {
        if (size > 0) {
            MemoryUsage info = FormatUtils.formatSize(size);
            // The number and unit are joined with no space. For example, 1.5 with unit MB becomes
            // "1.50MB", and emptyText then reads label + " 1.50MB".
            String text = new DecimalFormat(".00").format(info.size) + info.unit;
            activity.emptyText.setText(label + " " + text);
            activity.cleanButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space. emptyText is left unchanged in this
            // branch.
            activity.cleanButton.setVisibility(View.INVISIBLE);
        }
    }
}
