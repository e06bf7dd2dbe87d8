/*
 * Drives the sound-mixing screen: two panels of sound icons, one per SoundDataSource category,
 * with each icon tagged with its SoundData. Selecting or deselecting an icon flips both the view
 * and the data selection. It also passes the sound's resource id and volume to the playback
 * service through the MusicBaseActivity wrappers. playingCount tracks how many sounds are loaded,
 * so playback stops when it falls to zero. Whether the player was running is saved to shared
 * preferences on destroy and replayed with a fade-in once the service is bound. Random, clear,
 * play and favor buttons change the selection in bulk or move it to and from the favor screens.
 */
package com.valmenix.relaxtime.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.Favor;
import com.valmenix.relaxtime.data.OnSoundDataChangeListener;
import com.valmenix.relaxtime.data.SoundData;
import com.valmenix.relaxtime.data.SoundDataCategory;
import com.valmenix.relaxtime.data.SoundDataSource;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class MusicActivity extends RelaxTimeBaseActivity implements View.OnClickListener {
    /**
     * Panels are created in onCreate, and their icon views are added later in onPostCreate.
     */
    SoundCategoryHolder naturalPanel;
    SoundCategoryHolder softPanel;

    private ImageView playPauseIcon;
    private SeekBar volumeSeekBar;

    private SharedPreferences preferences;
    /**
     * Registered with the categories in onPostCreate and unregistered in onDestroy.
     */
    private OnSoundDataChangeListener naturalListener = new NaturalSoundListener(this);
    private OnSoundDataChangeListener softListener = new SoftSoundListener(this);

    /*
     * Apply a selection change of a sound to the player and to its view.
     */
    static void applySoundSelection(MusicActivity activity, SoundData sound, boolean selected,
            SoundCategoryHolder panel) {
        // Runs the same player steps as onClick, but the new state comes from the selected
        // argument and the icon is found by its SoundData tag. For that lookup, sound must be the
        // same object the view was tagged with in onPostCreate.
        if (selected) {
            activity.addResIdWithVolume(sound.getSoundResId(), sound.getVolume());
            activity.setFocus(sound.getSoundResId());
            activity.updateVolumeBar();
            activity.playingCount++;
            activity.start();
        } else {
            activity.removeResId(sound.getSoundResId());
            activity.updateVolumeBar();
            activity.playingCount--;
            // Playback stops only when the last loaded sound is removed; removing one of several
            // keeps the rest playing.
            if (activity.playingCount == 0) {
                activity.stop();
            }
        }
        activity.updatePlayPauseIcon();
        panel.soundContainer.findViewWithTag(sound).setSelected(selected);
    }

    /*
     * Update the play pause icon according to the play pause status.
     */
    final void updatePlayPauseIcon() {
        // isStarted() is false while no service is bound, so the play icon shows until binding
        // completes.
        boolean isStarted = isStarted();
        LogUtil.d("xxx", "updatePlayPause, isStarted = " + isStarted);
        playPauseIcon.setImageResource(isStarted ? R.drawable.activity_music_menu_pause
                : R.drawable.activity_music_menu_play);
    }

    /*
     * Update the volume seekbar.
     */
    final void updateVolumeBar() {
        boolean hasFocus = hasFocus();
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        volumeSeekBar.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        if (hasFocus) {
            // The volume is scaled by 100 for the bar's progress, so 0.5 becomes 50.
            volumeSeekBar.setProgress((int) (MusicActivity.this.getVolume() * 100));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_music);

        // init defaults
        preferences = getSharedPreferences("RelaxTimerDefaults", MODE_PRIVATE);
        
        playPauseIcon = (ImageView) findViewById(R.id.activity_music_menu_play);
        volumeSeekBar = (SeekBar) findViewById(R.id.activity_music_volume_bar);

        // MusicBaseActivity.selectFavor looks up these same two category types.
        SoundDataCategory naturalSounds = SoundDataSource.instance().getCategory(
                SoundDataSource.CategoryType.NATURAL_EFFECT);
        SoundDataCategory softSounds = SoundDataSource.instance().getCategory(
                SoundDataSource.CategoryType.SOFT_MELODIES);

        naturalPanel = new SoundCategoryHolder(MusicActivity.this,
                findViewById(R.id.activity_music_halfscreen_top), naturalSounds);
        softPanel = new SoundCategoryHolder(MusicActivity.this,
                findViewById(R.id.activity_music_halfscreen_bottom), softSounds);

        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(MusicActivity.this));

        // set random icon
        ImageView randomIcon = (ImageView) findViewById(R.id.activity_music_menu_random);
        int[] randomIcons = {
                R.drawable.activity_music_menu_random1, R.drawable.activity_music_menu_random2,
                R.drawable.activity_music_menu_random3, R.drawable.activity_music_menu_random4,
                R.drawable.activity_music_menu_random5, R.drawable.activity_music_menu_random6,
                R.drawable.activity_music_menu_random7
        };
        // Picks one of the seven icons at random each time the activity is created.
        int index = new Random().nextInt(randomIcons.length);
        randomIcon.setImageResource(randomIcons[index]);

        randomIcon.setOnClickListener(new RandomButtonListener(MusicActivity.this));

        // hide the promotion view if the promoted app is already installed
        RelativeLayout photorEditLayout = (RelativeLayout) findViewById(R.id.activity_music_promo_photoreditor);
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
            // the promotion at its layout height; otherwise setting the height to 0 collapses it.
            pm.getPackageInfo("com.loopvideo.reverse.video.editor", PackageManager.GET_ACTIVITIES);
            photorEditLayout.getLayoutParams().height = 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // create soft sound views
        softPanel.category.regDataChangeListener(softListener);
        softPanel.titleView.setText(softPanel.category.getNameResId());
        LayoutInflater inflater = getLayoutInflater();
        // Soft sounds go into the container one icon per view, in category order.
        int softCount = softPanel.category.getCount();
        for (int i = 0; i < softCount; i++) {
            SoundData sound = softPanel.category.getData(i);
            View soundView = inflater.inflate(R.layout.activity_music_item_single, softPanel.soundContainer,
                    false);
            IconTextHolder holder = new IconTextHolder(soundView);
            holder.icon.setImageResource(sound.getIconResId());
            // onClick casts this tag on the icon, not on its row, back to SoundData, and
            // findViewWithTag later finds the icon by it.
            holder.icon.setTag(sound);
            holder.icon.setOnClickListener(MusicActivity.this);
            holder.name.setText(sound.getNameResId());
            softPanel.soundContainer.addView(soundView);
        }

        // create natural sound views
        naturalPanel.category.regDataChangeListener(naturalListener);
        naturalPanel.titleView.setText(naturalPanel.category.getNameResId());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screens taller than 800 pixels stack the natural sounds two per column.
        boolean isBig = dm.heightPixels > 800;

        inflater = getLayoutInflater();
        int count = naturalPanel.category.getCount();
        // sounds are handled in pairs, stacked vertically on big screens
        for (int i = 0; i < count; i += 2) {
            // Example with five sounds on a big screen: i=0 and i=2 each add a vertical pair, and
            // i=4 is the last, so sound 4 is added alone. On a small screen all five are added one
            // by one in order.
            SoundData sound1 = naturalPanel.category.getData(i);
            View soundView1 = inflater.inflate(R.layout.activity_music_item_single,
                    naturalPanel.soundContainer, false);
            IconTextHolder holder1 = new IconTextHolder(soundView1);
            holder1.icon.setImageResource(sound1.getIconResId());
            holder1.icon.setTag(sound1);
            holder1.icon.setOnClickListener(MusicActivity.this);
            holder1.name.setText(sound1.getNameResId());

            boolean isLast = i == count - 1;

            // On a big screen the first sound of a pair waits to be added with its partner, unless
            // it is the odd one out at the end.
            if (isBig == false || isLast == true) {
                naturalPanel.soundContainer.addView(soundView1);
            }

            if (isLast == true) {
                break;
            }

            SoundData sound2 = naturalPanel.category.getData(i + 1);
            View soundView2 = inflater.inflate(R.layout.activity_music_item_single,
                    naturalPanel.soundContainer, false);
            IconTextHolder holder2 = new IconTextHolder(soundView2);
            holder2.icon.setImageResource(sound2.getIconResId());
            holder2.icon.setTag(sound2);
            holder2.icon.setOnClickListener(MusicActivity.this);
            holder2.name.setText(sound2.getNameResId());

            if (isBig) {
                // The pair is wrapped in a new vertical LinearLayout, so the two sounds share one
                // slot in the container.
                LinearLayout doubleSoundView = new LinearLayout(MusicActivity.this);
                doubleSoundView.setOrientation(LinearLayout.VERTICAL);
                doubleSoundView.addView(soundView1);
                doubleSoundView.addView(soundView2);
                naturalPanel.soundContainer.addView(doubleSoundView);
            } else {
                naturalPanel.soundContainer.addView(soundView2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy(), which in MusicBaseActivity unbinds the service;
        // onServiceBound reads this flag on the next bind.
        preferences.edit().putBoolean("isPlayerStarted", isStarted()).apply();
        naturalPanel.category.unRegDataChangeListener(naturalListener);
        softPanel.category.unRegDataChangeListener(softListener);
        super.onDestroy();
    }

    /**
     * Number of selected sounds loaded into the player; reset and recounted in onServiceBound.
     */
    int playingCount;
    /**
     * Only written by onClick.
     */
    SoundData lastSelectedSound;

    @Override
    protected final void onServiceBound() {
        super.onServiceBound();

        // Counting again from zero makes playingCount match the data model's current selection
        // rather than any earlier value.
        playingCount = 0;
        restorePanelSelection(naturalPanel);
        restorePanelSelection(softPanel);

        // slowEnlargeVolume sets the volume rate to 0 before start, so resumed playback fades in
        // instead of starting at full level.
        if (preferences.getBoolean("isPlayerStarted", false)) {
            slowEnlargeVolume();
            start();
        }

        updatePlayPauseIcon();
    }

    private void restorePanelSelection(SoundCategoryHolder panel) {
        int count = panel.category.getCount();
        for (int i = 0; i < count; i++) {
            SoundData sound = panel.category.getData(i);
            if (sound.isSelected()) {
                addResIdWithVolume(sound.getSoundResId(), sound.getVolume());
                playingCount++;
            }
            // Every sound in the category is looked up, so each one needs an icon tagged in
            // onPostCreate; unselected sounds have their views reset to unselected.
            View soundView = panel.soundContainer.findViewWithTag(sound);
            soundView.setSelected(sound.isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        SoundData sound = (SoundData) v.getTag();

        // whether the sound was selected
        boolean isSelected = v.isSelected();
        // The view's state before the tap decides the direction: an unselected icon adds its sound
        // and a selected one removes it.
        v.setSelected(!isSelected);
        sound.setSelected(!isSelected);

        if (isSelected == false) {
            // if unselected, add to player
            addResIdWithVolume(sound.getSoundResId(), sound.getVolume());
            // The newly added sound gets the focus, which updateVolumeBar then checks through
            // hasFocus().
            setFocus(sound.getSoundResId());
            lastSelectedSound = sound;
            playingCount++;
            start();
            updateVolumeBar();
        } else {
            removeResId(sound.getSoundResId());
            updateVolumeBar();
            playingCount--;
            if (playingCount == 0) {
                stop();
            }
        }

        updatePlayPauseIcon();
    }

    public void play(View v) {
        // play or pause
        if (isStarted()) {
            // Uses pause, not stop; onClick calls stop only when the last sound is removed.
            pause();
        } else {
            start();
        }

        updatePlayPauseIcon();
    }

    public void random(View view) {
        naturalPanel.clear();
        softPanel.clear();
        // Seeded from the current time, and the same Random feeds both panels.
        Random random = new Random(System.currentTimeMillis());

        // select 2-3 natural sounds
        selectRandomSounds(naturalPanel.category, random, 2, 3);

        // select 1 soft sound
        selectRandomSounds(softPanel.category, random, 1, 1);

        start();
        updatePlayPauseIcon();
    }

    public void clear(View v) {
        naturalPanel.clear();
        softPanel.clear();
        updatePlayPauseIcon();
    }

    private static void selectRandomSounds(SoundDataCategory category, Random random, int min,
            int max) {
        // For min 2 and max 3 this is 2 + nextInt(2), giving 2 or 3; when min equals max, nextInt
        // is skipped.
        int select = min == max ? min : min + random.nextInt(max - min + 1);
        while (select > 0) {
            // Indices that are already selected are drawn again without counting, so the loop ends
            // only after select new distinct indices have been marked.
            int index = random.nextInt(category.getCount());
            if (category.isSelected(index) == false) {
                category.setSelected(index, true);
                select--;
            }
        }
    }

    public void addFavor(View view) {
        // get selected sounds
        ArrayList<SoundData> naturals = getSelectedSounds(naturalPanel.category);
        // Both lists keep category order and are empty when nothing is selected in that panel.
        ArrayList<SoundData> softs = getSelectedSounds(softPanel.category);
        if (naturals.size() == 0 && softs.size() == 0) {
            // no selected sounds
            Toast.makeText(MusicActivity.this,
                    R.string.no_selected_sound_hint_message_when_save_favor, Toast.LENGTH_LONG)
                    .show();
        } else {
            // save current selection as a favor
            Intent intent = new Intent(getApplicationContext(), AddFavorActivity.class);
            intent.putParcelableArrayListExtra("naturals", naturals);
            intent.putParcelableArrayListExtra("softs", softs);
            startActivity(intent);
        }
    }

    private static ArrayList<SoundData> getSelectedSounds(SoundDataCategory category) {
        ArrayList<SoundData> selectedList = new ArrayList<SoundData>();
        for (int i = 0; i < category.getCount(); i++) {
            if (category.isSelected(i)) {
                selectedList.add(category.getData(i));
            }
        }
        return selectedList;
    }

    public void favorList(View view) {
        Intent intent = new Intent(getApplicationContext(), SelectFavorActivity.class);
        // false hides the top row in SelectFavorActivity that clears the favor; that activity's
        // default is true.
        intent.putExtra("is_show_not_use_favor", false);
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(intent, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing or null favor extra leaves the current selection untouched.
            Favor favor = data.getParcelableExtra("favor");
            if (favor != null) {
                // selectFavor in MusicBaseActivity reselects both categories from the favor and
                // starts playback.
                selectFavor(favor);
                updatePlayPauseIcon();
            }
        } else {
            // Other request codes and cancelled results go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
