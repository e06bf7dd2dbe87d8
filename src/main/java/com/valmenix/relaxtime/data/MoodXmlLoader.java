/*
 * Reads the sleep_mode XML resource on a background thread into a SleepModeConfig, then on the
 * main thread copies its mode list, phase list and two defaults into static fields of
 * DefaultSleepMode. Each mood tag becomes a Mode filled from its data, color and default
 * attributes. Each phase tag yields the string in its data attribute. Both are appended to their
 * lists only when the matching end tag is reached.
 */
package com.valmenix.relaxtime.data;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.AsyncTask;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

final class MoodXmlLoader extends AsyncTask<Object, Object, SleepModeConfig> {
   private Context context;

    @SuppressWarnings("unchecked")
    @Override
    protected final SleepModeConfig doInBackground(Object[] params) {
        return parseConfig();
    }

    @Override
    protected final void onPostExecute(SleepModeConfig config) {
	super.onPostExecute(config);
	// Runs on the main thread. After a parse error the lists hold only what was read before it,
	// and a default is not set by the parse if no tag marked one.
	DefaultSleepMode.modes = config.modes;
	DefaultSleepMode.sleepPhases = config.sleepPhases;
	DefaultSleepMode.defaultMode = config.defaultMode;
	DefaultSleepMode.defaultSleepPhase = config.defaultSleepPhase;
    }

    public MoodXmlLoader(Context context) {
	this.context = context;
    }

    private SleepModeConfig parseConfig() {
	SleepModeConfig config = new SleepModeConfig();
	try {
	    XmlResourceParser parser = context.getResources().getXml(
		    R.xml.sleep_mode);
	    int eventType = parser.getEventType();
	    Mode mode = null;
	    String phase = null;
	    int count = 0;
	    config.modes = new ArrayList<Mode>();
	    config.sleepPhases = new ArrayList<String>();

	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_TAG:
		    String name = parser.getName();
		    if (name.equalsIgnoreCase("mood")) {
			mode = new Mode();
			count = parser.getAttributeCount();
			for (int i = 0; i < count; i++) {
			    name = parser.getAttributeName(i);
			    String value = parser.getAttributeValue(i);
			    if (name.equalsIgnoreCase("data")) {
				mode.setText(value);
			    } else if (name
				    .equalsIgnoreCase("color")) {
				// Color.parseColor throws on a malformed value, which ends the whole parse through
				// the catch below.
				mode.setColor(Color.parseColor(value));
			    } else if (name
				    .equalsIgnoreCase("default")) {
				// Boolean.valueOf is true only for "true" in any letter case, and if several moods
				// say true the last one wins.
				if (Boolean.valueOf(value).booleanValue()) {
				    config.defaultMode = mode;
				}
			    }
			}
		    } else if (name.equalsIgnoreCase("phase")) {
			count = parser.getAttributeCount();
			for (int i = 0; i < count; i++) {
			    name = parser.getAttributeName(i);
			    String value = parser.getAttributeValue(i);
			    if (name.equalsIgnoreCase("data")) {
				phase = value;
			    } else if (name
				    .equalsIgnoreCase("default")) {
				// The default phase is the phase read so far, so default must follow data in the
				// same tag or null is recorded.
				if (Boolean.valueOf(value).booleanValue()) {
				    config.defaultSleepPhase = phase;
				}
			    }
			}
		    }
		    break;
		case XmlPullParser.END_TAG:
		    name = parser.getName();
		    if (name.equalsIgnoreCase("mood")) {
			config.modes.add(mode);
			mode = null;
		    } else if (name.equalsIgnoreCase("phase")) {
			// A phase tag without a data attribute adds null, because phase is reset after each
			// end tag.
			config.sleepPhases.add(phase);
			phase = null;
		    }
		    break;
		}
		eventType = parser.next();
	    }
	    parser.close();
	} catch (Exception e) {
	    // Any failure is only logged, and the config is returned regardless.
	    LogUtil.printExceptionStackTrace(e);
	}
	return config;
    }
}
