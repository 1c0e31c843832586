/*
 * Runnable that shows one app's label and icon on an AccelerateActivity. The label goes into
 * scanLabel and the icon into iconView. Because it touches views, it has to run on the UI thread.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;

import com.talsavan.superclean.boot.ui.AccelerateActivity;

public class AppInfoUpdater implements Runnable {
    public final AccelerateActivity activity;
    public final String title;
    public final Drawable icon;

    public AppInfoUpdater(AccelerateActivity hostActivity, String label, Drawable drawable) {
        activity = hostActivity;
        title = label;
        icon = drawable;
    }

    @Override
    public void run() {
        // A posted task can run after the screen has started closing, so it skips the update once
        // the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed())
            return;

        activity.scanLabel.setText(title);
        activity.iconView.setImageDrawable(icon);
    }
}
