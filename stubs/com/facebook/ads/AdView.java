// Stand-in for the Facebook Audience Network SDK (ad service): with no ad network no banner loads,
// so loadAd() reports onError, posted to the main looper, to the listener set by then.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    @Override
    public void loadAd() {
        // Always fails here; the real SDK requests a banner.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, new AdError());
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
