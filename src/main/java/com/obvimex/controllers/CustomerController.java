/*
 * Each request records its code in mRequestCode and goes through ShopRequest with this controller
 * as the callback. Replies are cast to SingleSellerCategoriesActivity for categories and to
 * AddaddressActivity for the address, so the controller must be built with the matching activity.
 */
package com.obvimex.controllers;

import android.app.Activity;

import com.android.volley.Request;
import com.obvimex.model.AddressDetails;
import com.obvimex.utils.ShopRequest;
import com.obvimex.utils.VolleyCallback;
import com.obvimex.view.AddaddressActivity;
import com.obvimex.view.SingleSellerCategoriesActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A seller's categories and the update of a saved address, handed back to the activity that made
 * this controller.
 */
public class CustomerController implements VolleyCallback {
    private static final int SELLER_CATEGORIES = 1, ADDRESS_UPDATE = 2;

    private Activity mActivity;
    private int mRequestCode;

    public CustomerController(Activity activity) {
        mActivity = activity;
    }

    public void getSellerCategories(String sellerId) {
        mRequestCode = SELLER_CATEGORIES;
        // The seller id goes into the path unencoded, and the reply text is passed on unparsed.
        ShopRequest.get(mActivity, "rest/V1/sellers/" + sellerId + "/categories", SELLER_CATEGORIES, this);
    }

    public void addressUpdate(AddressDetails addressDetails, String idAddress, int storeId, int websiteId, boolean isDefault) {
        mRequestCode = ADDRESS_UPDATE;
        // Same body as a new address, with the store and website ids added, sent with PUT to the
        // address's own path.
        JSONObject body = CheckoutController.addressBody(addressDetails, isDefault);
        try {
            body.put("store_id", storeId);
            body.put("website_id", websiteId);
        } catch (JSONException e) {
            // If adding the ids fails, the body is sent without them.
            e.printStackTrace();
        }
        ShopRequest.send(mActivity, Request.Method.PUT, "rest/V1/addresses/" + idAddress, body, ADDRESS_UPDATE, this);
    }

    @Override
    public void Success(String result, int requestCode) {
        // Any code other than SELLER_CATEGORIES counts as the address update.
        if (requestCode == SELLER_CATEGORIES) {
            ((SingleSellerCategoriesActivity) mActivity).categorySuccess(result);
        } else {
            ((AddaddressActivity) mActivity).successResponse();
        }
    }

    @Override
    public void Failure(String result) {
        if (mRequestCode == SELLER_CATEGORIES) {
            ((SingleSellerCategoriesActivity) mActivity).categoryFailure(result);
        } else {
            ((AddaddressActivity) mActivity).failureResponse(result);
        }
    }
}
