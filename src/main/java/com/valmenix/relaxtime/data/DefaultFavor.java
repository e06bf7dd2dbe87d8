/*
 * Holds the built-in favors in a static list. addDefaultFavors fills it with a single favor made
 * of two sounds, looked up by resource id in the given categories.
 */
package com.valmenix.relaxtime.data;

import android.content.Context;

import com.valmenix.relaxtime.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultFavor {

    public static final List defaultFavors;

    static {
        defaultFavors = new ArrayList();
    }

    public static void addDefaultFavors(Context context, SoundDataCategory natural, SoundDataCategory soft) {
        // Filling happens only while the list is empty, so repeated calls add no duplicates.
        if (defaultFavors == null || defaultFavors.size() <= 0) {
            Favor favor = new Favor();
            favor.setName(context.getString(R.string.favor_1));
            favor.addSoundData(R.raw.forest, natural, soft);
            favor.addSoundData(R.raw.reverie,natural ,soft);
            defaultFavors.add(favor);
        }
    }
}
