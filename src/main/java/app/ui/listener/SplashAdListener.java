/*
 * Listener for the end of the splash animation that decides what happens next. If the interstitial
 * ad has loaded, it shows the ad. Otherwise it opens MainActivity and closes the splash screen.
 */
package app.ui.listener;

import android.view.animation.Animation;

import com.talsavan.superclean.boot.ui.MainActivity;
import com.talsavan.superclean.boot.ui.SplashActivity;

public class SplashAdListener implements Animation.AnimationListener {
    public final SplashActivity splashActivity;

    public SplashAdListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the ad is shown, this listener neither navigates nor finishes the splash activity.
        if (splashActivity.interstitialAd.isLoaded()) {
            splashActivity.interstitialAd.show();
        } else {
            splashActivity.navigateTo(MainActivity.class);
            splashActivity.finish();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
