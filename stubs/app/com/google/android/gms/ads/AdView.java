// Stand-in for AdMob's banner view: an ad service is not rebuilt; loadAd shows a plain banner
// labelled as an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setText("Anzeige");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
