/*
 * Runnable that puts a given headline into the TrashActivity's cacheSizeText. Because it sets a
 * view, it has to run on the UI thread.
 */
package app.ui.listener;

import com.talsavan.superclean.boot.ui.TrashActivity;

public class TrashTitleUpdater implements Runnable {
    public final TrashActivity activity;
    public final String title;

    public TrashTitleUpdater(TrashActivity hostActivity, String headline) {
        activity = hostActivity;
        title = headline;
    }

    @Override
    public void run() {
        activity.cacheSizeText.setText(title);
    }
}
