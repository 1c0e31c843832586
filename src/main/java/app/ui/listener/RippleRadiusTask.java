package app.ui.listener;

import android.graphics.Color;

import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.ui.AccelerateActivity;
import com.talsavan.superclean.boot.view.ObjectRippleView;

public class RippleRadiusTask implements Runnable {
    public final AccelerateActivity activity;

    public RippleRadiusTask(AccelerateActivity ctx) {
        activity = ctx;
    }

    @Override
    public void run() {
        activity.rippleView.setColor(Color.parseColor("#FFFFFF"));
        ObjectRippleView rippleView = activity.rippleView;
        rippleView.initialRadiusSet = true;
        // Half the radar width minus 50 dp, so the ripple starts inside the radar; a narrow radar
        // can make this negative.
        float width = (float) (activity.radarView.getWidth() / 2) - FormatUtils.dpToPx(activity.context, 50.0F);
        rippleView.setInitialRadius(width);
        // Start the ripple only if it is not already running
        // The running flag guards against a second post restarting the ripple loop while it is
        // already active.
        if (!rippleView.running) {
            rippleView.running = true;
            rippleView.rippleRunnable.run();
        }
    }
}
