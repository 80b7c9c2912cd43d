/*
 * Stand-in for the Google Analytics tracker: drops the screen name and every hit.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
