/*
 * Shows the sellers of one store group in a two-column grid. The seller list is not passed in the
 * intent; it is read as a JSON string stored in SharedPreference under "current_seller_list" and
 * parsed with Gson into SelletItemsModel objects. The group's heading comes from the
 * "store_group_name" intent extra. onCreate sets the toolbar title, hides the cart and search
 * icons and reports a screen name before initializedLayout builds the grid.
 */
package com.obvimex.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.SellerListGridItemsAdapter;
import com.obvimex.model.SelletItemsModel;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.CustomBackground;
import com.obvimex.utils.SharedPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/******************************************************************************************
 * @Todo Activity for displaying the sellers of a single store group
 ******************************************************************************************/
public class SingleGroupSellersActivity extends BaseActivity {

    private RecyclerView mSellerListVw;
    private PlaceholderTextView mGroupNameLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_group_sellers_activity_layout);
        initToolBar();
        sendGoogleAnalytics("Single Group Seller Screen");
        mToolbarTitle.setText(AppConstants.getTextString(SingleGroupSellersActivity.this,AppConstants.listOfStore));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mCartIcon.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        initializedLayout();
    }

    public void initializedLayout() {
        mSellerListVw = findViewById(R.id.single_group_seller_list_vw);
        mGroupNameLabel = findViewById(R.id.group_name_label);
        Type listType;
        Gson gson = new Gson();

        // An anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
        // needs to build SelletItemsModel objects rather than maps.
        listType = new TypeToken<ArrayList<SelletItemsModel>>() {
        }.getType();

        String mSellerListString = SharedPreference.getInstance().getString(SingleGroupSellersActivity.this, "current_seller_list");
        // The parsed list is handed straight to the adapter, so its order is the order in the
        // stored JSON.
        List<SelletItemsModel> sellerList = gson.fromJson(mSellerListString, listType);
        mSellerListVw.setLayoutManager(new GridLayoutManager(SingleGroupSellersActivity.this, 2));
        // The launching intent must carry extras, because getExtras() returns null without them
        // and this call would throw.
        CustomBackground.setTextPropertyWithColor(mGroupNameLabel, getIntent().getExtras().getString("store_group_name"), robotoBold, CustomBackground.mDarkGray);
        SellerListGridItemsAdapter mSellersAdapter = new SellerListGridItemsAdapter(SingleGroupSellersActivity.this, sellerList, robotoBold,false);
        mSellerListVw.setAdapter(mSellersAdapter);
    }
}
