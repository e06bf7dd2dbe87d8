package com.valmenix.relaxtime.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.valmenix.relaxtime.R;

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
}
