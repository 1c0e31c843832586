/*
 * Timer task that fades the clean-animation background from one color resource toward another.
 * Each run reads the activity's shared progressFraction, works out the blended color off the UI
 * thread, and then posts the view update to the UI thread.
 */
package app.ui.listener;

import android.animation.ArgbEvaluator;

import com.talsavan.superclean.boot.ui.TrashCleanAnimationActivity;

import java.util.TimerTask;

public class ColorFadeTask extends TimerTask {
    public final TrashCleanAnimationActivity activity;
    public final ArgbEvaluator evaluator;

    public ColorFadeTask(TrashCleanAnimationActivity ctx, ArgbEvaluator eval) {
        activity = ctx;
        evaluator = eval;
    }

    @Override
    public void run() {
        if (activity.hostActivity.isFinishing())
            return;

        int color;
        // progressFraction rises by 30 / totalDurationMs on each run. For example, with
        // totalDurationMs = 3000 it grows by 0.01 per run and reaches 1 after 100 runs. After
        // that, every run keeps using the end color.
        if (activity.progressFraction < 1f) {
            color = (Integer) evaluator.evaluate(
                    activity.progressFraction,
                    activity.hostActivity.getColor(2131099689),
                    activity.hostActivity.getColor(2131099688));
            activity.progressFraction += 30f / activity.totalDurationMs;
        } else {
            color = activity.hostActivity.getColor(2131099688);
        }

        // The activity can finish between posting and running, so the finishing check is repeated
        // inside the posted Runnable.
        activity.hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.hostActivity.isFinishing()) {
                        activity.animView.setBackgroundColor(color);
                    }
                }
            });
    }
}
