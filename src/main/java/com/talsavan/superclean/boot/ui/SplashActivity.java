/*
 * Shows the logo with fade-in (500 ms), hold (2000 ms) and fade-out (500 ms) animations, each with
 * a listener from app.ui.listener, while an interstitial loads in the background. Only the fade-in
 * is started in onCreate. The ad listener moves on to MainActivity and finishes the splash when
 * the ad fails to load or is closed.
 */
package com.talsavan.superclean.boot.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.ui.listener.FadeOutListener;
import app.ui.listener.SplashAdListener;
import app.ui.listener.SplashFadeListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    public Animation fadeInAnimation;
    public Animation holdAnimation;
    public Animation fadeOutAnimation;
    public ImageView logoView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        logoView = (ImageView) findViewById(R.id.image);
        logoView.setImageResource(R.drawable.cool);
        // The splash is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        // These durations replace whatever the animation resources define.
        fadeInAnimation.setDuration(500);

        holdAnimation = AnimationUtils.loadAnimation(this, R.anim.hold);
        holdAnimation.setDuration(2000);

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        fadeOutAnimation.setDuration(500);
        // Only the fade-in starts here. The hold and fade-out animations are not started in this
        // method.
        logoView.startAnimation(fadeInAnimation);

        fadeInAnimation.setAnimationListener(new SplashFadeListener(this));

        holdAnimation.setAnimationListener(new SplashAdListener(this));

        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1000000002");
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Both the failure and the close callbacks open MainActivity and finish the splash, so
        // pressing back from the main screen does not return here. onAdLoaded does nothing itself.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                navigateTo(MainActivity.class);
                finish();
            }

            public void onAdOpened() {

            }

            public void onAdClosed() {
                navigateTo(MainActivity.class);
                finish();
            }

            public void onAdLeftApplication() {

            }

        });
    }
}
