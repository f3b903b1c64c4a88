/*
 * Holds the app's colours as hex strings and applies them to views. The text setters build on each
 * other: setTextProperties sets text and typeface, setTextPropertyWithColor adds a colour, and the
 * button styles add a background. Every background comes from shape, which makes a fresh rounded
 * GradientDrawable from a fill and a border colour.
 */
package com.obvimex.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The app's colours, and the styling every screen applies to its texts, buttons and dialogs.
 */
public class CustomBackground {
    /**
     * Each colour is parsed by Color.parseColor on every use. Any colour string passed in must be
     * in a format it accepts, such as #RRGGBB, or parseColor throws IllegalArgumentException.
     */
    public static final String mThemeColor = "#1E7B4F";
    public static final String mThemeColor1 = "#2E9E68";
    public static final String mDarkGray = "#333333";
    public static final String mDKGrayColor = "#555555";
    public static final String mLGrayColor = "#AAAAAA";
    public static final String mBlackGrey = "#444444";
    public static final String mWhiteColor = "#FFFFFF";
    public static final String mBlackColor = "#000000";
    public static final String mYellowColor = "#F2B705";
    public static final String mRedColor = "#D32F2F";

    /**
     * GradientDrawable takes the corner radius in pixels, not dp, so corners look smaller on
     * denser screens. The 2-pixel stroke in shape works the same way.
     */
    private static final int RADIUS = 8;

    public static void setTextProperties(TextView textView, String text, Typeface typeface) {
        textView.setText(text);
        textView.setTypeface(typeface);
    }

    public static void setTextPropertyWithColor(TextView textView, String text, Typeface typeface, String color) {
        setTextProperties(textView, text, typeface);
        textView.setTextColor(Color.parseColor(color));
    }

    /** A filled button in the theme colour with white text. */
    public static void setTextBackground(TextView textView, String text, Typeface typeface) {
        // White text, with the fill and border both in the theme colour, so the border does not
        // show.
        setTextPropertyWithColor(textView, text, typeface, mWhiteColor);
        textView.setBackground(shape(mThemeColor, mThemeColor));
    }

    /** The same filled button in the second theme colour (the checkout's proceed control). */
    public static void setTextBackground1(TextView textView, String text, Typeface typeface) {
        setTextPropertyWithColor(textView, text, typeface, mWhiteColor);
        textView.setBackground(shape(mThemeColor1, mThemeColor1));
    }

    /** An outlined button: white inside, a border in the given colour. */
    public static void setCancelButtonBackground(TextView textView, String color) {
        // Only the background changes; the caller sets the text, typeface and text colour.
        textView.setBackground(shape(mWhiteColor, color));
    }

    public static void setCheckBoxColor(CompoundButton checkBox, String text, Typeface typeface) {
        setTextPropertyWithColor(checkBox, text, typeface, mDarkGray);
        // Tints the check box square itself in the theme colour, while the label stays dark grey.
        checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(mThemeColor)));
    }

    public static void setDialogBackground(View view) {
        view.setBackground(shape(mWhiteColor, mWhiteColor));
    }

    public static void setEditTextBackground(EditText editText, Typeface typeface) {
        editText.setTypeface(typeface);
        editText.setTextColor(Color.parseColor(mDarkGray));
        // White field with a light grey border, with the text in dark grey.
        editText.setBackground(shape(mWhiteColor, mLGrayColor));
    }

    public static void setDateTextBackground(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor(mDarkGray));
        // Same look as an edit field, but with the border in the second theme colour.
        textView.setBackground(shape(mWhiteColor, mThemeColor1));
    }

    /**
     * A new drawable is built on each call, so views never share one and mutating one view's
     * background leaves the others alone.
     */
    private static GradientDrawable shape(String fill, String border) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fill));
        drawable.setStroke(2, Color.parseColor(border));
        drawable.setCornerRadius(RADIUS);
        return drawable;
    }
}
