/*
 * Lets the user set a new unlock pattern by drawing it twice on two Lock9View grids. When both
 * drawings match, it saves the pattern under the key "password" in the "sp" preferences and opens
 * InterstitialAdActivity. The first grid's callback stores the drawn node sequence in the password
 * field and swaps in the confirm grid, and the confirm grid's callback compares its drawing
 * against that field. A Facebook banner and interstitial are loaded in onCreate; a failed banner
 * adds a StartApp Cover, and when an interstitial is ready the save and navigation wait until it
 * is dismissed.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodex.name.caller.id.block.recorder.full.screen.InterstitialAdActivity;
import com.dalvodex.name.caller.id.block.recorder.full.screen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.ads.banner.Cover;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.takwolf.android.lock9.Lock9View;

public class PatternChangeActivity extends AppCompatActivity {
    /**
     * Holds the pattern from the first drawing; it is null until that grid's gesture finishes, and
     * the confirm grid only appears after it is set.
     */
    String password;
    private Lock9View lockViewFirstTry;
    private Lock9View lockViewConfirm;
    TextView tvMsg;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pattern);



        prefs = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // The editor is kept for the whole activity and is only applied once the confirmed pattern
        // is saved.
        editor = prefs.edit();
        tvMsg = findViewById(R.id.tvMsg);
        tvMsg.setText("Draw new pattern");


        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));

        // Loaded early so it may be ready by the time the second drawing matches; isAdLoaded is
        // checked before showing it.
        interstitialAd.loadAd();

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // When the banner fails, a StartApp Cover is added to mainLayout, centred
                // horizontally.
                RelativeLayout mainLayout = findViewById(R.id.mainLayout);
                Cover cover = new Cover(PatternChangeActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mainLayout.addView(cover, params);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        lockViewFirstTry = findViewById(R.id.lock_viewFirstTry);
        lockViewConfirm = findViewById(R.id.lock_viewConfirm);

        lockViewFirstTry.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] numbers) {
            }

            @Override
            public void onGestureFinished(@NonNull int[] numbers) {
                // Node numbers are joined with no separator, e.g. nodes 1, 5, 9 give "159"; an
                // empty gesture gives an empty string.
                StringBuffer sb = new StringBuffer();
                if (numbers.length > 0) {
                    sb.append(numbers[0]);
                    for (int i = 1; i < numbers.length; i++) {
                        sb.append(numbers[i]);
                    }
                }

                password = String.valueOf(sb);
                tvMsg.setText("Redraw pattern to confirm");
                // Hiding this grid and showing the confirm grid means the first pattern is drawn
                // only once per activity.
                lockViewFirstTry.setVisibility(View.GONE);
                lockViewConfirm.setVisibility(View.VISIBLE);

            }
        });


        lockViewConfirm.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] numbers) {
            }

            @Override
            public void onGestureFinished(@NonNull int[] numbers) {
                StringBuffer sb = new StringBuffer();
                if (numbers.length > 0) {
                    sb.append(numbers[0]);
                    for (int i = 1; i < numbers.length; i++) {
                        sb.append(numbers[i]);
                    }
                }

                // Uses the same joining as the first grid, so only the identical node order
                // matches; e.g. "195" against "159" fails and shows a toast.
                if (String.valueOf(sb).equals(password)) {


                    // With an interstitial ready, saving waits for its dismissal; otherwise the
                    // pattern is saved and the next screen opened at once.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        editor.putString("password", password);
                        editor.apply();
                        Intent intent = new Intent(PatternChangeActivity.this, InterstitialAdActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    // The listener is attached on each matching confirmation. On dismissal it
                    // reloads the interstitial, then saves the pattern and opens
                    // InterstitialAdActivity.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            editor.putString("password", password);
                            editor.apply();
                            Intent intent = new Intent(PatternChangeActivity.this, InterstitialAdActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // If the Facebook interstitial reports an error, a StartApp ad is
                            // shown instead.
                            StartAppAd.showAd(PatternChangeActivity.this);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });


                } else {

                    Toast.makeText(getApplicationContext(), "You have drawn the wrong Pattern", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Both Facebook ads are created in onCreate, so they are released here before the
        // superclass teardown.
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
