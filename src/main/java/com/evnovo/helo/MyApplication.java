/*
 * Stores the application context in a static field when the process starts, so singletons such as
 * RecordDatabase can build themselves without an Activity.
 */
package com.evnovo.helo;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context context;

    /**
     * The application context, for code such as Prefs that runs without an Activity at hand.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
