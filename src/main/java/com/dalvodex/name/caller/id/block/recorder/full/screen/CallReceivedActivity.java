/*
 * Adds a CallReceivedFragment to the window's content view on a fresh start only; after a
 * recreation with saved state, the fragment manager restores the fragment already there, so no
 * second one is stacked.
 */
package com.dalvodex.name.caller.id.block.recorder.full.screen;

import android.app.Activity;
import android.os.Bundle;

import com.dalvodex.name.caller.id.block.recorder.full.screen.fragment.CallReceivedFragment;

/**
 * Hosts the in-call screen full screen.
 */
public class CallReceivedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new CallReceivedFragment()).commit();
        }
    }
}
