/*
 * Robolectric smoke run. It resolves the launcher activity from the package manager's launch
 * intent and drives it through setup (create, start, resume, visible), then drains queued
 * main-looper work. It prints the activity's name, the title of each top-level preference and the
 * latest toast text.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric: opens the launcher activity as a phone's launcher does and
 * prints what the screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks posted during start-up, such as ad callbacks and toasts, before anything is
        // read.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + activity.getLocalClassName());
        // The cast requires the launcher to be a PreferenceActivity; any other activity fails
        // here.
        PreferenceScreen screen = ((PreferenceActivity) activity).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println("  " + screen.getPreference(i).getTitle());
        }
        // Prints "null" when no toast was shown.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
