/*
 * Shows the success message for the "Type" passed on by AccelerateActivity, with a native template
 * ad below it. onCreate picks the message and then requests a unified native ad. The template view
 * stays invisible until the loader delivers an ad; it is then given a white background style and
 * made visible, and if no ad arrives it stays hidden.
 */
package com.talsavan.superclean.boot.ui;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.format.FormatUtils;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talsavan.superclean.boot.R;
import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;

public class AccelerateResult extends BaseSwipeBackActivity {
    public TextView messageText;
    public String type;
    public TemplateView templateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_result);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle arguments = getIntent().getExtras();
        // type is only assigned when the intent carries non-empty extras.
        if (arguments != null && !arguments.isEmpty()) {
            type = arguments.getString("Type");
        }
        messageText = (TextView) findViewById(R.id.message);

        // There is one message per known type, and any other value leaves the layout's default
        // text.
        if (type.equals("SpeedUp")) {
            messageText.setText(R.string.speed_up_free_sucess_message);
        } else if (type.equals("UltraPower")) {
            messageText.setText(R.string.battery_saver_sucess_message);
        } else if (type.equals("CpuCooler")) {
            messageText.setText(R.string.cpu_cooler_message);
        }
        getActionBar().setBackgroundDrawable(FormatUtils.actionBarBackground());
        SetStatusBar();

        templateView = findViewById(R.id.my_template);
        // INVISIBLE, unlike GONE, keeps the ad's space in the layout, so the message does not
        // shift when the ad appears.
        templateView.setVisibility(View.INVISIBLE);
        // The completion callback is empty, and the ad request below does not wait for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Only a loaded-ad callback is registered, so a failed load simply leaves the template
        // invisible.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/1000000003")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        // The ad's main background is set to the app's white colour resource.
                        ColorDrawable d = new ColorDrawable(getResources().getColor(R.color.white));
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(d).build();
                        templateView.setVisibility(View.VISIBLE);
                        templateView.setStyles(styles);
                        templateView.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void SetStatusBar() {

        // The status bar is only recoloured on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.statsbar_color));

        }
    }
}
