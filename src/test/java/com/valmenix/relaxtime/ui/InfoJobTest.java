/*
 * Walks the help screens. InfoActivity lists items, and each item opens InfoActivity2 with either
 * a text extra or a url extra. The help button opens HelpActivity, which finishes on a tap. The
 * list's loadTask is private, so it is read by reflection and awaited before the rows are checked.
 * Each started Intent is then used to build the next activity.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InfoJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    /** Job 12: help items as rows open their text or page in InfoActivity2; the help overlay closes on a tap. */
    @Test
    public void helpItemsOpenTextOrPageAndHelpClosesOnTap() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Waiting up to ten seconds for loadTask and then idling delivers its rows to info_list.
        Field task = InfoActivity.class.getDeclaredField("loadTask");
        task.setAccessible(true);
        ((AsyncTask<?, ?, ?>) task.get(activity)).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.info_list);
        // Five rows, the first titled Sounds.
        assertEquals(5, list.getChildCount());
        assertEquals("Sounds", ((TextView) list.getChildAt(0)).getText().toString());

        // A text item passes name and text but no url, and InfoActivity2 shows the text in
        // info2_text.
        list.getChildAt(0).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity2.class.getName(), text.getComponent().getClassName());
        assertEquals("Sounds", text.getStringExtra("name"));
        assertTrue(text.getStringExtra("text").startsWith("Tap sounds to mix them."));
        assertNull(text.getStringExtra("url"));
        InfoActivity2 textScreen = Robolectric.buildActivity(InfoActivity2.class, text).setup().get();
        assertEquals(text.getStringExtra("text"),
                ((TextView) textScreen.findViewById(R.id.info2_text)).getText().toString());

        // The last row carries a url and no text extra, and InfoActivity2 loads that asset page in
        // its WebView.
        list.getChildAt(4).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/help.html", page.getStringExtra("url"));
        assertFalse(page.hasExtra("text"));
        InfoActivity2 pageScreen = Robolectric.buildActivity(InfoActivity2.class, page).setup().get();
        WebView web = pageScreen.findViewById(R.id.info2_web);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.info_help).performClick();
        Intent helpIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
        // A down event alone leaves HelpActivity open; the matching up event 50 ms later finishes
        // it, so a full tap is needed.
        long now = SystemClock.uptimeMillis();
        help.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertFalse(help.isFinishing());
        help.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(help.isFinishing());
    }
}
