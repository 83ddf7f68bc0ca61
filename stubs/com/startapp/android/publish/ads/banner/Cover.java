// Stand-in for the StartApp SDK's Cover banner (ad service): a plain block with the word "Ad".
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class Cover extends TextView {
    public Cover(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(255, 143, 0));
        setPadding(48, 16, 48, 16);
    }
}
