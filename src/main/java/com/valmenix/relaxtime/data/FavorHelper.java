/*
 * Reads and writes favors in favor.db through FavorDb. Each favor is a favor row holding its name.
 * Each of its sounds is a favor_raw row, keyed by that name, holding the sound's resource id and
 * volume. A sound row records which category each resource id belongs to. Loading reverses this:
 * favor rows first, then their raw rows, then each sound's category. Each stored id is then
 * matched against the in-memory category and copied with its stored volume. The name, not _id, is
 * what links the tables.
 */
package com.valmenix.relaxtime.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.valmenix.relaxtime.data.SoundDataSource.CategoryType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavorHelper {

    /**
     * These categories turn stored resource ids back into SoundData. The short constructor takes
     * them from the SoundDataSource singleton.
     */
    private SoundDataCategory naturalCategory;
    private SoundDataCategory softCategory;
    private FavorDb db;

    public FavorHelper(Context context) {
        this(context,
                SoundDataSource.instance().getCategory(CategoryType.NATURAL_EFFECT),
                SoundDataSource.instance().getCategory(CategoryType.SOFT_MELODIES));
    }

    public FavorHelper(Context context, SoundDataCategory naturalCategory, SoundDataCategory softCategory) {
        db = new FavorDb(context);
        this.naturalCategory = naturalCategory;
        this.softCategory = softCategory;

        // Seeding runs on every construction but inserts only when DefaultFavor.defaultFavors is
        // filled and both the favor and sound tables are empty. DefaultFavor.addDefaultFavors must
        // therefore run before the first helper is created.
        seedDefaultFavors();
    }

    private void seedDefaultFavors() {
        List favorList = DefaultFavor.defaultFavors;
        if (favorList == null || favorList.size() == 0) {
            return;
        }

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from favor", null);
        int favorCount = 0;
        if (cursor.moveToFirst()) {
            favorCount = cursor.getInt(0);
        }
        cursor.close();

        if (favorCount > 0) {
            return;
        }

        cursor = database.rawQuery("select count(*) from sound", null);
        int soundCount = 0;
        if (cursor.moveToFirst()) {
            soundCount = cursor.getInt(0);
        }
        cursor.close();

        // removeFavor leaves sound rows in place. Once any favor has been saved, deleting every
        // favor does not bring the defaults back.
        if (soundCount > 0) {
            return;
        }

        for (Object object : favorList) {
            addFavor((Favor)object);
        }
    }

    public void close() {
        db.close();
    }

    /**
     * All favor rows are read in _id order and the cursor is closed before any sounds are loaded.
     * An empty table gives an empty list.
     */
    public List getFavors() {
        List favorList = new ArrayList();

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id, name from favor order by _id asc", null);
        while (cursor.moveToNext()) {
            Favor favor = new Favor();
            favor.setId(cursor.getLong(0));
            favor.setName(cursor.getString(1));
            favorList.add(favor);
        }
        cursor.close();

        int count = favorList.size();
        if (count != 0) {
            for (Object object : favorList) {
                loadFavorSounds((Favor)object);
            }
        }

        return favorList;
    }

    /**
     * Returns null when no favor has this exact name. addFavor keeps names unique, so at most one
     * row matches.
     */
    public Favor getFavor(String name) {
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id, name from favor where name = ?", new String[] {name});
        Favor result = null;
        if (cursor.moveToFirst()) {
            result = new Favor();
            result.setId(cursor.getLong(0));
            result.setName(cursor.getString(1));
        }
        cursor.close();

        if (result != null) {
            loadFavorSounds(result);
        }

        return result;
    }

    /**
     * Works as an insert or update by name. A new name gets a favor row. An existing name keeps
     * its row and _id, but all of its sound rows are deleted and rewritten. For example, re-saving
     * a 3-sound favor with 2 sounds leaves 2 favor_raw rows. The favor's id field is not used.
     */
    public void addFavor(Favor favor) {
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from favor where name = ?", new String[] {favor.getName()});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        if (count <= 0) {
            database = db.getWritableDatabase();
            database.execSQL("insert into favor (name) values (?)", new Object[] {favor.getName()});
        } else {
            database = db.getReadableDatabase();
            cursor = database.rawQuery("select count(*) from favor_raw where favor_name = ?", new String[] {favor.getName()});
            count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();

            // The count check only skips a delete when there is nothing to delete.
            if (count > 0) {
                deleteFavorSounds(favor.getName());
            }
        }

        List naturalList = favor.getNaturalList();
        SoundData soundData;
        // A null or empty list adds no sound rows.
        if (naturalList != null && naturalList.size() > 0) {
            for (Object object : naturalList) {
                soundData = (SoundData)object;
                saveSoundEntry(favor, soundData, CategoryType.NATURAL_EFFECT);
            }
        }

        List softList = favor.getSoftList();
        if (softList != null && softList.size() > 0) {
            for (Object object : softList) {
                soundData = (SoundData)object;
                saveSoundEntry(favor, soundData, CategoryType.SOFT_MELODIES);
            }
        }
    }

    /**
     * The sound links are deleted before the favor row. Rows in the sound table stay.
     */
    public void removeFavor(String name) {
        deleteFavorSounds(name);
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("delete from favor where name = ?", new Object[] {name});
    }

    /**
     * A resource id gets its sound row only once, so the first category saved for it applies to
     * every later favor. A favor_raw row is added on every call, so a sound listed twice is stored
     * twice.
     */
    private void saveSoundEntry(Favor favor, SoundData soundData, CategoryType categoryType) {
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.rawQuery("select count(*) from sound where sound_res_id = ?", new String[] {String.valueOf(soundData.getSoundResId())});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        if (count <= 0) {
            database = db.getWritableDatabase();
            database.execSQL("insert into sound (sound_res_id, category) values (?, ?)", new Object[] {soundData.getSoundResId(), categoryType.getValue()});
        }

        database = db.getWritableDatabase();
        database.execSQL("insert into favor_raw (favor_name, sound_res_id, volume) values (?, ?, ?)", new Object[] {favor.getName(), soundData.getSoundResId(), soundData.getVolume()});
    }

    private void deleteFavorSounds(String name) {
        SQLiteDatabase database = db.getWritableDatabase();
        database.execSQL("delete from favor_raw where favor_name = ?", new Object[] {name});
    }

    private void loadFavorSounds(Favor favor) {
        String name = favor.getName();
        SQLiteDatabase database = db.getReadableDatabase();
        List rawList = new ArrayList();

        // Sorting by sound_res_id means the loaded lists follow resource-id order, not the order
        // in which sounds were added.
        Cursor cursor = database.rawQuery("select sound_res_id, volume from favor_raw where favor_name = ? order by sound_res_id asc", new String[] {name});
        while (cursor.moveToNext()) {
            Pair pair = new Pair(Long.valueOf(cursor.getLong(0)), Float.valueOf(cursor.getFloat(1)));
            rawList.add(pair);
        }
        cursor.close();

        int count = rawList.size();
        if (count != 0) {
            Pair pair;
            CategoryType categoryType;
            SoundDataCategory soundDataCategory;
            Iterator iterator = rawList.iterator();
            while (iterator.hasNext()) {
                pair = (Pair)iterator.next();
                cursor = database.rawQuery("select category from sound where sound_res_id = ?", new String[] {String.valueOf(pair.first)});
                // A sound with no row in the sound table is skipped.
                if (cursor.moveToFirst()) {
                    categoryType = CategoryType.getCategoryType(cursor.getInt(0));
                    soundDataCategory = null;
                    switch (categoryType) {
                        case NATURAL_EFFECT:
                            soundDataCategory = naturalCategory;
                            break;

                        case SOFT_MELODIES:
                            soundDataCategory = softCategory;
                            break;

                        default:
                            // The cursor is closed here because continue jumps past the close at
                            // the end of the loop.
                            cursor.close();
                            continue;
                    }

                    // The category is searched from the start for the stored id. A sound no longer
                    // present in the category is left out of the favor.
                    count = soundDataCategory.getCount();
                    for (int i = 0; i < count; i++) {
                        SoundData soundData = soundDataCategory.getData(i);
                        if (soundData.getSoundResId() == ((Long)pair.first).longValue()) {
                            // A new SoundData carries the stored volume, so the shared category
                            // entry keeps its own volume.
                            SoundData newSoundData = new SoundData(soundData.getNameResId(), soundData.getSoundResId(), soundData.getIconResId());
                            newSoundData.setVolume(((Float)pair.second).floatValue());
                            favor.addSoundData(newSoundData, categoryType);
                            break;
                        }
                    }
                }
                cursor.close();
            }
        }
    }

}
