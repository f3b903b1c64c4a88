package com.obvimex.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvimex.utils.SharedPreference;

/**
 * The launcher: opens a notification's deep link when given one, else the location search on
 * first run and the store groups once a store location is saved.
 */
public class SplashView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String latitude = SharedPreference.getInstance().getString(this, "store_latitude");
        if (url != null && url.trim().length() > 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (latitude.equals("empty") || latitude.trim().length() == 0) {
            startActivity(new Intent(this, SearchLocationActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
