// Replacement for the outside lock-screen library com.rotary.dubu.lockscreenusingservice (no
// registry serves it): while started, each screen-off shows the lock view when "PATTERNISLOCK" is on.
package com.rotary.dubu.lockscreenusingservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rotary.dubu.lockscreenusingservice.service.PatternLockscreenViewService;

public class PatternLockscreen {
    private static PatternLockscreen instance;
    private final Context context;
    private boolean started;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatternSharedPreferencesUtil.getBoolean("PATTERNISLOCK", false)) {
                context.startService(new Intent(context, PatternLockscreenViewService.class));
            }
        }
    };

    private PatternLockscreen(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PatternLockscreen getInstance(Context context) {
        if (instance == null) {
            instance = new PatternLockscreen(context);
        }
        return instance;
    }

    public void startLockscreenService() {
        if (!started) {
            context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            started = true;
        }
    }

    public void stopLockscreenService() {
        if (started) {
            context.unregisterReceiver(screenOffReceiver);
            started = false;
        }
    }
}
