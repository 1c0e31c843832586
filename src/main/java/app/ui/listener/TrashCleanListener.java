/*
 * Clean-progress listener that, when cleaning finishes, posts a TrashSizeDisplayUpdater to the UI
 * thread. This refreshes the remaining-size display.
 */
package app.ui.listener;

import android.content.Context;

import com.talsavan.superclean.boot.ui.TrashCleanAnimationActivity;

public class TrashCleanListener implements TrashCleanAnimationActivity.CleanProgressListener {
    public final TrashCleanAnimationActivity activity;

    public TrashCleanListener(TrashCleanAnimationActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onCleanFinished(Context context) {
        activity.runOnUiThread(new TrashSizeDisplayUpdater(activity));
    }
}
