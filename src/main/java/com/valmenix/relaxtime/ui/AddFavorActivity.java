/*
 * Takes the sound lists passed as the "naturals" and "softs" extras, shows each sound as a row
 * through FavorListBuilder, and on the save click puts up a progress dialog before handing the
 * work to FavorSaveRunnable on BackgroundExecutor. The fields are package-visible and the runnable
 * is given the activity itself, so the lists, the name field and the dialog all live on this
 * object.
 */
package com.valmenix.relaxtime.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SoundData;

import java.util.ArrayList;

/**
 * Names the sounds chosen in MusicActivity and saves them as a favor in the background.
 */
public class AddFavorActivity extends RelaxTimeBaseActivity {

    ArrayList<SoundData> naturalFavors;
    ArrayList<SoundData> softFavors;
    EditText nameInput;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_add_favor);

        Intent intent = getIntent();
        // Both extras must be present: a missing one comes back null, and FavorListBuilder's loop
        // would then fail on it.
        naturalFavors = intent.getParcelableArrayListExtra("naturals");
        softFavors = intent.getParcelableArrayListExtra("softs");

        nameInput = (EditText) findViewById(R.id.add_favor_name);
        FavorListBuilder.buildList(getApplicationContext(),
                (LinearLayout) findViewById(R.id.add_favor_sound_list), naturalFavors, softFavors);
    }

    public void saveFavor(View view) {
        // FavorSaveRunnable dismisses the dialog and finishes the activity once the favor is
        // stored.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getText(R.string.add_favor_saving));
        // Back cannot close the dialog, so the screen stays blocked while the save runs.
        dialog.setCancelable(false);
        dialog.show();
        BackgroundExecutor.execute(new FavorSaveRunnable(this));
    }
}
