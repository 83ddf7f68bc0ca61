/*
 * Drives PatternSettingActivity under Robolectric. A pattern is stored in prefs "sp" key
 * "password" (empty means none), and overlay permission is granted unless a test says otherwise.
 * Tests click preference rows by key and then read the results: started activities from the
 * activity shadow, services from the application shadow, toasts, and the static PATTERNISLOCK
 * flag. Each getNext… call takes one queued intent, so later reads see only what happened after
 * the previous read.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen.PatternChangeActivity;
import com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen.PatternSettingActivity;
import com.rotary.dubu.lockscreenusingservice.PatternSharedPreferencesUtil;
import com.rotary.dubu.lockscreenusingservice.service.PatternLockscreenViewService;
import com.startapp.android.publish.ads.banner.Cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private PatternSettingActivity start(String password) {
        // Granting overlay permission before setup keeps the activity from opening the system
        // overlay setting, as asksForOverlayPermissionUntilGranted shows.
        ShadowSettings.setCanDrawOverlays(true);
        // commit writes synchronously, so onCreate already sees the pattern.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("password", password).commit();
        PatternSettingActivity activity = Robolectric.setupActivity(PatternSettingActivity.class);
        // Runs callbacks posted during start, such as the banner's load error and the start-up
        // toast.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks go through the ListView, since that is where PreferenceActivity receives them. A key
     * that appears on several rows would be clicked on each.
     */
    private static void click(PatternSettingActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // No row is laid out in the test, so the adapter builds a view for the click.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
    }

    private Intent nextStarted(PatternSettingActivity activity) {
        // Returns null when nothing further was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String nextStartedService() {
        // Throws NullPointerException when no service was started, so it is only called where one
        // is expected.
        return shadowApp.getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void withoutPatternOnlyPatternChangeOpens() {
        // An empty password means no pattern is set yet.
        PatternSettingActivity activity = start("");
        assertEquals("First --> Set Pattern", ShadowToast.getTextOfLatestToast());
        // The toast is reset before each click, so every assertion sees that click's own toast
        // rather than the one from start-up.
        for (String key : new String[]{"activateAds", "contacts", "activatekey"}) {
            ShadowToast.reset();
            click(activity, key);
            assertEquals(key, "First --> Set Pattern", ShadowToast.getTextOfLatestToast());
        }
        assertNull(nextStarted(activity));
        assertNull(shadowApp.getNextStartedService());
        // The lock flag stays off, because the blocked lock checkbox changes nothing.
        assertFalse(PatternSharedPreferencesUtil.getBoolean("PATTERNISLOCK", false));
        // Setting the first pattern needs none.
        click(activity, "activate_dialog");
        // activate_dialog opens PatternChangeActivity and finishes settings, which are recreated
        // after the ad screen.
        assertEquals(PatternChangeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withPatternContactsAndLockNowOpen() {
        // "1236" is the node sequence 1, 2, 3, 6, stored as digits.
        PatternSettingActivity activity = start("1236");
        click(activity, "contacts");
        assertEquals(ContactListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // activateAds starts the lock overlay service at once, without waiting for screen-off.
        click(activity, "activateAds");
        assertEquals(PatternLockscreenViewService.class.getName(), nextStartedService());
    }

    @Test
    public void lockCheckboxStartsAndStopsTheLock() {
        PatternSettingActivity activity = start("1236");
        // The first click checks the box: the flag is set and the service starts immediately.
        click(activity, "activatekey");
        assertTrue(PatternSharedPreferencesUtil.getBoolean("PATTERNISLOCK", false));
        assertEquals(PatternLockscreenViewService.class.getName(), nextStartedService());
        // Screen-off reaches the receiver that PatternLockscreen registered; because the flag is
        // on, it starts the service again. Idling delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(PatternLockscreenViewService.class.getName(), nextStartedService());

        // The second click unchecks the box: the flag is cleared and the service is stopped.
        click(activity, "activatekey");
        assertFalse(PatternSharedPreferencesUtil.getBoolean("PATTERNISLOCK", false));
        assertEquals(PatternLockscreenViewService.class.getName(),
                shadowApp.getNextStoppedService().getComponent().getClassName());
        // After the receiver is unregistered, screen-off starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void failedBannerIsReplacedByCover() {
        // No banner loads in the test build, so the posted load error (run by start's idle) makes
        // the activity append a Cover as the last child of mainLayout.
        ViewGroup mainLayout = start("").findViewById(R.id.mainLayout);
        assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof Cover);
    }

    @Test
    public void asksForOverlayPermissionUntilGranted() {
        // Without overlay permission, setup sends the user to the system overlay setting.
        ShadowSettings.setCanDrawOverlays(false);
        PatternSettingActivity activity = Robolectric.setupActivity(PatternSettingActivity.class);
        Intent ask = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // A result while permission is still missing asks again.
        shadowOf(activity).receiveResult(ask, 0, null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(activity).getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once permission is granted, the same result starts nothing.
        shadowOf(activity).receiveResult(ask, 0, null);
        assertNull(nextStarted(activity));
    }
}
