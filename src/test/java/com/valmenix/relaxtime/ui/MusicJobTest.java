/*
 * Drives MusicActivity's sound panels against the shared MultiMusicPlayer from TestHost. Sound
 * icons are found by their SoundData tag and clicked. Each check compares icon selection,
 * SoundData selection and player state. One test covers the volume bar, play/pause, random and
 * clear. Another destroys the activity, empties the player and checks that a new activity restores
 * the selection and fades it in.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.player.MultiMusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void tapSelectsPlaysAndDeselectStops() throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the icons are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MultiMusicPlayer player = TestHost.player();
        SoundData forest = activity.naturalPanel.category.findData(R.raw.forest);
        // Each icon is tagged with its SoundData, so findViewWithTag maps a sound to its view.
        View icon = activity.naturalPanel.soundContainer.findViewWithTag(forest);
        icon.performClick();
        assertTrue(icon.isSelected());
        assertTrue(player.isStarted());
        // A newly selected sound plays at half volume, which matches the bar's starting progress
        // of 50.
        assertEquals(0.5f, player.getVolume(), 0f);
        icon.performClick();
        assertFalse(icon.isSelected());
        assertFalse(player.isStarted());
    }

    /** Job 2: volume bar, play/pause, random (2-3 natural + 1 soft) and clear. */
    @Test
    public void volumePlayPauseRandomAndClear() throws Exception {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MultiMusicPlayer player = TestHost.player();
        SoundData forest = activity.naturalPanel.category.findData(R.raw.forest);
        activity.naturalPanel.soundContainer.findViewWithTag(forest).performClick();
        SeekBar bar = activity.findViewById(R.id.activity_music_volume_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        // The listener is called directly with fromUser set to true. Progress 80 of 100 must
        // become 0.8 on both the player and the sound.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        assertEquals(0.8f, player.getVolume(), 0.001f);
        assertEquals(0.8f, forest.getVolume(), 0.001f);

        View play = activity.findViewById(R.id.activity_music_menu_play);
        // The play button toggles, so the first click pauses and the second resumes.
        play.performClick();
        assertFalse(player.isStarted());
        play.performClick();
        assertTrue(player.isStarted());

        activity.findViewById(R.id.activity_music_menu_random).performClick();
        int naturals = selected(activity.naturalPanel, player);
        // selected() also checks that each icon and the player's focus agree with the sound data.
        assertTrue(naturals == 2 || naturals == 3);
        assertEquals(1, selected(activity.softPanel, player));
        assertTrue(player.isStarted());

        activity.clear(null);
        assertEquals(0, selected(activity.naturalPanel, player) + selected(activity.softPanel, player));
        assertFalse(player.isStarted());
    }

    /** Job 2: reopening restores the selection and fades the playing sounds back in. */
    @Test
    public void reopenRestoresSelectionAndFadesIn() throws Exception {
        ActivityController<MusicActivity> first = Robolectric.buildActivity(MusicActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SoundData forest = first.get().naturalPanel.category.findData(R.raw.forest);
        first.get().naturalPanel.soundContainer.findViewWithTag(forest).performClick();
        first.pause().stop().destroy();
        MultiMusicPlayer player = TestHost.player();
        // Emptying the player means anything playing in the new activity had to come from the
        // saved selection, not from state left in the player.
        player.clear();

        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View icon = activity.naturalPanel.soundContainer.findViewWithTag(forest);
        assertTrue(icon.isSelected());
        assertTrue(player.isStarted());
        // Playback restarts at volume rate 0. After five seconds of looper time it must reach
        // exactly 1.
        assertEquals(0f, player.getVolumeRate(), 0f);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1f, player.getVolumeRate(), 0f);
        icon.performClick();
        assertFalse(player.isStarted());
    }

    /**
     * Counts the selected sounds in a panel. For each sound it checks that the icon's selected
     * state and the player's focus match the data. cancelFocus runs first so that hasFocus
     * reflects only the sound just focused.
     */
    private static int selected(SoundCategoryHolder panel, MultiMusicPlayer player) {
        int count = 0;
        for (int i = 0; i < panel.category.getCount(); i++) {
            SoundData sound = panel.category.getData(i);
            assertEquals(sound.isSelected(), panel.soundContainer.findViewWithTag(sound).isSelected());
            player.cancelFocus();
            player.setFocus(sound.getSoundResId());
            assertEquals(sound.isSelected(), player.hasFocus());
            count += sound.isSelected() ? 1 : 0;
        }
        return count;
    }
}
