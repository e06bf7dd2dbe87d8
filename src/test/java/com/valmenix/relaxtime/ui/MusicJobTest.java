package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.player.MultiMusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void tapSelectsPlaysAndDeselectStops() throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MultiMusicPlayer player = TestHost.player();
        SoundData forest = activity.naturalPanel.category.findData(R.raw.forest);
        View icon = activity.naturalPanel.soundContainer.findViewWithTag(forest);
        icon.performClick();
        assertTrue(icon.isSelected());
        assertTrue(player.isStarted());
        assertEquals(0.5f, player.getVolume(), 0f);
        icon.performClick();
        assertFalse(icon.isSelected());
        assertFalse(player.isStarted());
    }
}
