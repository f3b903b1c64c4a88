/*
 * Tests the location flow. In SearchLocationActivity, typing runs a delayed search and picking a
 * result saves the store location and starts MainActivity. MainActivity lists store groups; a
 * group opens its sellers, and a seller opens its categories. Other tests cover a search dropped
 * by clearing the field, the blanking of saved location fields for an unknown or unserved place,
 * and the current-location button opening the map at the fix. GeocoderShadow supplies the queued
 * geocoder results.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.view.LocationMapsActivity;
import com.obvimex.view.MainActivity;
import com.obvimex.view.SearchLocationActivity;
import com.obvimex.view.SingleGroupSellersActivity;
import com.obvimex.view.SingleSellerCategoriesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@Config(shadows = ShopTestBase.GeocoderShadow.class)
public class LocationJobTest extends ShopTestBase {

    private SearchLocationActivity search() {
        return Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
    }

    @Test
    public void searchPickGroupAndSellerOpenTheSellersCategories() {
        Address street = new Address(Locale.getDefault());
        street.setThoroughfare("Marina Walk");
        // A result with only a thoroughfare set is queued for the geocoder lookup.
        GeocoderShadow.sAddresses.add(street);
        SearchLocationActivity search = search();
        ((EditText) search.findViewById(R.id.search_location)).setText("marina");
        // Advances the main looper's clock 1.5 s, so a search scheduled after typing can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        RecyclerView places = search.findViewById(R.id.location_list);
        waitFor(() -> rows(places) == 2);

        tapRow(places, 0);
        waitFor(() -> search.isFinishing());
        // Picking a result saves the store's latitude, full address and short label, then finishes
        // the search screen.
        assertEquals("25.077", saved("store_latitude"));
        assertEquals("Marina Walk, Dubai Marina, Dubai", saved("store_address"));
        assertEquals("Marina Walk", saved("store_label"));
        Intent main = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity groups = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.group_list);
        // Two store groups are listed; tapping the first starts the sellers screen with the group
        // name as an extra.
        assertEquals(2, rows(groupList));
        tapRow(groupList, 0);
        Intent sellersIntent = shadowOf(groups).getNextStartedActivity();
        assertEquals("Supermarkets", sellersIntent.getStringExtra("store_group_name"));

        SingleGroupSellersActivity sellers = Robolectric.buildActivity(SingleGroupSellersActivity.class, sellersIntent).setup().get();
        assertEquals("Supermarkets", ((TextView) sellers.findViewById(R.id.group_name_label)).getText().toString());
        RecyclerView grid = sellers.findViewById(R.id.single_group_seller_list_vw);
        // The Supermarkets group has one seller; tapping it passes the seller's id and name on.
        assertEquals(1, rows(grid));
        tapRow(grid, 0);
        Intent seller = shadowOf(sellers).getNextStartedActivity();
        assertEquals(SingleSellerCategoriesActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("1", seller.getStringExtra("seller_id"));
        assertEquals("Fresh Basket", seller.getStringExtra("seller_name"));
    }

    @Test
    public void clearingTheFieldDropsTheSearchStillWaiting() throws InterruptedException {
        SearchLocationActivity search = search();
        EditText field = search.findViewById(R.id.search_location);
        field.setText("marina");
        // 500 ms is short of the time used in the first test, so the search is presumably still
        // waiting when the field is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        field.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The real sleep gives any background request time to finish, and the final idle delivers
        // its result; the list must still be empty.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(search.findViewById(R.id.location_list)));
    }

    @Test
    public void anUnknownPlaceOrOneNoStoreServesBlanksTheLocation() {
        SearchLocationActivity search = search();
        // A non-blank latitude is saved first so that the blanking is visible.
        save("store_latitude", "1.0");
        search.getLatLng("Atlantis");
        waitFor(() -> "No place found for Atlantis".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", saved("store_latitude"));

        // A place that resolves but that no store serves shows the noStore toast, blanks both
        // saved fields, and keeps the search screen open.
        search.getLatLng("Bukit Bintang, Kuala Lumpur");
        waitFor(() -> app.getString(R.string.noStore).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", saved("store_latitude"));
        assertEquals("", saved("store_address"));
        assertTrue(!search.isFinishing());
    }

    @Test
    public void currentLocationOpensTheMapAtTheFix() {
        // The permission is granted before the screen is built so the current-location click can
        // request a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchLocationActivity search = search();
        search.findViewById(R.id.current_location).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(55.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(search).getNextStartedActivity();
        assertEquals(LocationMapsActivity.class.getName(), map.getComponent().getClassName());
        // The fix's coordinates are passed to LocationMapsActivity as double extras and compared
        // within 1e-9.
        assertEquals(25.2, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(55.3, map.getDoubleExtra("longitude", 0), 1e-9);
    }
}
