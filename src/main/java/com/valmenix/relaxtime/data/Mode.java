package com.valmenix.relaxtime.data;

import android.text.TextUtils;

/**
 * A mood: its text and the colour shown beside it.
 */
public class Mode {

    private String text;
    private int color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * A mode without text counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }
}
