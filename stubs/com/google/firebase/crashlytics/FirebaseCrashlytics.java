/*
 * Stand-in for Firebase Crashlytics, whose crash-reporting service can't be had here: log writes
 * the message to the Android log under the tag "FirebaseCrashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Nothing is kept for crash reports here, unlike in Crashlytics.
     */
    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
