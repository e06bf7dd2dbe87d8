// Replacement for the activity lifecycle callbacks compat library, which no registry here serves:
// keeps the callbacks registered for each application.
package org.jraf.android.util.activitylifecyclecallbackscompat;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ApplicationHelper {
    private static final Map<Application, List<ActivityLifecycleCallbacksCompat>> CALLBACKS =
            new WeakHashMap<Application, List<ActivityLifecycleCallbacksCompat>>();

    public static synchronized void registerActivityLifecycleCallbacks(Application application,
            ActivityLifecycleCallbacksCompat callback) {
        List<ActivityLifecycleCallbacksCompat> list = CALLBACKS.get(application);
        if (list == null) {
            list = new ArrayList<ActivityLifecycleCallbacksCompat>();
            CALLBACKS.put(application, list);
        }
        list.add(callback);
    }

    /** A copy of the callbacks of the application, empty when none is registered. */
    public static synchronized List<ActivityLifecycleCallbacksCompat> getCallbacks(Application application) {
        List<ActivityLifecycleCallbacksCompat> list = CALLBACKS.get(application);
        return list == null ? new ArrayList<ActivityLifecycleCallbacksCompat>()
                : new ArrayList<ActivityLifecycleCallbacksCompat>(list);
    }
}
