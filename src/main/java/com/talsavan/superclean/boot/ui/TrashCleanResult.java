/*
 * Shows the end screen after cleaning: a fixed confirmation text, the same action bar and status
 * bar styling as the other screens, and a native ad template. The template stays invisible until
 * the Mobile Ads SDK delivers a UnifiedNativeAd, then it is styled with a solid background colour
 * and shown. If no ad loads, it never appears.
 */
package com.talsavan.superclean.boot.ui;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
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
import com.talsavan.superclean.boot.base.BaseSwipeBackActivity;

public class TrashCleanResult extends BaseSwipeBackActivity {
    public TextView resultText;
    public TemplateView nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);

        resultText = findViewById(2131296752);
        // The text is fixed because the cleaning screen passes no cleaned size to this one.
        resultText.setText("Cleaned all junk file.");
        //初始化导航栏
        ActionBar bar = getActionBar();
        bar.setBackgroundDrawable(FormatUtils.actionBarBackground());
        Window window = getWindow();
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(getColor(2131099796));
        nativeAdView = findViewById(2131296561);
        // Kept invisible until an ad arrives, so an empty template is never shown.
        nativeAdView.setVisibility(View.INVISIBLE);

        getActionBar().setDisplayHomeAsUpEnabled(true);


        // The initialize callback is empty, and the ad request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Runs when an ad arrives. The template's main background is set from a
                        // colour resource, and only then is the template made visible and filled
                        // with the ad.
                        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(2131099936));

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withMainBackgroundColor(colorDrawable)
                                .build();
                        nativeAdView.setVisibility(android.view.View.VISIBLE);
                        nativeAdView.setStyles(styles);
                        nativeAdView.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();

        // Nothing handles a failed load, so in that case the template simply stays invisible.
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Up navigation finishes the screen, and the superclass still receives the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // app icon in action bar clicked; go home
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
