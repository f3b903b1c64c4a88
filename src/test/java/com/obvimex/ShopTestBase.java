/*
 * Shared setup for tests that talk to the shop over HTTP. One ShopServer on a free local port is
 * kept in a static field so later tests reuse it. Before each test, the server's stored addresses
 * and orders are emptied and its URL is saved as the app's base_url. Helpers pump Robolectric's
 * main looper while replies arrive from other threads. They also tap list rows after forcing a
 * layout, and read an order screen's status text or its payment page. GeocoderShadow returns
 * whatever list a test puts in sAddresses.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.stubs.ShopServer;
import com.obvimex.utils.SharedPreference;
import com.obvimex.utils.TouchyWebView;
import com.obvimex.utils.WebViewController;
import com.obvimex.view.OrderconfirmActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in shop server, started once on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected static ShopServer sServer;
    protected Application app;

    /** The device's geocoder, answering every position with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        static List<Address> sAddresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the shared list itself for any position and any maxResults, so later changes
            // a test makes to it show in later calls.
            return sAddresses;
        }
    }

    @Before
    public void pointAppAtServer() throws IOException {
        // A new list each time, so addresses set by one test never carry into the next.
        GeocoderShadow.sAddresses = new ArrayList<>();
        if (sServer == null) {
            // Port 0 lets the system pick a free port; url() reports the one chosen.
            sServer = new ShopServer(0);
        }
        // The server outlives each test, so its records are cleared here. placed and paymentPage
        // read the first stored order and depend on this.
        sServer.addresses.clear();
        sServer.orders.clear();
        app = RuntimeEnvironment.getApplication();
        // Saved before any screen is built, so requests made during a screen's setup already go to
        // this server.
        SharedPreference.getInstance().saveConfigString("base_url", sServer.url());
    }

    protected void save(String key, String value) {
        SharedPreference.getInstance().saveString(app, key, value);
    }

    protected String saved(String key) {
        return SharedPreference.getInstance().getString(app, key);
    }

    /** Lets the main looper run until the condition holds, as replies arrive from Volley's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15 s limit is real time, since Volley's replies come from real threads. Each pass
        // runs the queued main-looper work and then checks the condition.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper, including response callbacks handed over
            // from Volley's threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short sleep gives the network threads time to move on before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static int rows(RecyclerView list) {
        // A list with no adapter counts as empty instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and taps its row at the position. */
    protected static void tapRow(RecyclerView list, int position) {
        // Without a layout, findViewHolderForAdapterPosition returns null. A position whose row
        // does not fit in the 4000 px height still gives null, and the click then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static String status(OrderconfirmActivity order) {
        return ((TextView) order.findViewById(R.id.order_status)).getText().toString();
    }

    protected String placed() {
        // Builds the text expected for the first order the server stored; LinkedHashMap keeps
        // insertion order.
        return "Your order " + sServer.orders.keySet().iterator().next() + " has been placed";
    }

    /** Places a web-paid order and returns the payment page's view once the page is loading. */
    protected TouchyWebView paymentPage(OrderconfirmActivity order) {
        TouchyWebView page = order.findViewById(R.id.payment_webview);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The page must load the payment_url the server returned, built from the stored order's
        // method code and number.
        assertEquals(sServer.url() + "payment/" + sServer.orders.values().iterator().next().get("paymentMethodCode").getAsString()
                + "?order=" + sServer.orders.keySet().iterator().next(), shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(shadowOf(page).getWebViewClient() instanceof WebViewController);
        return page;
    }

    protected static void returnTo(TouchyWebView page, String url) {
        ShadowWebView shadow = shadowOf(page);
        WebViewClient client = shadow.getWebViewClient();
        // Calls onPageFinished directly with the URL, as if the page had navigated there, without
        // loading anything.
        client.onPageFinished(page, url);
    }
}
