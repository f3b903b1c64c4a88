/*
 * Each public method builds a shop path, and get or send records the request code and hands it to
 * ShopRequest with this controller as the callback. Success switches on the returned code, parses
 * the reply with ShopRequest.parseList or reads fields from a JSONObject, and calls the activity
 * cast to the screen that expects it: SearchLocationActivity for locations, AddaddressActivity for
 * countries and addresses, CheckoutActivity for slots and banks, OrderconfirmActivity for orders.
 * A mismatched activity throws ClassCastException when the reply arrives. Payment methods go to
 * the fragment passed in instead.
 */
package com.obvimex.controllers;

import android.app.Activity;

import com.android.volley.Request;
import com.obvimex.fragments.PaymentFragment;
import com.obvimex.model.AddressDetails;
import com.obvimex.model.BankListModel;
import com.obvimex.model.CountryModel;
import com.obvimex.model.DeliverySlotModel;
import com.obvimex.model.SearchLocationModel;
import com.obvimex.model.paymentMethod.PaymentInfo;
import com.obvimex.utils.MyApplication;
import com.obvimex.utils.ShopRequest;
import com.obvimex.utils.VolleyCallback;
import com.obvimex.view.AddaddressActivity;
import com.obvimex.view.CheckoutActivity;
import com.obvimex.view.OrderconfirmActivity;
import com.obvimex.view.SearchLocationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Location search, addresses, delivery slots, banks, payment methods and orders. Each reply is
 * handed back to the activity that made this controller. A failure goes to the failure callback
 * of the request last sent, since VolleyCallback's Failure carries no request code.
 */
public class CheckoutController implements VolleyCallback {
    /**
     * Codes sent with each request and returned to Success, which branches on them.
     */
    private static final int LOCATIONS = 1, LAT_LNG = 2, COUNTRIES = 3, ADD_ADDRESS = 4,
            DELIVERY_TIME = 5, BANK_LIST = 6, PAYMENT_METHODS = 7, PLACE_ORDER = 8;

    private Activity mActivity;
    /**
     * Set by getPaymentMethods before its request, so the reply has a fragment to go to.
     */
    private PaymentFragment mPaymentFragment;
    private int mRequestCode;

    public CheckoutController(Activity activity) {
        mActivity = activity;
    }

    /**
     * The query must arrive already URL-encoded; it is appended as is, unlike the other parameters
     * here.
     */
    public void fetchLocationData(String encodedQuery) {
        get("rest/V1/locations/search?query=" + encodedQuery, LOCATIONS);
    }

    public void fetchLatAndLng(String place) {
        get("rest/V1/locations/geocode?address=" + encode(place), LAT_LNG);
    }

    public void getCountries() {
        get("rest/V1/directory/countries", COUNTRIES);
    }

    public void addAddressCall(AddressDetails addressDetails, boolean isDefault) {
        send(Request.Method.POST, "rest/V1/addresses", addressBody(addressDetails, isDefault), ADD_ADDRESS);
    }

    public void getDeliveryTime(String zipCode) {
        get("rest/V1/deliveryslots?zip=" + encode(zipCode), DELIVERY_TIME);
    }

    public void getBankList() {
        get("rest/V1/banks", BANK_LIST);
    }

    public void getPaymentMethods(PaymentFragment fragment) {
        mPaymentFragment = fragment;
        get("rest/V1/paymentmethods", PAYMENT_METHODS);
    }

    public void placeOrder(JSONObject order) {
        send(Request.Method.POST, "rest/V1/orders", order, PLACE_ORDER);
    }

    /** The address as the shop takes it: its fields, with the default flag beside them. */
    static JSONObject addressBody(AddressDetails addressDetails, boolean isDefault) {
        try {
            // Gson writes the fields under their SerializedName keys, and the text is parsed back
            // so the flag can be added, giving for example
            // {"firstname":…,"city":…,"default_address":true}.
            JSONObject body = new JSONObject(MyApplication.getGsonInstance().toJson(addressDetails));
            body.put("default_address", isDefault);
            return body;
        } catch (JSONException e) {
            // Wrapped as unchecked so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    /** A query value in UTF-8, which every Java platform supports. */
    private static String encode(String value) {
        try {
            // Spaces become '+' and reserved signs are escaped, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void get(String path, int requestCode) {
        // Recorded before sending so a failure is routed to this request's callback.
        mRequestCode = requestCode;
        ShopRequest.get(mActivity, path, requestCode, this);
    }

    private void send(int method, String path, JSONObject body, int requestCode) {
        mRequestCode = requestCode;
        ShopRequest.send(mActivity, method, path, body, requestCode, this);
    }

    @Override
    public void Success(String result, int requestCode) {
        try {
            switch (requestCode) {
                case LOCATIONS:
                    ((SearchLocationActivity) mActivity).locationSuccess(ShopRequest.parseList(result, SearchLocationModel.class));
                    break;
                case LAT_LNG:
                    // The reply must hold lat, lng and address; a missing or mistyped one throws
                    // JSONException and ends in Failure.
                    JSONObject place = new JSONObject(result);
                    ((SearchLocationActivity) mActivity).latlngSuccess(place.getDouble("lat"), place.getDouble("lng"), place.getString("address"));
                    break;
                case COUNTRIES:
                    ((AddaddressActivity) mActivity).countrySuccess(ShopRequest.parseList(result, CountryModel.class));
                    break;
                case ADD_ADDRESS:
                    ((AddaddressActivity) mActivity).successResponse();
                    break;
                case DELIVERY_TIME:
                    JSONObject slots = new JSONObject(result);
                    ((CheckoutActivity) mActivity).deliveryTimeSuccess(ShopRequest.parseList(slots.getJSONArray("slots").toString(), DeliverySlotModel.class), slots.optString("message"));
                    break;
                case BANK_LIST:
                    ((CheckoutActivity) mActivity).bankListSuccess(ShopRequest.parseList(result, BankListModel.class));
                    break;
                case PAYMENT_METHODS:
                    mPaymentFragment.paymentMethodsSuccess(ShopRequest.parseList(result, PaymentInfo.class));
                    break;
                case PLACE_ORDER:
                    JSONObject order = new JSONObject(result);
                    ((OrderconfirmActivity) mActivity).orderSuccess(order.getString("order_id"), order.optString("payment_url"));
                    break;
            }
        } catch (JSONException e) {
            // Parse errors are reported through Failure, which routes them by mRequestCode rather
            // than by this reply's code.
            Failure(e.getMessage());
        }
    }

    @Override
    public void Failure(String result) {
        switch (mRequestCode) {
            case LOCATIONS:
            // Both location requests report to the same failure method.
            case LAT_LNG:
                ((SearchLocationActivity) mActivity).locationFailure(result);
                break;
            case COUNTRIES:
                ((AddaddressActivity) mActivity).countryFailure(result);
                break;
            case ADD_ADDRESS:
                ((AddaddressActivity) mActivity).failureResponse(result);
                break;
            case DELIVERY_TIME:
                ((CheckoutActivity) mActivity).deliveryTimeFailure(result);
                break;
            case BANK_LIST:
                ((CheckoutActivity) mActivity).bankListFailure(result);
                break;
            case PAYMENT_METHODS:
                mPaymentFragment.paymentMethodsFailure(result);
                break;
            case PLACE_ORDER:
                ((OrderconfirmActivity) mActivity).orderFailure(result);
                break;
        }
    }
}
