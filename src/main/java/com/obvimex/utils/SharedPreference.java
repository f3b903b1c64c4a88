/*
 * Wraps one private preferences file, named by PREFS_NAME, behind a single shared instance with
 * typed save and read helpers. Every save uses commit, which writes synchronously and blocks the
 * caller until the write finishes. Every read returns a default for a missing key: "empty" for
 * strings, false for booleans and 0 for numbers. The config methods take their context from
 * MyApplication.getContext() instead of a parameter, but they read and write the same file.
 */
package com.obvimex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    public static final String PREFS_NAME = "OBVIMEX";
    /**
     * The instance is created eagerly when the class loads. The class keeps no state of its own,
     * so one instance serves all callers.
     */
    private static SharedPreference pref = new SharedPreference();

    public static SharedPreference getInstance() {
        return pref;
    }

    public void saveString(Context context, String key, String value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(Context context, String key) {

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored value of "empty" cannot be told apart from a missing key. Callers compare the
        // result against "empty" to test whether a key is absent.
        return preferences.getString(key, "empty");
    }

    /**
     * MyApplication.getContext() must return a usable context before any config method is called.
     */
    public void saveConfigString(String key, String value) {

        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getConfigString(String key) {

        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "empty");
    }


    public boolean getConfigStatus(String key) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getting boolean
        return preferences.getBoolean(key, false);
    }



    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getting boolean
        return preferences.getBoolean(key, false);
    }


    public void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The stored int is widened to long on return. Reading a key that was saved with a different
     * type throws ClassCastException.
     */
    public long getInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getting Integer
        return pref.getInt(key, 0);
    }

    public void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // getting long
        return pref.getLong(key, 0);
    }

    public void removeValue(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every key in the file at once, including fcm_token and customer_token, which other
     * code reads.
     */
    public void clearSharedPreference(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
