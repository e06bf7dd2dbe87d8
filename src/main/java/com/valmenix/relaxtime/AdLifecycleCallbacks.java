/*
 * Adds a banner ad to the app's activities when they start and releases it when they are
 * destroyed. The app registers these callbacks, and they share the app's cache map, which links
 * each activity to its loaded AdView. Any activity that is not a RelaxTimeBaseActivity is ignored.
 * MainActivity, MusicActivity and TrackerActivity get an ad only when a fixed other package is
 * installed on the device. Any other RelaxTimeBaseActivity gets one on its first start.
 */
package com.valmenix.relaxtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valmenix.relaxtime.ui.MainActivity;
import com.valmenix.relaxtime.ui.MusicActivity;
import com.valmenix.relaxtime.ui.RelaxTimeBaseActivity;
import com.valmenix.relaxtime.ui.TrackerActivity;
import com.valmenix.relaxtime.util.LogUtil;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;

final class AdLifecycleCallbacks implements ActivityLifecycleCallbacksCompat {
    final RelaxTimeApp app;

    AdLifecycleCallbacks(RelaxTimeApp relaxTimeApp) {
        app = relaxTimeApp;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof RelaxTimeBaseActivity) {
            // Removing the entry drops the map's reference to the destroyed activity. Destroying
            // the AdView releases the ad; if the activity never got one, remove returns null and
            // nothing is destroyed.
            AdView adView = app.cache.remove(activity);
            if (adView != null) {
                adView.destroy();
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        LogUtil.d("onActivityStarted activity=" + activity);
        // getPackageInfo throws NameNotFoundException when the package is absent, so the catch is
        // the "not installed" branch. This lookup runs on every start, even for activities already
        // in the cache.
        final PackageManager packageManager = app.getPackageManager();
        boolean isSiblingAppInstalled;
        try {
            packageManager.getPackageInfo("com.loopvideo.reverse.video.editor", PackageManager.GET_ACTIVITIES);
            isSiblingAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isSiblingAppInstalled = false;
        }
        boolean showAdForActivity = activity instanceof RelaxTimeBaseActivity;
        // The containsKey test keeps an activity that is stopped and started again from loading a
        // second ad.
        if (showAdForActivity
                && !app.cache.containsKey(activity)
                && (!(activity instanceof MainActivity) || isSiblingAppInstalled)
                && (!(activity instanceof MusicActivity) || isSiblingAppInstalled)
                && (!(activity instanceof TrackerActivity) || isSiblingAppInstalled)) {
            RelaxTimeBaseActivity relaxTimeActivity = (RelaxTimeBaseActivity) activity;
            // The ad_view lookup below searches this secondary layout. If it returns null, nothing
            // is cached, so the next start of the same activity tries again.
            relaxTimeActivity.setSecondaryContentView(R.layout.secondary_activity);
            AdView adView = (AdView) relaxTimeActivity.findViewById(R.id.ad_view);
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                app.cache.put(activity, adView);
            }
        }
    }
}
