// Stand-in for the Facebook Audience Network SDK (ad service): no ad network is reached here.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
