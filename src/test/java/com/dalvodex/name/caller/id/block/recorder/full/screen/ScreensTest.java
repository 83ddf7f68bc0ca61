/*
 * Runs three screens under Robolectric. The ad screen falls back to settings when no interstitial
 * loads. The contact list is driven through a provider of its own from permission to tap, image
 * pick and storage. The in-call timer ticks on the paused main looper and freezes once its screen
 * is destroyed.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvodex.name.caller.id.block.recorder.full.screen.Others.SqliteHelper;
import com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen.PatternSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The phone's contacts: one phone row. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever projection is asked for and ignores the URI, selection and
            // sort. The row's values line up with the activity's projection: _ID, DISPLAY_NAME,
            // NUMBER.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Id 7 matches the id passed to performItemClick below. The space in the number checks
            // that the stored URI is still found under "55512".
            cursor.addRow(new Object[]{7, "Ann", "555 12"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void adScreenGoesBackToSettings() {
        Activity activity = Robolectric.setupActivity(InterstitialAdActivity.class);
        // Runs the posted ad callback. It is an error here, so the listener's fallback back to
        // settings is the path tested.
        ShadowLooper.idleMainLooper();
        assertEquals(PatternSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactsListOnceGrantedAndPickedImageIsStored() {
        // Registered under the contacts authority, so queries on Phone.CONTENT_URI reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
        // Robolectric does not grant the permission by default, so the activity asks and shows no
        // rows.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, activity.getListView().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric never answers a permission request, so the grant is recorded and the
        // callback is called by hand.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = activity.getListView();
        assertEquals(1, list.getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("555 12", row.getText().toString());

        // Position 0 is the only row. No view is needed because onListItemClick reads the cursor,
        // not the view.
        list.performItemClick(null, 0, 7);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // receiveResult hands the pick's request code to onActivityResult along with RESULT_OK and
        // the URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
        assertEquals("content://media/9", new SqliteHelper(activity).getUri("55512"));
    }

    @Test
    public void callTimerCountsMinutesAndSecondsAndStopsWithTheScreen() {
        ActivityController<CallReceivedActivity> screen = Robolectric.buildActivity(CallReceivedActivity.class).setup();
        Activity activity = screen.get();
        TextView timer = activity.findViewById(R.id.txtTimer);
        // Indexed by elapsed second; slot 0 stays unused.
        String[] shown = new String[62];
        for (int second = 1; second <= 61; second++) {
            // Advances the clock by one second, firing any timer tick due by then.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown[second] = timer.getText().toString();
        }
        assertEquals("00:01", shown[1]);
        assertEquals("00:59", shown[59]);
        // 60 seconds show as "01:00": minutes and seconds, each zero-padded to two digits.
        assertEquals("01:00", shown[60]);
        assertEquals("01:01", shown[61]);

        screen.destroy();
        // Two more seconds after destroy leave "01:01", so the ticks stop with the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("01:01", timer.getText().toString());
    }
}
