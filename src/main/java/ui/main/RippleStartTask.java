package ui.main;

import app.util.format.FormatUtils;

import com.talsavan.superclean.boot.view.ObjectRippleView;

/**
 * Runs once, delayed after view creation, to size and start the ripple around the icon.
 */
public class RippleStartTask implements Runnable {
    public final MainFragment fragment;

    public RippleStartTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The radius is half the icon width minus 17 dp.
        fragment.rippleView.setInitialRadius((float) (fragment.icon.getWidth() / 2) - FormatUtils.dpToPx(fragment.getContext(), 17.0f));
        // Start the ripple only if it is not already running
        ObjectRippleView rippleView = fragment.rippleView;
        // The running flag keeps a repeated post from starting a second ripple loop.
        if (!rippleView.running) {
            rippleView.running = true;
            rippleView.rippleRunnable.run();
        }

    }
}
