// Replacement for the outside lock-screen library com.rotary.dubu.lockscreenusingservice (no
// registry serves it): a full-screen overlay with a pattern view, removed when the pattern stored
// as prefs "sp" key "password" is drawn.
package com.rotary.dubu.lockscreenusingservice.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.takwolf.android.lock9.Lock9View;

public class PatternLockscreenViewService extends Service {
    private Lock9View lockView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (lockView == null) {
            lockView = new Lock9View(this, null);
            lockView.setBackgroundColor(Color.BLACK);
            lockView.setGestureCallback(new Lock9View.GestureCallback() {
                @Override
                public void onNodeConnected(@NonNull int[] numbers) {
                }

                @Override
                public void onGestureFinished(@NonNull int[] numbers) {
                    StringBuilder pattern = new StringBuilder();
                    for (int number : numbers) {
                        pattern.append(number);
                    }
                    if (pattern.toString().equals(getSharedPreferences("sp", MODE_PRIVATE).getString("password", ""))) {
                        stopSelf();
                    }
                }
            });
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    type, 0, PixelFormat.OPAQUE);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, params);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (lockView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
            lockView = null;
        }
        super.onDestroy();
    }
}
