/*
 * One request asks the shop for store groups near the coordinates saved in preferences. A
 * non-empty JSON array reply is stored whole and SearchLocationActivity is told; an empty array, a
 * parse error or a request failure all reach its locationFailure. The activity must be a
 * SearchLocationActivity.
 */
package com.obvimex.controllers;

import android.app.Activity;

import com.obvimex.utils.AppConstants;
import com.obvimex.utils.SharedPreference;
import com.obvimex.utils.ShopRequest;
import com.obvimex.utils.VolleyCallback;
import com.obvimex.view.SearchLocationActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The store groups that serve the saved store location, each with its sellers.
 */
public class ProductsController implements VolleyCallback {
    private static final int GROUP_SELLER_LIST = 1;

    private Activity mActivity;

    public ProductsController(Activity activity) {
        mActivity = activity;
    }

    /** Saves the groups as "group_seller_list" for MainActivity, then reports success. */
    public void getGroupSellerList() {
        SharedPreference pref = SharedPreference.getInstance();
        // The saved coordinates are appended as plain text without encoding.
        ShopRequest.get(mActivity, "rest/V1/storegroups?lat=" + pref.getString(mActivity, "store_latitude")
                + "&lng=" + pref.getString(mActivity, "store_longitude"), GROUP_SELLER_LIST, this);
    }

    @Override
    public void Success(String result, int requestCode) {
        try {
            // An empty list means no store serves the place, reported with the noStore text.
            if (new JSONArray(result).length() == 0) {
                Failure(AppConstants.getTextString(mActivity, AppConstants.noStore));
                return;
            }
            // The raw reply text is saved, not a parsed copy.
            SharedPreference.getInstance().saveString(mActivity, "group_seller_list", result);
            ((SearchLocationActivity) mActivity).successData();
        } catch (JSONException e) {
            Failure(e.getMessage());
        }
    }

    @Override
    public void Failure(String result) {
        ((SearchLocationActivity) mActivity).locationFailure(result);
    }
}
