// Stand-in for the Google Analytics tracker: keeps the hits it is sent, and sends none.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Log.v("Tracker", "hit: " + hit);
        hits.add(hit);
    }
}
