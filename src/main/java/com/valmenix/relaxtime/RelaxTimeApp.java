package com.valmenix.relaxtime;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.valmenix.relaxtime.data.DefaultFavor;
import com.valmenix.relaxtime.data.DefaultSleepMode;
import com.valmenix.relaxtime.data.SoundDataSource;

import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

import java.util.HashMap;

/**
 * The application. It loads the default favor and sleep modes when it starts and has
 * AdLifecycleCallbacks run at each activity's lifecycle steps.
 */
public class RelaxTimeApp extends BaseApp {
    /**
     * The banner of each activity that has one, filled and emptied by AdLifecycleCallbacks.
     */
    final HashMap<Activity, AdView> cache = new HashMap<Activity, AdView>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both run before any FavorHelper seeds favor.db from DefaultFavor.
        DefaultFavor.addDefaultFavors(this,
                SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.NATURAL_EFFECT),
                SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.SOFT_MELODIES));
        DefaultSleepMode.load(this);
        ApplicationHelper.registerActivityLifecycleCallbacks(this, new AdLifecycleCallbacks(this));
    }
}
