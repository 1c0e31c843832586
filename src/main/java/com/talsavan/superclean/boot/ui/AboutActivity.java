/*
 * Shows the app's version on an about screen with an up button and a tinted status bar, and
 * requests an interstitial ad that is shown once it loads. onCreate sets up the layout and action
 * bar, reads the version name from the package manager, and then starts the ad load and attaches
 * its listener. onOptionsItemSelected closes the screen when the home button is pressed.
 */
package com.talsavan.superclean.boot.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.format.FormatUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;

public class AboutActivity extends BaseSwipeBackActivity {

    public TextView versionText;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(R.string.about_title);
        versionText = (TextView) findViewById(R.id.versionText);
        getActionBar().setBackgroundDrawable(FormatUtils.actionBarBackground());
        SetStatusBar();
        // This fallback is shown only if getPackageInfo throws. The catch just prints the trace,
        // so the screen still gets a version to display.
        String versionName = "1.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a versionName of 2.3 is displayed as "V2.3".
        versionText.setText(new StringBuilder("V").append(versionName).toString());
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1000000001");
        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // A loaded ad is shown; a failure or close has no effect on this screen.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                interstitialAd.show();
            }

            public void onAdFailedToLoad(LoadAdError adError) {
            }

            public void onAdOpened() {

            }

            public void onAdClosed() {

            }

            public void onAdLeftApplication() {

            }

        });

        // This is checked straight after the load request in the same onCreate, so it only shows
        // an ad that is already loaded at this point; one that loads later is shown by
        // onAdLoaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void SetStatusBar() {

        // setStatusBarColor is only available from Lollipop, so older versions keep the theme's
        // status bar. The translucent flag is cleared and the system-bar-background flag is added
        // because the colour only takes effect when the window draws that background itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.statsbar_color));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button finishes this screen, but the item is still passed to the
        // superclass and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
