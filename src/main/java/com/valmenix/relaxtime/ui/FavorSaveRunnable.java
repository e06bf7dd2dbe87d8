/*
 * Builds a Favor from AddFavorActivity's name field and its natural and soft sound lists. It
 * writes the Favor through a FavorHelper opened with the two matching sound categories, then
 * leaves closing the screen to DismissAndFinishRunnable on the UI thread.
 */
package com.valmenix.relaxtime.ui;

import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.data.SoundDataSource;

final class FavorSaveRunnable implements Runnable {
    
    final AddFavorActivity activity;
    
    FavorSaveRunnable(AddFavorActivity addFavorActivity) {
        activity = addFavorActivity;
    }
    
    @Override
    public final void run() {
        Favor favor = new Favor();
        favor.setName(activity.nameInput.getText().toString());
        favor.setNaturalList(activity.naturalFavors);
        favor.setSoftList(activity.softFavors);
        FavorHelper helper = new FavorHelper(activity.getApplicationContext(), SoundDataSource
                .instance().getCategory(SoundDataSource.CategoryType.NATURAL_EFFECT),
                SoundDataSource.instance().getCategory(SoundDataSource.CategoryType.SOFT_MELODIES));
        helper.addFavor(favor);
        helper.close();
        // The helper is closed before the hand-off, so the screen finishes only after the write
        // has returned.
        activity.runOnUiThread(new DismissAndFinishRunnable(this));
    }
}
