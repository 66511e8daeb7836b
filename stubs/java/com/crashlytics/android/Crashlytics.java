/*
 * Stand-in for Crashlytics (the crash-reporting service, not served here): a kit that Fabric is
 * given; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
