/*
 * Keeps one FirebaseAnalytics instance built from the application context and forwards events to
 * it. logEvent quietly drops events while init has not run.
 */
package cn.garsalix.cattranslator.function.statistics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's reports to Firebase Analytics.
 */
public class FireBaseUtil {

    private static FirebaseAnalytics sFirebaseAnalytics;

    public static void init(Context context) {
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static void logEvent(String event, Bundle params) {
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, params);
        }
    }
}
