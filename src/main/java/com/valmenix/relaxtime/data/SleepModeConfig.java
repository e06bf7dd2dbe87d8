package com.valmenix.relaxtime.data;

import java.util.List;

/**
 * What MoodXmlLoader reads from sleep_mode.xml: the moods, the phases, the default mood and the
 * default phase.
 */
final class SleepModeConfig {
    List modes;
    List sleepPhases;
    Mode defaultMode;
    String defaultSleepPhase;
}
