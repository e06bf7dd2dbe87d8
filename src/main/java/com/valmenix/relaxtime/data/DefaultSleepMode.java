/*
 * Static holders for the sleep modes, sleep phases, default mode and default phase. load starts a
 * MoodXmlLoader whenever any of these is null or empty. Until they are assigned, the getters
 * return null.
 */
package com.valmenix.relaxtime.data;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class DefaultSleepMode {

	static List modes = null;
	static List sleepPhases = null;
	static Mode defaultMode = null;
	static String defaultSleepPhase = null;
	

	public static List getModes() {
		return modes;
	}

	public static List getSleepPhases() {
		return sleepPhases;
	}

	public static Mode getDefaultMode() {
		return defaultMode;
	}

	public static String getDefaultSleepPhase() {
		return defaultSleepPhase;
	}
	
	public static void load(Context context) {

		if (modes == null || modes.isEmpty() || sleepPhases == null || sleepPhases.isEmpty() || defaultMode == null || TextUtils.isEmpty(defaultSleepPhase)) {
			MoodXmlLoader loader = new MoodXmlLoader(context);
			loader.execute();
		}
	}
}
