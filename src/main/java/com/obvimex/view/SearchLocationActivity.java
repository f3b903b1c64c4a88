/*
 * Lets the user type a place, waits for typing to pause, then asks CheckoutController for matching
 * locations and shows them in a list through SearchLocationAdapter; locationSuccess fills the list
 * and locationFailure empties it. The waitTimer field is shared by the text watcher, startsearch
 * and onDestroy, and the watcher cancels the pending timer before starting a new one. getLatLng
 * asks the controller for the coordinates of a location string. latlngSuccess reverse-geocodes
 * those coordinates into a short label, saves coordinates, address and label under the store_*
 * preference keys, and then requests the group seller list. successData opens MainActivity and
 * closes this screen.
 */
package com.obvimex.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.SearchLocationAdapter;
import com.obvimex.controllers.CheckoutController;
import com.obvimex.controllers.ProductsController;
import com.obvimex.model.SearchLocationModel;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.CustomBackground;
import com.obvimex.utils.SharedPreference;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/*****************************************************************************************
 * @Todo Search Location Activity and Fetching currentlocation
 ******************************************************************************************/
public class SearchLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built with this activity in its constructor; both the text search (fetchLocationData) and
     * the coordinate lookup (fetchLatAndLng) go through it.
     */
    private CheckoutController mCheckoutController;
    private EditText mSearchEdit;
    private RecyclerView mLocationListView;
    private List<SearchLocationModel> mLocationList;
    private PlaceholderTextView mAddressLabel, mCurrentLocationText;
    private ImageView mGoogleLogoImg, mBackImg, mCancelImg;
    /**
     * Holds the most recently started search delay; onFinish does not reset it, so it can still
     * point at a timer that has already fired.
     */
    private CountDownTimer waitTimer;
    /**
     * Asked for the group seller list only after latlngSuccess has saved the new location values.
     */
    private ProductsController mProductController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        initializedLayout();
    }

    /**
     * @Todo Initialize UI
     */
    public void initializedLayout() {
        mCheckoutController = new CheckoutController(this);
        mProductController = new ProductsController(this);
        mBackImg = findViewById(R.id.back);
        mCancelImg = findViewById(R.id.cancel);
        mSearchEdit = findViewById(R.id.search_location);
        mLocationListView = findViewById(R.id.location_list);
        mCurrentLocationText = findViewById(R.id.current_location);
        mSearchEdit.setTypeface(robotoMedium);
        mSearchEdit.setTextColor(Color.parseColor(CustomBackground.mDarkGray));
        mSearchEdit.setHintTextColor(Color.parseColor(CustomBackground.mLGrayColor));
        mCurrentLocationText.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(CustomBackground.mThemeColor1)));
        // Label text is looked up by key through AppConstants and drawn in the theme colour,
        // matching the tint on its compound drawable.
        CustomBackground.setTextPropertyWithColor(mCurrentLocationText, AppConstants.getTextString(SearchLocationActivity.this, AppConstants.currentLocation), robotoMedium, CustomBackground.mThemeColor1);
        mLocationListView.setLayoutManager(new LinearLayoutManager(this));
        mBackImg.setOnClickListener(this);
        mCancelImg.setOnClickListener(this);
        mCurrentLocationText.setOnClickListener(this);
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("search", "string " + s.toString().trim());
                // Cancelling the pending timer before a new one starts means each change, clearing
                // included, restarts the 1.5 s wait, so only text left unchanged for 1.5 s is searched.
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }
                // Whitespace-only input counts as empty: "   " trims to length 0, so the cancel
                // icon is hidden and an empty search is scheduled, which clears the list when the
                // timer fires.
                if (s.toString().trim().length() > 0) {
                    mCancelImg.setVisibility(View.VISIBLE);
                    startsearch(s.toString().trim());
                } else {
                    mCancelImg.setVisibility(View.GONE);
                    startsearch("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

    }

    /**
     * @param mSearchStr
     * @Todo Searching Location
     */
    public void startsearch(final String mSearchStr) {
        // Only onFinish does any work, so the search starts 1500 ms after scheduling; the 1000 ms
        // interval produces one tick, which is ignored.
        waitTimer = new CountDownTimer(1500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // An empty string makes no network call and only replaces the list with an empty
                // one.
                if (mSearchStr.trim().length() > 0) {
                    try {
                        iOSProgressShow();
                        // The query is URL-encoded as UTF-8 before it is sent, so "New York" is
                        // passed as "New+York"; an encoding or controller exception is caught and
                        // printed.
                        mCheckoutController.fetchLocationData(URLEncoder.encode(mSearchStr, "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    noData();
                }
            }
        }.start();
    }

    /**
     * Installs a new adapter over a fresh empty list instead of clearing the old list, so the
     * previous results list is left untouched.
     */
    private void noData() {
        mLocationList = new ArrayList<>();
        SearchLocationAdapter mLocationAdapter = new SearchLocationAdapter(SearchLocationActivity.this, mLocationList);
        mLocationListView.setAdapter(mLocationAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cancel:
                // setText("") fires the text watcher, which schedules an empty search for 1.5 s
                // later; calling noData here empties the list straight away instead of after that
                // delay.
                mSearchEdit.setText("");
                mCancelImg.setVisibility(View.GONE);
                noData();
                break;
            case R.id.current_location:
                fetchCurrentLocation(SearchLocationActivity.this);
                break;
        }
    }

    /**
     * @param strCurrentLoc
     * @Todo Getting lat and Lng
     */
    public void getLatLng(String strCurrentLoc) {
        // Shows the progress indicator before the coordinate lookup starts.
        iOSProgressShow();
        mCheckoutController.fetchLatAndLng(strCurrentLoc);
    }

    /**
     * @param mList
     * @Sucess Method
     */
    public void locationSuccess(List<SearchLocationModel> mList) {
        // Replaces the whole list with the new results; an empty result still gets a new adapter
        // after the toast, so earlier matches disappear.
        iOSProgressHide();
        mLocationList = mList;
        if (mList.size() == 0) {
            Toast.makeText(this, AppConstants.getTextString(SearchLocationActivity.this, AppConstants.noLocations), Toast.LENGTH_SHORT).show();
        }
        SearchLocationAdapter mLocationAdapter = new SearchLocationAdapter(SearchLocationActivity.this, mLocationList);
        mLocationListView.setAdapter(mLocationAdapter);
    }

    /**
     * @param latitude
     * @param longitude
     * @param strAddress
     * @To lat and lng sucess
     */
    public void latlngSuccess(double latitude, double longitude, String strAddress) {
        // Reverse-geocodes with the default Geocoder and asks for at most one address.
        Geocoder geocoder = new Geocoder(this);
        List<Address> addresses;
        String addressName = "";
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // The street name (thoroughfare) is preferred; when it is null or empty, the
                // locality is used instead, and that may itself be null.
                if (addresses.get(0).getThoroughfare() != null && !addresses.get(0).getThoroughfare().equals("")) {
                    addressName = addresses.get(0).getThoroughfare();
                } else {
                    addressName = addresses.get(0).getLocality();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Coordinates are stored as strings through concatenation, so 12.97 is saved as "12.97".
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_latitude", "" + latitude);
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_longitude", "" + longitude);
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_address", strAddress);
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_label", addressName);
        // Called only after all four store_* values have been written.
        mProductController.getGroupSellerList();
    }

    /**
     * @param strAddress
     * @Failure method
     */
    public void locationFailure(String strAddress) {
        iOSProgressHide();
        // Failure resets all four stored location values to empty strings before showing the
        // message and emptying the list.
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_latitude", "");
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_longitude", "");
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_address", "");
        SharedPreference.getInstance().saveString(SearchLocationActivity.this, "store_label", "");
        Toast.makeText(this, strAddress, Toast.LENGTH_SHORT).show();
        noData();
    }

    /**
     * @Todo Final Sucess Activity
     */
    public void successData() {
        // finish() removes this screen from the back stack, so Back from MainActivity does not
        // return to the search.
        startActivity(new Intent(SearchLocationActivity.this, MainActivity.class));
        finish();
    }

    /**
     * @param latitude
     * @param longitude
     * @Todo launching the map screen at the given position
     */
    public void updateLocationUI(double latitude, double longitude) {
        // Opens the map screen with the coordinates passed as double extras under "latitude" and
        // "longitude".
        Intent i = new Intent(SearchLocationActivity.this, LocationMapsActivity.class);
        i.putExtra("latitude", latitude);
        i.putExtra("longitude", longitude);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates are stopped whenever the screen leaves the foreground.
        stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        // A search still waiting on its timer is dropped with the screen.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        super.onDestroy();
    }
}
