/*
 * Opens MoreActivity and checks its app list, which must contain the expected rows in order with
 * the upgrade entry first. A tap on one row must start a VIEW intent for a store page, and the
 * feedback and share handlers must each send an intent. Started intents are read back in order
 * from the activity's shadow.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

    /** Job 11: the publisher's apps, upgrade first; a tap opens the store page; feedback and share. */
    @Test
    public void listsAppsOpensStoreAndSends() throws Exception {
        TestHost.setUp();
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.activity_more_app_list);
        List<View> rows = new ArrayList<>();
        // Only children that contain an app_name view count as app rows. Any other child of the
        // list is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.app_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        assertEquals(4, rows.size());
        assertEquals(activity.getString(R.string.relax_time_pro),
                ((TextView) rows.get(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals(activity.getString(R.string.baby_relax),
                ((TextView) rows.get(1).findViewById(R.id.app_name)).getText().toString());

        rows.get(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // next action's intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valmenix.babyrelax", store.getDataString());

        // The click handlers are called directly with a null view, so they must not depend on
        // their argument.
        activity.feedback(null);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"},
                feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name_feedback),
                feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.share(null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("market://details?id=com.valmenix.relaxtime", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
