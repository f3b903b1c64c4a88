/*
 * Builds an order JSON from the intent extras and the saved shipping and billing addresses, shows
 * the progress spinner and hands the JSON to CheckoutController.placeOrder. orderSuccess and
 * orderFailure take the result. An empty payment URL goes straight to the placed message;
 * otherwise the payment web view loads the URL with a WebViewController built from
 * mPaymentMethodCode. The gateway callbacks (webSuccessStatus, webFailureStatus, paypalfailure and
 * the razorPay pair) all end in showStatus. mOrderId is set in orderSuccess and read by the later
 * callbacks as the fallback order number.
 */
package com.obvimex.view;

import android.os.Bundle;
import android.view.View;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.controllers.CheckoutController;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.SharedPreference;
import com.obvimex.utils.TouchyWebView;
import com.obvimex.utils.WebViewController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places the order that CheckoutActivity.makeOrder() hands on, with the saved addresses. A method
 * paid offline shows the order placed at once; one paid on the shop's payment page shows that
 * page, and WebViewController reports the gateway's outcome back here.
 */
public class OrderconfirmActivity extends BaseActivity {
    /**
     * Holds the final message for every outcome, always written through showStatus.
     */
    private PlaceholderTextView mOrderStatus;
    private TouchyWebView mPaymentWebView;
    /**
     * mOrderId starts as "", so a success callback that arrives before orderSuccess shows an empty
     * number; mPaymentMethodCode is kept for the WebViewController.
     */
    private String mPaymentMethodCode, mOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderconfirm);
        initToolBar();
        sendGoogleAnalytics("Order Confirm Screen");
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.confirmText));
        mCartIcon.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        mOrderStatus = findViewById(R.id.order_status);
        mPaymentWebView = findViewById(R.id.payment_webview);

        Bundle bundle = getIntent().getExtras();
        mPaymentMethodCode = bundle.getString("paymentMethodCode");
        JSONObject order = new JSONObject();
        try {
            // A missing string extra is stored as "", so these seven keys are always present in
            // the order JSON.
            for (String key : new String[]{"paymentMethodCode", "paymentIdentifier", "paymentpromoCode",
                    "deliveryDate", "deliveryTime", "deliveryComment", "bankCode"}) {
                order.put(key, bundle.getString(key, ""));
            }
            // An absent extra gives getInt's default of 0.
            order.put("contactLessDelivery", bundle.getInt("contactLessDelivery"));
            for (String address : new String[]{"shippingAddress", "billingAddress"}) {
                String saved = SharedPreference.getInstance().getString(this, address);
                // "empty" is the value read back when the address was never saved; that key is
                // then left out of the order instead of sending an unparsable object.
                if (!saved.equals("empty")) {
                    order.put(address, new JSONObject(saved));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request; it is hidden in the offline branch of orderSuccess, in
        // orderFailure, or by the web view client once the payment page finishes.
        iOSProgressShow();
        new CheckoutController(this).placeOrder(order);
    }

    public void orderSuccess(String orderId, String paymentUrl) {
        mOrderId = orderId;
        if (paymentUrl.length() > 0) {
            // The progress stays up until WebViewController.onPageFinished hides it.
            mPaymentWebView.setVisibility(View.VISIBLE);
            // The gateway page needs JavaScript, so it is enabled before the URL is loaded.
            mPaymentWebView.getSettings().setJavaScriptEnabled(true);
            mPaymentWebView.setWebViewClient(new WebViewController(this, mPaymentMethodCode));
            mPaymentWebView.loadUrl(paymentUrl);
        } else {
            iOSProgressHide();
            webSuccessStatus(orderId);
        }
    }

    public void orderFailure(String message) {
        iOSProgressHide();
        showStatus(message);
    }

    /** The order is placed; a gateway that returns no number leaves the shop's own. */
    public void webSuccessStatus(String orderId) {
        // A blank gateway id falls back to the shop's number: for example, orderId " " trims to
        // length 0, so mOrderId set earlier in orderSuccess is shown instead.
        String number = orderId.trim().length() > 0 ? orderId : mOrderId;
        showStatus(String.format(AppConstants.getTextString(this, AppConstants.orderPlacedText), number));
    }

    public void webFailureStatus() {
        showStatus(AppConstants.getTextString(this, AppConstants.paymentFailedText));
    }

    public void paypalfailure(String messageKey) {
        showStatus(AppConstants.getTextString(this, messageKey));
    }

    public void razorPaySuccess(String params) {
        // The params are not read; the number shown is the one kept from orderSuccess.
        webSuccessStatus(mOrderId);
    }

    public void razorPayFailure() {
        webFailureStatus();
    }

    private void showStatus(String text) {
        // Hides the payment page so the status text is not covered by it.
        mPaymentWebView.setVisibility(View.GONE);
        mOrderStatus.setText(text);
    }
}
