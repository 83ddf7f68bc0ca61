/*
 * Covers pattern drawing in two places. PatternChangeActivity takes a draw and a confirming draw,
 * stores the pattern as digits in prefs "sp" key "password", and moves on to the ad screen. The
 * lock service's overlay stops itself only when the drawn pattern equals the stored one. draw
 * synthesizes touches at the centres of a 3x3 grid scaled to the view's size.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvodex.name.caller.id.block.recorder.full.screen.PatternLockScreen.PatternChangeActivity;
import com.rotary.dubu.lockscreenusingservice.service.PatternLockscreenViewService;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);

    /** Drags a finger over the given nodes (1 to 9, row by row) of a laid-out pattern view. */
    private static void draw(View view, int... nodes) {
        // Pending main-looper work runs first, so the width and height read below come from a
        // finished layout.
        ShadowLooper.idleMainLooper();
        int action = MotionEvent.ACTION_DOWN;
        float x = 0, y = 0;
        for (int node : nodes) {
            // For node 6: (6-1)%3 = 2 gives 2*2+1 = 5, so x = width*5/6; (6-1)/3 = 1 gives 1*2+1 =
            // 3, so y = height*3/6, the middle of the right column.
            x = view.getWidth() * ((node - 1) % 3 * 2 + 1) / 6f;
            y = view.getHeight() * ((node - 1) / 3 * 2 + 1) / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // Only the first node gets ACTION_DOWN; every later node is reached by ACTION_MOVE, as
            // a dragging finger would.
            action = MotionEvent.ACTION_MOVE;
        }
        // ACTION_UP at the last point ends the gesture and fires the finish callback.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void confirmedPatternIsSavedAndAdScreenOpens() {
        PatternChangeActivity activity = Robolectric.setupActivity(PatternChangeActivity.class);
        draw(activity.findViewById(R.id.lock_viewFirstTry), 1, 2, 3, 6);
        TextView tvMsg = activity.findViewById(R.id.tvMsg);
        // After the first draw, the confirm step asks for the same pattern.
        assertEquals("Redraw pattern to confirm", tvMsg.getText().toString());
        draw(activity.findViewById(R.id.lock_viewConfirm), 1, 2, 3, 6);
        // Nodes 1, 2, 3, 6 are stored as the string "1236".
        assertEquals("1236", sp.getString("password", ""));
        assertEquals(InterstitialAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentConfirmSavesNothing() {
        PatternChangeActivity activity = Robolectric.setupActivity(PatternChangeActivity.class);
        draw(activity.findViewById(R.id.lock_viewFirstTry), 1, 2, 3, 6);
        View confirm = activity.findViewById(R.id.lock_viewConfirm);
        // The confirmation 1, 4, 7 differs from 1, 2, 3, 6.
        draw(confirm, 1, 4, 7);
        assertEquals("You have drawn the wrong Pattern", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.contains("password"));
        // The confirm view stays shown and the activity stays open, so the user can try again.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockOverlayGoesAwayOnStoredPattern() {
        // The pattern is stored before the service starts, because the service reads it on each
        // finished gesture.
        sp.edit().putString("password", "1236").commit();
        // startCommand adds the overlay to the window manager, which is read back below.
        ServiceController<PatternLockscreenViewService> controller =
                Robolectric.buildService(PatternLockscreenViewService.class).create().startCommand(0, 1);
        PatternLockscreenViewService service = controller.get();
        ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windowManager.getViews().size());
        Lock9View lockView = (Lock9View) windowManager.getViews().get(0);
        // A prefix of the stored pattern is not a match, so the service keeps running.
        draw(lockView, 1, 2, 3);
        assertFalse(shadowOf(service).isStoppedBySelf());
        draw(lockView, 1, 2, 3, 6);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service removes its overlay view.
        controller.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }
}
