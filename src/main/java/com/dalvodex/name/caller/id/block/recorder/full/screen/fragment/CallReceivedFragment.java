package com.dalvodex.name.caller.id.block.recorder.full.screen.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvodex.name.caller.id.block.recorder.full.screen.R;

import java.lang.reflect.Method;

/**
 * In-call screen showing a running mm:ss timer and an end-call button.
 */
public class CallReceivedFragment extends Fragment {
    ImageButton btnEndCall;
    Context context;
    TextView txtTimer;

    /**
     * Elapsed seconds within the current minute, and elapsed minutes.
     */
    private int callTimeSec = 0, min = 0;
    private Handler timer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.call_received_fragment, container, false);

        btnEndCall = rootView.findViewById(R.id.btnEndCall);
        btnEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        txtTimer = rootView.findViewById(R.id.txtTimer);

        timer = new Handler();
        // First tick after 1 s; each tick adds one second and posts itself again, until
        // onDestroyView removes it.
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                callTimeSec++;

                // getSec runs before getMin, so a minute counted inside getSec shows on the same
                // tick.
                String sec = getSec();
                String time = getMin() + ":" + sec;

                txtTimer.setText(time);

                timer.postDelayed(this, 1000);
            }

            // At 60 it counts a minute, resets seconds and returns "00". Example: seconds 59, then
            // 60 gives "00" and minute +1, so that tick shows 01:00.
            private String getSec() {
                String sec = "00";

                if (callTimeSec < 10) {
                    sec = "0" + callTimeSec;
                } else if (callTimeSec >= 10 && callTimeSec < 60) {
                    sec = callTimeSec + "";
                } else if (callTimeSec >= 60) {
                    min++;
                    callTimeSec = 0;
                }

                return sec;
            }

            // Zero-pads below 10; from 60 minutes up it shows "00".
            private String getMin() {
                String mins = "00";

                if (min < 10) {
                    mins = "0" + min;
                } else if (min >= 10 && min < 60) {
                    mins = min + "";
                } else {
                    mins = "00";
                }

                return mins;
            }
        }, 1000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        timer.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Ends the active call through hidden telephony classes reached by reflection; a failure is
     * logged and shown in a toast.
     */
    private void endCall() {
        try {
            Class classTelephony = Class.forName("com.android.internal.telephony.ITelephony");
            // Takes the first nested class of ITelephony as its Stub.
            Class classTelephonyStub = classTelephony.getClasses()[0];
            Class classServiceManager = Class.forName("android.os.ServiceManager");
            Class classServiceManagerNative = Class.forName("android.os.ServiceManagerNative");

            Method getService = classServiceManager.getMethod("getService", String.class);
            Method serviceManagerAsInterface = classServiceManagerNative.getMethod("asInterface", IBinder.class);

            Binder tmpBinder = new Binder();
            // A local Binder passed to ServiceManagerNative.asInterface to get a ServiceManager
            // proxy, from which the "phone" binder is looked up.
            tmpBinder.attachInterface(null, "fake");

            // Get the phone service binder
            IBinder phoneBinder = (IBinder) getService.invoke(serviceManagerAsInterface.invoke(null, tmpBinder), "phone");
            Method serviceMethod = classTelephonyStub.getMethod("asInterface", IBinder.class);
            Object telephonyObject = serviceMethod.invoke(null, phoneBinder);

            // Get the endCall method
            Method endCall = classTelephony.getMethod("endCall");
            endCall.invoke(telephonyObject);

        } catch (Exception ex) { // Many things can go wrong with reflection calls
            ex.printStackTrace();
            Log.e("CallFragment", "FATAL ERROR: could not connect to telephony subsystem");
            Log.e("CallFragment", "Exception object: " + ex);
            Toast.makeText(context, "Could not end the call", Toast.LENGTH_SHORT).show();
        }
    }
}
