// Replacement for the activity lifecycle callbacks compat library, which no registry here serves:
// a support FragmentActivity that calls every callback registered for its application at each of
// its lifecycle steps.
package org.jraf.android.util.activitylifecyclecallbackscompat.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;
import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

import java.util.List;

public class LifecycleDispatchFragmentActivity extends FragmentActivity {
    private List<ActivityLifecycleCallbacksCompat> callbacks() {
        return ApplicationHelper.getCallbacks(getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleCallbacksCompat callback : callbacks()) {
            callback.onActivityDestroyed(this);
        }
    }
}
