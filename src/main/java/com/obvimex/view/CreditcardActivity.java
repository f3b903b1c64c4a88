package com.obvimex.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * Telr takes the card on its own payment page, which OrderconfirmActivity shows for a method
 * paid on the web: this screen hands its extras on to it and closes.
 */
public class CreditcardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, OrderconfirmActivity.class).putExtras(getIntent()));
        finish();
    }
}
