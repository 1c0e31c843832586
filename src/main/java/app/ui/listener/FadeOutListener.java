/*
 * Hands the splash screen over to the main screen when its fade-out animation ends. It keeps the
 * splash activity it was built with and calls back into it; the start and repeat callbacks are
 * left empty, so only the animation's end has any effect.
 */
package app.ui.listener;

import android.view.animation.Animation;

import com.talsavan.superclean.boot.ui.MainActivity;
import com.talsavan.superclean.boot.ui.SplashActivity;

public class FadeOutListener implements Animation.AnimationListener {
    public final SplashActivity splashActivity;

    public FadeOutListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once the logo has faded out, the main screen opens and the splash finishes.
        splashActivity.navigateTo(MainActivity.class);
        splashActivity.finish();
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
