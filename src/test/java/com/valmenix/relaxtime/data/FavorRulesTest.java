/*
 * Checks how the favourite store saves and upgrades data, and one selection rule of a sound
 * category, under Robolectric. Each test opens FavorHelper on the shared Application, writes
 * through addFavor or raw SQL, and reads back through getFavor or getFavors. Every helper it opens
 * is closed. The first test expects exactly the seeded favourite before it adds anything. The two
 * private builders at the end make SoundData and Favor values so a favourite can be described in
 * one line.
 */
package com.valmenix.relaxtime.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SoundDataSource.CategoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavorRulesTest {
    /**
     * Robolectric's application: FavorHelper uses it as its Context, and getDatabasePath resolves
     * favor.db under it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saving a name again replaces its sounds; the default favourite is seeded only once. */
    @Test
    public void resaveReplacesAndDefaultSeedsOnce() {
        // Opening the helper on an empty store seeds the default favourite, so the list holds
        // exactly one entry, named by R.string.favor_1, with forest as its natural sound and
        // reverie as its soft sound.
        FavorHelper helper = new FavorHelper(app);
        String seeded = app.getString(R.string.favor_1);
        List<?> favors = helper.getFavors();
        assertEquals(1, favors.size());
        Favor first = (Favor) favors.get(0);
        assertEquals(seeded, first.getName());
        assertEquals(R.raw.forest, ((SoundData) first.getNaturalList().get(0)).getSoundResId());
        assertEquals(R.raw.reverie, ((SoundData) first.getSoftList().get(0)).getSoundResId());

        // Both saves use the name Night. The second carries only waves at 0.6 and no soft sound,
        // so one natural sound and an empty soft list on read-back show that the earlier rain and
        // lullaby rows were replaced, not merged.
        helper.addFavor(favor("Night", sound(R.raw.rain, 0.2f), sound(R.raw.lullaby, 0.5f)));
        helper.addFavor(favor("Night", sound(R.raw.waves, 0.6f), null));
        Favor night = helper.getFavor("Night");
        assertEquals(1, night.getNaturalList().size());
        assertEquals(R.raw.waves, ((SoundData) night.getNaturalList().get(0)).getSoundResId());
        assertEquals(0.6f, ((SoundData) night.getNaturalList().get(0)).getVolume(), 0.001f);
        assertEquals(0, night.getSoftList().size());
        // A second helper on the same database must not seed again: the count 2 is the seeded
        // favourite plus Night.
        FavorHelper again = new FavorHelper(app);
        assertEquals(2, again.getFavors().size());
        again.close();

        // Both favourites are removed and the helper is closed before reopening, so a null for the
        // seeded name shows that seeding does not run again even when the store is empty.
        helper.removeFavor(seeded);
        helper.removeFavor("Night");
        helper.close();
        FavorHelper reopened = new FavorHelper(app);
        assertNull(reopened.getFavor(seeded));
        reopened.close();
    }

    /** Job 14 (favor.db): a version 1 database gains the volume column. */
    @Test
    public void upgradeFromVersionOneAddsVolume() {
        // Builds a version 1 favor.db by hand: the three tables without any volume column, one
        // favourite Old holding rain, and rain's category in sound. Setting version 1 before
        // closing makes FavorHelper upgrade the database when it opens.
        File path = app.getDatabasePath("favor.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table favor (_id integer primary key autoincrement, name text)");
        old.execSQL("create table favor_raw (_id integer primary key autoincrement, favor_name text, sound_res_id integer)");
        old.execSQL("create table sound (sound_res_id integer primary key, category integer)");
        old.execSQL("insert into favor (name) values ('Old')");
        old.execSQL("insert into favor_raw (favor_name, sound_res_id) values ('Old', " + R.raw.rain + ")");
        old.execSQL("insert into sound values (" + R.raw.rain + ", " + CategoryType.NATURAL_EFFECT.getValue() + ")");
        old.setVersion(1);
        old.close();

        // Opening runs the upgrade, and Old must still read back with rain in its natural list,
        // matching the NATURAL_EFFECT category given to rain in sound.
        FavorHelper helper = new FavorHelper(app);
        assertEquals(R.raw.rain, ((SoundData) helper.getFavor("Old").getNaturalList().get(0)).getSoundResId());
        // A save after the upgrade must keep its volume, which needs the added column: 0.3 is read
        // back within 0.001.
        helper.addFavor(favor("New", null, sound(R.raw.lullaby, 0.3f)));
        Favor saved = helper.getFavor("New");
        assertEquals(0.3f, ((SoundData) saved.getSoftList().get(0)).getVolume(), 0.001f);
        helper.close();
    }

    /** SoundDataCategory tells its listeners only when a selection really changes. */
    @Test
    public void categoryTellsOnlyRealChanges() {
        // One sound at index 0; the listener records only the selected flag of each notification.
        SoundDataCategory category = new SoundDataCategory(0, new SoundData[] {sound(R.raw.rain, 0.5f)});
        List<Boolean> told = new ArrayList<>();
        category.regDataChangeListener((data, selected) -> told.add(selected));
        // The state is set to true twice and then to false twice. Only the first call of each pair
        // changes it, so exactly [true, false] must be reported.
        for (boolean selected : new boolean[] {true, true, false, false}) {
            category.setSelected(0, selected);
        }
        assertEquals(Arrays.asList(true, false), told);
    }

    /**
     * Builds a SoundData for resId and sets its volume, so tests can check that the volume
     * survives a save.
     */
    private static SoundData sound(int resId, float volume) {
        SoundData sound = new SoundData(0, resId, 0);
        sound.setVolume(volume);
        return sound;
    }

    /**
     * Builds an unsaved Favor. A null natural or soft sound leaves that list empty, as the resave
     * of Night needs for its soft list.
     */
    private static Favor favor(String name, SoundData natural, SoundData soft) {
        Favor favor = new Favor();
        favor.setName(name);
        if (natural != null) {
            favor.getNaturalList().add(natural);
        }
        if (soft != null) {
            favor.getSoftList().add(soft);
        }
        return favor;
    }
}
