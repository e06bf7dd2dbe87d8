/*
 * Tests saving and playing favourites through MusicActivity, AddFavorActivity and
 * SelectFavorActivity. Before each test, setUp builds a MusicActivity with its natural and soft
 * panels. Tests select sounds by clicking the views tagged with their SoundData and press buttons
 * found by their label text. They then check FavorHelper's store and the shared player from
 * TestHost. Saving runs from the music screen through AddFavorActivity into the database. Playing
 * runs the other way, from a stored favourite through SelectFavorActivity's result back into the
 * panels and the player.
 */
package com.valmenix.relaxtime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TestHost;
import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.player.MultiMusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavorJobTest {
    private MusicActivity music;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Runs the work posted during setup before a test starts clicking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 3: a named selection is saved with each sound's volume; none selected only hints. */
    @Test
    public void saveFavourite() throws Exception {
        // With nothing selected, the save button only shows a toast and starts no activity.
        click(music, R.string.music_add_favor);
        assertEquals(music.getString(R.string.no_selected_sound_hint_message_when_save_favor),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(music).getNextStartedActivity());

        SoundData forest = music.naturalPanel.category.findData(R.raw.forest);
        SoundData lullaby = music.softPanel.category.findData(R.raw.lullaby);
        // Clicking the view tagged with a SoundData selects that sound. Forest's volume is then
        // changed on the data itself, while lullaby is read back below at 0.5.
        music.naturalPanel.soundContainer.findViewWithTag(forest).performClick();
        music.softPanel.soundContainer.findViewWithTag(lullaby).performClick();
        forest.setVolume(0.8f);
        click(music, R.string.music_add_favor);
        Intent intent = shadowOf(music).getNextStartedActivity();
        assertEquals(AddFavorActivity.class.getName(), intent.getComponent().getClassName());

        AddFavorActivity add = Robolectric.buildActivity(AddFavorActivity.class, intent).setup().get();
        add.nameInput.setText("Night");
        click(add, R.string.add_favor_save);
        // The activity and database checks below expect the save to be done once drain returns.
        TestHost.drain();
        assertTrue(add.isFinishing());
        FavorHelper helper = new FavorHelper(add);
        Favor saved = helper.getFavor("Night");
        helper.close();
        assertSound(saved.getNaturalList(), R.raw.forest, 0.8f);
        assertSound(saved.getSoftList(), R.raw.lullaby, 0.5f);
    }

    /** Job 4: favourites are listed (default seeded), and the picked one plays at its volumes. */
    @Test
    public void playFavourite() throws Exception {
        // Night is stored straight through FavorHelper, so only listing and playing are under
        // test.
        Favor night = new Favor();
        night.setName("Night");
        night.getNaturalList().add(sound(R.raw.rain, 0.3f));
        night.getSoftList().add(sound(R.raw.lullaby, 0.7f));
        FavorHelper helper = new FavorHelper(music);
        helper.addFavor(night);
        helper.close();

        click(music, R.string.music_favor_list);
        ShadowActivity.IntentForResult request = shadowOf(music).getNextStartedActivityForResult();
        assertEquals(SelectFavorActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only create runs at first, so loadTask can be captured before the rest of the lifecycle.
        // The task is then awaited for up to ten seconds, and idling delivers its rows.
        ActivityController<SelectFavorActivity> controller =
                Robolectric.buildActivity(SelectFavorActivity.class, request.intent).create();
        SelectFavorActivity select = controller.get();
        FavorLoadTask task = select.loadTask;
        controller.start().postCreate(null).resume().visible();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup list = select.findViewById(R.id.favor_list);
        // Three rows are shown. Row 0 is the seeded favourite, and Night, added last, is row 2;
        // assertRow checks that each of these rows lists two sounds.
        assertEquals(3, list.getChildCount());
        assertRow(list.getChildAt(0), select.getString(R.string.favor_1));
        assertRow(list.getChildAt(2), "Night");

        // Picking a row finishes SelectFavorActivity with RESULT_OK. Its result intent is handed
        // to MusicActivity by receiveResult.
        list.getChildAt(2).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(music).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        // The picked favourite starts playing with its sounds selected at their stored volumes,
        // while forest, which is not in Night, stays unselected.
        MultiMusicPlayer player = TestHost.player();
        assertTrue(player.isStarted());
        assertPlays(music.naturalPanel, R.raw.rain, player, 0.3f);
        assertPlays(music.softPanel, R.raw.lullaby, player, 0.7f);
        assertFalse(music.naturalPanel.category.findData(R.raw.forest).isSelected());
    }

    /**
     * Finds the single view whose text matches the string resource and clicks it; performClick
     * must return true, which needs a click listener.
     */
    private static void click(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).performClick());
    }

    private static void assertSound(List<?> sounds, int resId, float volume) {
        assertEquals(1, sounds.size());
        assertEquals(resId, ((SoundData) sounds.get(0)).getSoundResId());
        assertEquals(volume, ((SoundData) sounds.get(0)).getVolume(), 0.001f);
    }

    /**
     * The row's name and the two sound children of its own favor_list.
     */
    private static void assertRow(View row, String name) {
        assertEquals(name, ((TextView) row.findViewById(R.id.favor_name)).getText().toString());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.favor_list)).getChildCount());
    }

    private static SoundData sound(int resId, float volume) {
        SoundData sound = new SoundData(0, resId, 0);
        sound.setVolume(volume);
        return sound;
    }

    /**
     * Checks the data's selection, the view's selection and the volume. It then focuses the player
     * on the sound so its volume, 0.3 or 0.7 here, can be read, which leaves the player's focus
     * changed.
     */
    private static void assertPlays(SoundCategoryHolder panel, int resId, MultiMusicPlayer player,
            float volume) {
        SoundData sound = panel.category.findData(resId);
        assertTrue(sound.isSelected());
        assertTrue(panel.soundContainer.findViewWithTag(sound).isSelected());
        assertEquals(volume, sound.getVolume(), 0.001f);
        player.setFocus(sound.getSoundResId());
        assertEquals(volume, player.getVolume(), 0.001f);
    }
}
