package com.valmenix.relaxtime.ui;

/**
 * One app listed by MoreActivity: its icon, name, description and store package.
 */
final class AppEntry {

    final int iconResId;
    final int nameResId;
    final int descResId;
    final String packageName;

    AppEntry(int iconResId, int nameResId, int descResId, String packageName) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.descResId = descResId;
        this.packageName = packageName;
    }
}
