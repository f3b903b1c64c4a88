/*
 * Base for every screen. onCreate builds the typefaces and marks the screen as the front one,
 * which the static progress dialog shows on. Subclasses call initToolBar and initNetworkError
 * after setContentView to bind shared views, and cartCount after the toolbar is set. Location runs
 * from fetchCurrentLocation, through a permission request when needed, to updateLocationUI, and
 * continues until stopLocationUpdates.
 */
package com.obvimex.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvimex.R;
import com.obvimex.utils.SharedPreference;

/**
 * Base of every screen: the typefaces, the toolbar, the offline view, the modal progress,
 * messages, analytics and the device's location.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to tell the location request apart from other
     * permission results.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 101;
    private static final String TAG = "BaseActivity";

    /** The screen in front, which the static progress is shown on. */
    private static Activity sCurrentActivity;
    /**
     * At most one progress dialog exists at a time; iOSProgressHide clears it.
     */
    private static Dialog sProgressDialog;

    /**
     * Built in onCreate from the system sans-serif families, so they are null before
     * super.onCreate runs.
     */
    public Typeface robotoBold, robotoMedium, robotoLight, robotoRegular;
    public TextView mToolbarTitle;
    public ImageView mCartIcon, mSearchIcon;
    public View networkLayout;
    public TextView networkTry;

    private LocationManager mLocationManager;
    /**
     * Kept as one instance so that stopLocationUpdates can remove exactly the listener that
     * fetchCurrentLocation registered.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            updateLocationUI(location.getLatitude(), location.getLongitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again in onResume, so that coming back to a screen makes it the one the progress
        // shows on.
        sCurrentActivity = this;
        robotoBold = Typeface.create("sans-serif", Typeface.BOLD);
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sCurrentActivity = this;
    }

    /**
     * Must run after setContentView, because the views are found in the current layout.
     */
    public void initToolBar() {
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mCartIcon = findViewById(R.id.cart_icon);
        mSearchIcon = findViewById(R.id.search_icon);
    }

    /** Shows the cart's item count, saved as "cart_count", beside the toolbar's cart icon. */
    public void cartCount() {
        TextView count = findViewById(R.id.cart_count);
        // A count of 0, and so a hidden badge, is shown until an item count is saved.
        long items = SharedPreference.getInstance().getInt(this, "cart_count");
        count.setText(String.valueOf(items));
        // Shown only when the count is positive and the cart icon is visible. MainActivity hides
        // the icon first, so a count of 3 still hides the badge there.
        count.setVisibility(items > 0 && mCartIcon.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void initNetworkError() {
        networkLayout = findViewById(R.id.network_layout);
        networkTry = findViewById(R.id.network_try);
    }

    public static void iOSProgressShow() {
        // Does nothing with no front screen, with one that is closing, or while a dialog is
        // already showing, so repeated calls never stack dialogs.
        if (sCurrentActivity == null || sCurrentActivity.isFinishing()
                || (sProgressDialog != null && sProgressDialog.isShowing())) {
            return;
        }
        sProgressDialog = new Dialog(sCurrentActivity);
        sProgressDialog.setContentView(new ProgressBar(sCurrentActivity));
        sProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot dismiss it; only iOSProgressHide removes it.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void iOSProgressHide() {
        // Does nothing when no dialog is showing.
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    public void snackBar(String message) {
        // Shown as a long Toast, not a Snackbar.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Analytics is an outside service that is not part of this app: the screen is logged. */
    public void sendGoogleAnalytics(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public void eventGoogleAnalytics(String category, String action) {
        Log.i(TAG, "event " + category + " " + action);
    }

    /** Asks the device for location fixes; each one reaches updateLocationUI. */
    public void fetchCurrentLocation(Activity activity) {
        // Without permission it asks and returns; a grant reaches onRequestPermissionsResult,
        // which calls this again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS fixes with no minimum time or distance, so every fix is delivered. They go to this
        // instance's updateLocationUI whichever activity is passed, until stopLocationUpdates.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result, as when the dialog is cancelled, leaves location off.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation(this);
        }
    }

    public void stopLocationUpdates() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /** A screen that asks for the location shows it here. */
    public void updateLocationUI(double latitude, double longitude) {
    }

    /** Clears where the checkout was opened from. */
    public void deleteValue() {
        SharedPreference.getInstance().removeValue(this, "from");
        SharedPreference.getInstance().removeValue(this, "checkout");
    }

    public void removeChangeAddress() {
        // Removes the stored isChangeAddress flag.
        SharedPreference.getInstance().removeValue(this, "isChangeAddress");
    }
}
