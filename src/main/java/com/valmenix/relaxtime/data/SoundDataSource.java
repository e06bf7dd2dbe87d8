/*
 * Builds the two fixed sound categories once per process and hands the same SoundDataCategory
 * objects to every caller. Because the objects are shared, a selection or volume change made
 * through one reference is seen through all the others. CategoryType links the numbers stored in
 * favor.db to these categories, and getCategory turns a type into its category.
 */
package com.valmenix.relaxtime.data;

import com.valmenix.relaxtime.R;

/**
 * The two sound categories, shared by every screen through instance().
 */
public class SoundDataSource {

    /**
     * getValue() is the number stored in favor.db's sound.category column.
     */
    public enum CategoryType {
        /**
         * These numbers are stored in favor.db, so they must stay stable; changing 1 or 2 would
         * map rows already saved to a different category or to UNKNOWN.
         */
        NATURAL_EFFECT(1), SOFT_MELODIES(2), UNKNOWN(0);

        private int value;

        CategoryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * A number that matches no category gives UNKNOWN.
         */
        public static CategoryType getCategoryType(int value) {
            // Searches the three constants in turn; for example, 2 returns SOFT_MELODIES and 5
            // returns UNKNOWN.
            for (CategoryType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Created when the class loads, so instance() needs no locking and never returns null.
     */
    private static final SoundDataSource INSTANCE = new SoundDataSource();

    private SoundDataCategory naturalCategory;
    private SoundDataCategory softCategory;

    private SoundDataSource() {
        // The position in each array is the index that getData, isSelected and setSelected use.
        naturalCategory = new SoundDataCategory(R.string.category_natural_effect, new SoundData[] {
                new SoundData(R.string.sound_forest, R.raw.forest, R.drawable.sound_forest),
                new SoundData(R.string.sound_rain, R.raw.rain, R.drawable.sound_rain),
                new SoundData(R.string.sound_waves, R.raw.waves, R.drawable.sound_waves),
                new SoundData(R.string.sound_wind, R.raw.wind, R.drawable.sound_wind)
        });
        softCategory = new SoundDataCategory(R.string.category_soft_melodies, new SoundData[] {
                new SoundData(R.string.sound_reverie, R.raw.reverie, R.drawable.sound_reverie),
                new SoundData(R.string.sound_lullaby, R.raw.lullaby, R.drawable.sound_lullaby)
        });
    }

    public static SoundDataSource instance() {
        return INSTANCE;
    }

    /**
     * Returns null for UNKNOWN.
     */
    public SoundDataCategory getCategory(CategoryType type) {
        switch (type) {
            case NATURAL_EFFECT:
                return naturalCategory;

            case SOFT_MELODIES:
                return softCategory;

            default:
                return null;
        }
    }
}
