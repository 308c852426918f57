// Small stand-in for com.xuexiang.xutil (not the library), used because no registry serves it.
package com.xuexiang.xutil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the application context and the app's started activities for the other stand-ins. */
public class XUtil {
    private static Application app;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        app = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            public void onActivityDestroyed(Activity a) { activities.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    public static Context getContext() {
        return app;
    }

    /** Finishes every activity of the app still alive; the process keeps running. */
    public static void finishAllActivity() {
        for (Activity a : new ArrayList<>(activities)) a.finish();
    }
}
