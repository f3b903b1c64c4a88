/*
 * Lists the store groups saved under group_seller_list, one text row per group name. Tapping a row
 * saves that group's sellers under current_seller_list and opens SingleGroupSellersActivity with
 * the group's name. The toolbar is set up first, and its cart and search icons are hidden before
 * cartCount runs, so the cart badge stays hidden on this screen.
 */
package com.obvimex.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.R;
import com.obvimex.adapters.TextRowAdapter;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.SharedPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************************
 * @Todo The store groups that serve the chosen location; a group opens its sellers
 ******************************************************************************************/
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before the toolbar title is set and before cartCount, which both use the views
        // it finds.
        initToolBar();
        sendGoogleAnalytics("Store Groups Screen");
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.listOfStore));
        mCartIcon.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        cartCount();

        // The groups saved by ProductsController.getGroupSellerList, each with its sellers.
        List<JSONObject> groups = new ArrayList<>();
        try {
            // If the saved text is not valid JSON, the list stays empty; if a later element fails,
            // the groups read before it are kept.
            JSONArray array = new JSONArray(SharedPreference.getInstance().getString(this, "group_seller_list"));
            for (int i = 0; i < array.length(); i++) {
                groups.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView groupList = findViewById(R.id.group_list);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(new TextRowAdapter<JSONObject>(this, groups, false) {
            @Override
            protected String getLabel(JSONObject group) {
                return group.optString("name");
            }

            @Override
            protected void onTap(JSONObject group) {
                // Saved as a JSON string for the next screen to read, before that screen is
                // started.
                SharedPreference.getInstance().saveString(MainActivity.this, "current_seller_list", group.optJSONArray("sellers").toString());
                Intent intent = new Intent(MainActivity.this, SingleGroupSellersActivity.class);
                // The group's name goes with the intent as store_group_name; a group without a
                // name gives an empty string.
                intent.putExtra("store_group_name", group.optString("name"));
                startActivity(intent);
            }
        });
    }
}
