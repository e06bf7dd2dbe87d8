/*
 * Checks under Robolectric when screens carry the banner, using app.cache, which maps each
 * activity to its banner view. Every test starts from TestHost.setUp. The first test checks that
 * MoreActivity has the banner after setup and that its cache entry goes when it is destroyed. The
 * second checks that the main, music and tracker screens start without one until a package of the
 * sibling name is installed, and then each newly started one has it. assertBanner requires the
 * cached view to be the same instance as R.id.ad_view and attached to the window.
 */
package com.valmenix.relaxtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.valmenix.relaxtime.ui.MainActivity;
import com.valmenix.relaxtime.ui.MoreActivity;
import com.valmenix.relaxtime.ui.MusicActivity;
import com.valmenix.relaxtime.ui.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdJobTest {
    private RelaxTimeApp app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = (RelaxTimeApp) RuntimeEnvironment.getApplication();
    }

    /** Job 13: a base screen gets the banner when it starts and loses it when destroyed. */
    @Test
    public void baseScreenGetsBannerUntilDestroyed() {
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
        assertBanner(controller.get());
        controller.pause().stop().destroy();
        // The cache is keyed by activity, so an entry left after destroy would keep the dead
        // screen reachable.
        assertFalse(app.cache.containsKey(controller.get()));
    }

    /** Job 13: main, music and tracker screens get the banner only with the sibling app installed. */
    @Test
    public void mainMusicTrackerNeedSiblingApp() {
        Class<?>[] screens = {MainActivity.class, MusicActivity.class, TrackerActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = start(screen);
            // The screen's name is the failure message, so a failure says which of the three
            // screens broke the rule.
            assertFalse(screen.getSimpleName(), app.cache.containsKey(activity));
            assertNull(activity.findViewById(R.id.ad_view));
        }
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "com.loopvideo.reverse.video.editor";
        // The install only affects screens started after it; the instances from the first loop are
        // not checked again.
        shadowOf(app.getPackageManager()).installPackage(sibling);
        for (Class<?> screen : screens) {
            assertBanner(start(screen));
        }
    }

    private static Activity start(Class<?> screen) {
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
        // Runs the work the screen posted to the main thread during setup, so any banner added
        // that way is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertBanner(Activity activity) {
        View ad = app.cache.get(activity);
        assertNotNull(activity.getClass().getSimpleName(), ad);
        assertSame(ad, activity.findViewById(R.id.ad_view));
        // Being attached proves the view is actually shown in the window, not just held in the
        // cache.
        assertTrue(ad.isAttachedToWindow());
    }
}
