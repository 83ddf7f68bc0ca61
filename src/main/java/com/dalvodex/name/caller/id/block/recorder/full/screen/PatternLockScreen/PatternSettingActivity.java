/*
 * Sets up the pattern-lock settings screen, with a banner ad and one shared interstitial ad. On
 * create it loads the preference XML, asks for overlay permission, loads both ads and reads the
 * saved pattern from the private "sp" preferences. Most actions check that this pattern is
 * non-empty first. Preference clicks start or stop the lockscreen services, or open the
 * pattern-change screen or the contact list. Those two navigation clicks show the interstitial
 * first when it is loaded and go on when it is dismissed. The overlay request repeats through
 * onActivityResult until it is granted, and onDestroy releases both ads.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvodex.name.caller.id.block.recorder.full.screen.ContactListActivity;
import com.dalvodex.name.caller.id.block.recorder.full.screen.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rotary.dubu.lockscreenusingservice.PatternLockscreen;
import com.rotary.dubu.lockscreenusingservice.PatternSharedPreferencesUtil;
import com.rotary.dubu.lockscreenusingservice.service.PatternLockscreenViewService;
import com.startapp.android.publish.ads.banner.Cover;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class PatternSettingActivity extends PreferenceActivity {

    /**
     * prefs is the private "sp" file holding the pattern; sharedPrefs and pref both point at the
     * default preferences, where this preference screen stores its checkbox values.
     */
    SharedPreferences prefs, sharedPrefs, pref;
    /**
     * Refreshed from the "activatekey" checkbox on each click of that checkbox.
     */
    boolean activateState;
    /**
     * Read once in onCreate, and an empty string means no pattern is set. A pattern saved while
     * this activity stays alive is not seen until onCreate runs again.
     */
    String password;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are added before setContentView swaps in the banner layout; every
        // findPreference call below needs this XML to define the keys it asks for.
        addPreferencesFromResource(R.xml.pattern_settings);
        setContentView(R.layout.ads_banner_layout);
        // On API 23 and later without overlay permission, this opens the system settings screen
        // while the rest of onCreate keeps running.
        checkPermission();
        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));

        // Load a new interstitial ad.
        interstitialAd.loadAd();

        // If the banner fails, a StartApp Cover is added, centered horizontally, to mainLayout of
        // the banner layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                RelativeLayout mainLayout = findViewById(R.id.mainLayout);
                Cover cover = new Cover(PatternSettingActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
        prefs = getSharedPreferences("sp", MODE_PRIVATE);
        password = prefs.getString("password", "");

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Only a hint; nothing on the screen is disabled here.
        if (password.equals("")) {
            Toast.makeText(this, "First --> Set Pattern", Toast.LENGTH_LONG).show();
        }

        // Starts the lockscreen view service directly, without changing PATTERNISLOCK. Returning
        // false leaves the default preference handling in place.
        Preference activateService = findPreference("activateAds");
        activateService.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {
                if (password.equals("")) {
                    Toast.makeText(PatternSettingActivity.this, "First --> Set Pattern", Toast.LENGTH_LONG).show();
                } else {
                    startService(new Intent(PatternSettingActivity.this, PatternLockscreenViewService.class));
                }
                return false;
            }
        });

        // Unlike the other actions, this one has no password check, so it is the path for setting
        // a first pattern.
        Preference activateDialog = findPreference("activate_dialog");
        activateDialog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {

                // A loaded interstitial is shown, and navigation waits for its dismissal.
                // Otherwise PatternChangeActivity opens at once and this screen finishes.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent myIntent = new Intent(PatternSettingActivity.this, PatternChangeActivity.class);
                    PatternSettingActivity.this.startActivity(myIntent);
                    finish();
                }
                // Set after show() and replaced on every click. The contacts click installs its
                // own listener, so whichever click came last decides where a dismissal leads.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads right away so the next click can show an ad again.
                        interstitialAd.loadAd();
                        Intent myIntent = new Intent(PatternSettingActivity.this, PatternChangeActivity.class);
                        PatternSettingActivity.this.startActivity(myIntent);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On an interstitial error a StartApp ad is shown instead, and this branch
                        // does not navigate.
                        StartAppAd.showAd(PatternSettingActivity.this);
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

                return false;
            }
        });

        Preference chooseContacts = findPreference("contacts");
        chooseContacts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {

                // When the ad is shown, the password check waits for the dismiss handler below.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (password.equals("")) {
                        Toast.makeText(PatternSettingActivity.this, "First --> Set Pattern", Toast.LENGTH_LONG).show();
                    } else {
                        Intent myIntent = new Intent(PatternSettingActivity.this, ContactListActivity.class);
                        PatternSettingActivity.this.startActivity(myIntent);
                    }
                }

                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        // Same rule as the direct branch: without a pattern it only shows the
                        // hint, and this screen stays open in both cases.
                        if (password.equals("")) {
                            Toast.makeText(PatternSettingActivity.this, "First --> Set Pattern", Toast.LENGTH_LONG).show();
                        } else {
                            Intent myIntent = new Intent(PatternSettingActivity.this, ContactListActivity.class);
                            PatternSettingActivity.this.startActivity(myIntent);
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        StartAppAd.showAd(PatternSettingActivity.this);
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

                return false;
            }
        });

        // Final so the inner listener can uncheck it.
        final CheckBoxPreference activateKey = (CheckBoxPreference) findPreference("activatekey");
        activateKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                if (password.equals("")) {
                    Toast.makeText(PatternSettingActivity.this, "First --> Set Pattern", Toast.LENGTH_LONG).show();
                    // The click has already toggled the box, so it is set back to unchecked while
                    // no pattern exists.
                    activateKey.setChecked(false);
                } else {
                    // A checkbox preference saves its toggled value before the click listener
                    // runs, so this reads the new state. Example: unchecked → click → true here.
                    activateState = sharedPrefs.getBoolean("activatekey", false);
                    if (activateState) {
                        // Turning it on sets PATTERNISLOCK to true and starts both the lockscreen
                        // service and the view service; turning it off reverses all three.
                        PatternSharedPreferencesUtil.setBoolean("PATTERNISLOCK", true);
                        PatternLockscreen.getInstance(PatternSettingActivity.this).startLockscreenService();
                        startService(new Intent(PatternSettingActivity.this, PatternLockscreenViewService.class));
                    } else {
                        PatternSharedPreferencesUtil.setBoolean("PATTERNISLOCK", false);
                        PatternLockscreen.getInstance(PatternSettingActivity.this).stopLockscreenService();
                        stopService(new Intent(PatternSettingActivity.this, PatternLockscreenViewService.class));
                    }
                }

                return false;
            }
        });
    }

    /**
     * Request code 1 is the one that onActivityResult matches.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If permission is still missing when the user returns, it asks again, so the settings
        // screen keeps reopening until access is granted.
        if (requestCode == 1) {
            if (!Settings.canDrawOverlays(this)) {
                checkPermission();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy so their listeners stop calling back into
        // this finished activity.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
