/*
 * Keeps the running Application in a static field, set in onCreate, and one shared Gson that the
 * app's parsing uses. getContext returns null until onCreate has run.
 */
package com.obvimex.utils;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

public class MyApplication extends Application {
    private static MyApplication sInstance;
    private static final Gson sGson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Gson getGsonInstance() {
        return sGson;
    }
}
