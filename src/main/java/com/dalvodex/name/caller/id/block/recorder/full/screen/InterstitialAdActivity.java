/*
 * Creates an interstitial with the placement id from resources, sets its listener and only then
 * loads it, so the load result has a listener to reach. A loaded ad is shown at once. A failed
 * load or a dismissed ad both lead back to PatternSettingActivity, and this activity closes.
 * onDestroy releases the ad.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen.PatternSettingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shown after a pattern change: an interstitial once it loads, then back to the settings, which
 * read the new pattern. When no ad loads the user is sent back at once.
 */
public class InterstitialAdActivity extends Activity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                backToSettings();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                backToSettings();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void backToSettings() {
        // Settings is started afresh rather than resumed, so it reads the newly saved pattern on
        // creation.
        startActivity(new Intent(this, PatternSettingActivity.class));
        // Finishing takes this empty screen off the back stack, so Back from settings does not
        // land here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The ad is released before the activity's own teardown.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
