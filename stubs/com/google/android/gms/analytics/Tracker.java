// Stand-in for Google Play services' analytics Tracker, which no registry here serves: it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
    public void setSessionTimeout(long sessionTimeout) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
