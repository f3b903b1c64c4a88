/*
 * Places orders through OrderconfirmActivity against the ShopServer that ShopTestBase prepares,
 * one test per payment path. The paths are an offline method, return pages from the paytm,
 * razorpay and paypal_express payment pages, and a method the server refuses. Web-paid tests let
 * paymentPage wait for the page to load. They then fake the return by passing a result URL to the
 * page's WebViewClient, and read the outcome from the order status text.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.obvimex.utils.TouchyWebView;
import com.obvimex.view.OrderconfirmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderJobTest extends ShopTestBase {

    /**
     * Saves a billing address, then starts the screen with the payment method passed as both
     * paymentMethodCode and paymentIdentifier.
     */
    private OrderconfirmActivity order(String method) {
        save("billingAddress", "{\"firstname\":\"Ann\",\"city\":\"Dubai\"}");
        Intent intent = new Intent(app, OrderconfirmActivity.class).putExtra("paymentMethodCode", method)
                .putExtra("paymentIdentifier", method).putExtra("deliveryDate", "2026-12-20").putExtra("deliveryTime", "09:00 - 12:00");
        return Robolectric.buildActivity(OrderconfirmActivity.class, intent).setup().get();
    }

    @Test
    public void anOfflineMethodShowsTheOrderNumber() {
        OrderconfirmActivity order = order("cashondelivery");
        // The order is sent over HTTP from other threads, so the test waits until the server holds
        // it and the status text is filled.
        waitFor(() -> !sServer.orders.isEmpty() && status(order).length() > 0);
        assertEquals(placed(), status(order));
        // The delivery date handed to the screen must reach the server inside the order body.
        assertEquals("2026-12-20", sServer.orders.values().iterator().next().get("deliveryDate").getAsString());
    }

    @Test
    public void paytmReturnsSuccessOrFailureFromItsPage() {
        OrderconfirmActivity order = order("paytm");
        TouchyWebView page = paymentPage(order);
        // The number is read from the server because the server assigns it from a counter.
        String number = sServer.orders.keySet().iterator().next();
        returnTo(page, "https://www.shop.example/paytm/Standard/Mobileresponse?paytmMobileSuccess=" + number + "&STATUS=TXN_SUCCESS");
        assertEquals(placed(), status(order));

        // Clearing the stored orders lets paymentPage and placed, which read the first stored
        // order, see the second order.
        sServer.orders.clear();
        OrderconfirmActivity failed = order("paytm");
        returnTo(paymentPage(failed), "https://www.shop.example/paytm/Standard/Mobileresponse?paytmMobileFailure=1");
        assertEquals(app.getString(R.string.paymentFailedText), status(failed));
    }

    @Test
    public void razorpayReturnsSuccessOrFailureFromItsPage() {
        OrderconfirmActivity order = order("razorpay");
        returnTo(paymentPage(order), "https://www.shop.example/mobirazorpay/index/mobileresponse/?mobileSuccess=true&razorpay_payment_id=pay_1");
        assertEquals(placed(), status(order));

        sServer.orders.clear();
        OrderconfirmActivity failed = order("razorpay");
        returnTo(paymentPage(failed), "https://www.shop.example/mobirazorpay/index/mobileresponse/?mobileFailure=true");
        assertEquals(app.getString(R.string.paymentFailedText), status(failed));
        // After a failed payment the payment page must be hidden again.
        assertEquals(View.GONE, failed.findViewById(R.id.payment_webview).getVisibility());
    }

    @Test
    public void paypalReportsAFailureFromItsPage() {
        OrderconfirmActivity failed = order("paypal_express");
        returnTo(paymentPage(failed), "https://www.shop.example/paypal/express/mobileresponse?mobileFailure=1");
        assertEquals(app.getString(R.string.paypalPaymentFailure), status(failed));
    }

    @Test
    public void aRefusedOrderShowsTheShopsMessage() {
        OrderconfirmActivity order = order("giftcard");
        waitFor(() -> status(order).length() > 0);
        // The status must show, word for word, the 400 message the server sends for a method it
        // does not list.
        assertEquals("Unknown payment method giftcard", status(order));
    }
}
