/*
 * Chains the splash animations. When the logo's first animation ends, the listener starts
 * holdAnimation on the same logo view. Start and repeat events are ignored.
 */
package app.ui.listener;

import android.view.animation.Animation;

import com.talsavan.superclean.boot.ui.SplashActivity;

public class SplashFadeListener implements Animation.AnimationListener {
    public final SplashActivity splashActivity;

    public SplashFadeListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splashActivity.logoView.startAnimation(splashActivity.holdAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
