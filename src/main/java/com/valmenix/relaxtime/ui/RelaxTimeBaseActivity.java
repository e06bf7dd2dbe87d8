package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.FavorHelper;
import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundDataSource;

/**
 * Base of every screen. The screen's own layout goes into the primary container, which takes all
 * the height left by the secondary container below it, where the banner layout goes.
 */
public abstract class RelaxTimeBaseActivity extends MusicBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    /**
     * Inflates the screen's layout into the primary container.
     */
    public void setPrimaryContentView(int layoutResId) {
        ViewGroup primary = (ViewGroup) findViewById(R.id.primary_content);
        getLayoutInflater().inflate(layoutResId, primary);
    }

    /**
     * Inflates a layout, such as the banner, into the secondary container below the screen.
     */
    public void setSecondaryContentView(int layoutResId) {
        ViewGroup secondary = (ViewGroup) findViewById(R.id.secondary_content);
        getLayoutInflater().inflate(layoutResId, secondary);
    }

    /**
     * Registers the listener with both sound categories or, when listen is false, removes it.
     */
    static void listenToSounds(OnSoundDataChangeListener listener, boolean listen) {
        SoundDataSource source = SoundDataSource.instance();
        for (SoundDataSource.CategoryType type : new SoundDataSource.CategoryType[] {
                SoundDataSource.CategoryType.NATURAL_EFFECT, SoundDataSource.CategoryType.SOFT_MELODIES}) {
            if (listen) {
                source.getCategory(type).regDataChangeListener(listener);
            } else {
                source.getCategory(type).unRegDataChangeListener(listener);
            }
        }
    }

    /**
     * Selects and plays the favor of this name. An empty name plays nothing.
     */
    void playFavor(String name) {
        if (!TextUtils.isEmpty(name)) {
            FavorHelper helper = new FavorHelper(getApplicationContext());
            Favor favor = helper.getFavor(name);
            helper.close();
            selectFavor(favor);
        }
    }
}
