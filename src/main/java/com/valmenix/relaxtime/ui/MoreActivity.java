/*
 * Shows a list of other apps whose rows each open a store details page when tapped, plus feedback
 * and share actions sent as plain-text ACTION_SEND intents. onPostCreate fills the list from the
 * static entries and tags each row view with its AppEntry, so the single onClick handler reads the
 * package name back from whichever view was tapped.
 */
package com.valmenix.relaxtime.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.util.LogUtil;

public class MoreActivity extends RelaxTimeBaseActivity implements View.OnClickListener {
    // @formatter:off
    private static final AppEntry APP_ENTRIES[] = new AppEntry[] {
        new AppEntry(R.drawable.app_icon_babyrelax,
                R.string.baby_relax, R.string.baby_relax_desc, "com.valmenix.babyrelax"),
        new AppEntry(R.drawable.app_icon_pillbox,
                R.string.my_pill_box, R.string.my_pill_box_desc, "com.valmenix.mypillbox"),
        new AppEntry(R.drawable.app_icon_shopping_list,
                R.string.shopping_list, R.string.shopping_list_desc, "com.valmenix.shoppinglist")
    };
    
    /**
     * Listed first, and only when the running package name matches the check in onPostCreate.
     */
    private static final AppEntry RELAX_APP_ENTRY = new AppEntry(R.drawable.app_icon_official, 
            R.string.relax_time_pro, R.string.relax_time_pro_desc, "com.valmenix.relaxtime.release");
    // @formatter:on

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPrimaryContentView(R.layout.activity_more);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        LinearLayout parent = (LinearLayout) findViewById(R.id.activity_more_app_list);
        LayoutInflater inflater = getLayoutInflater();

        // When the running package name equals this fixed name, the extra entry goes at the top,
        // followed by its own separator.
        if (TextUtils.equals(getPackageName(), "com.valmenix.relaxtime")) {
            parent.addView(createAppView(inflater, parent, RELAX_APP_ENTRY));
            // The two-argument inflate attaches the separator to parent itself, so its return
            // value is not needed.
            inflater.inflate(R.layout.activity_more_app_list_separator, parent);
        }
        
        // Array order decides row order; for three entries, separators follow indices 0 and 1 but
        // never the last.
        for (int i = 0; i < APP_ENTRIES.length; i++) {
            AppEntry entry = APP_ENTRIES[i];
            parent.addView(createAppView(inflater, parent, entry));

            // With the extra row on top, this gives four rows and three separators.
            if (i != APP_ENTRIES.length - 1) {
                inflater.inflate(R.layout.activity_more_app_list_separator, parent);
            }
        }
    }

    private View createAppView(LayoutInflater inflater, ViewGroup parent, AppEntry entry) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // view.
        View appView = inflater.inflate(R.layout.activity_more_app_item, parent, false);
        ((ImageView) appView.findViewById(R.id.app_icon)).setImageResource(entry.iconResId);
        ((TextView) appView.findViewById(R.id.app_name)).setText(entry.nameResId);
        ((TextView) appView.findViewById(R.id.app_desc)).setText(entry.descResId);
        // The tag is the only link from a clicked row back to its entry.
        appView.setTag(entry);
        appView.setOnClickListener(this);
        return appView;
    }
    
    @Override
    public void onClick(View v) {
        AppEntry entry = (AppEntry) v.getTag();
        Uri uri = Uri.parse("market://details?id=" + entry.packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the market URI, startActivity throws ActivityNotFoundException, which
        // is only logged, so the tap does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }
    

    public void feedback(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_feedback));
        intent.setType("text/plain");
        startActivity(intent);
    }
    
    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_share));
        // The shared text is a market URI for the running package, so it points to whichever build
        // is installed.
        intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }
}
