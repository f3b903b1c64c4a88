/*
 * Robolectric tests that drive AddaddressActivity only through its views. Each test builds the
 * form from an intent of extras, types into the fields, picks spinner positions and clicks submit.
 * It then checks the latest toast, whether the form finishes, and what the fake server's addresses
 * map holds, keyed by address id. A customer record is saved before every test. GeocoderShadow
 * lets a test queue the Address results that a geocoder lookup returns.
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
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvimex.view.AddaddressActivity;
import com.obvimex.view.CheckoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Registers GeocoderShadow so that geocoder lookups made by the form return the Address objects
 * queued in GeocoderShadow.sAddresses.
 */
@Config(shadows = ShopTestBase.GeocoderShadow.class)
public class AddressJobTest extends ShopTestBase {

    @Before
    public void signedIn() {
        // In the geocoded test the stored firstname must match this record, even though no name
        // field is typed there.
        save("customer_info", "{\"email\":\"ann@example.com\",\"firstname\":\"Ann\",\"lastname\":\"Lee\"}");
    }

    private AddaddressActivity form(Intent intent) {
        // setClass points the caller's intent at the form, so tests only add extras. The wait for
        // two country entries lets a later choice of position 0 find a loaded list.
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class, intent.setClass(app, AddaddressActivity.class)).setup().get();
        waitFor(() -> ((Spinner) form.findViewById(R.id.country_spinner)).getCount() == 2);
        return form;
    }

    private static void type(AddaddressActivity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static void choose(AddaddressActivity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Idling the main looper lets the spinner's selection listener run before the next step
        // reads or changes the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form for Dubai in the United Arab Emirates. */
    private static void fillDubai(AddaddressActivity form) {
        type(form, R.id.new_address_mobileEdit, "0501234567");
        type(form, R.id.new_address_streetEdit, "12 Palm Rd");
        type(form, R.id.new_address_cityEdit, "Dubai");
        type(form, R.id.new_address_pincodeEdit, "00000");
        // The country is chosen before the state, and each choice idles the looper, so the state
        // position is applied only after the country selection has been handled.
        choose(form, R.id.country_spinner, 0);
        choose(form, R.id.state_spinner, 3);
    }

    private JsonObject stored(int id) {
        return sServer.addresses.get(id);
    }

    @Test
    public void aNewAddressAtTheGeocodedPlaceIsStored() {
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, "7 Jalan Alor, Kuala Lumpur, 50450, Malaysia");
        place.setLocality("Kuala Lumpur");
        place.setAdminArea("Kuala Lumpur");
        place.setCountryName("Malaysia");
        place.setPostalCode("50450");
        // Queued before the form is built, so the lookup triggered by the location fix returns
        // this place.
        GeocoderShadow.sAddresses.add(place);
        // The permission is granted before the form is created so that it can ask for the
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddaddressActivity form = form(new Intent().putExtra("fromDefault", "fromDefault"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The fix carries no coordinates of its own; the stored street, city, postcode and region
        // are expected to come from the queued Address.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the mobile number is typed; every other stored field must come from the geocoded
        // place.
        type(form, R.id.new_address_mobileEdit, "0123456789");

        form.findViewById(R.id.new_address_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.newAddressSuccessText), ShadowToast.getTextOfLatestToast());
        // The first address the fake server stores gets id 1.
        JsonObject address = stored(1);
        assertTrue(address.get("street").getAsString().startsWith("7 Jalan Alor"));
        assertEquals("Kuala Lumpur", address.get("city").getAsString());
        assertEquals("50450", address.get("postcode").getAsString());
        // The country name "Malaysia" is expected to be stored as the code "MY".
        assertEquals("MY", address.get("country_id").getAsString());
        assertEquals("Kuala Lumpur", address.get("region").getAsString());
        assertEquals("Ann", address.get("firstname").getAsString());
    }

    @Test
    public void aFormOpenedWithoutExtrasIsBuilt() {
        AddaddressActivity form = form(new Intent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void aMissingFieldIsNamedAndNothingIsSent() {
        AddaddressActivity form = form(new Intent().putExtra("fromDefault", "fromDefault"));
        fillDubai(form);
        // A single space counts as missing, so validation names the street and refuses to submit.
        type(form, R.id.new_address_streetEdit, " ");
        form.findViewById(R.id.new_address_submit).performClick();
        assertEquals("Street is required", ShadowToast.getTextOfLatestToast());
        // The looper is idled before the map is checked, so a request that had been posted would
        // already have reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sServer.addresses.isEmpty());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void anEditUpdatesTheStoredAddressById() {
        // Seeds id 1 so the edit has a record to overwrite.
        sServer.addresses.put(1, JsonParser.parseString("{\"city\":\"Old town\"}").getAsJsonObject());
        AddaddressActivity form = form(new Intent().putExtra("edit", "edit").putExtra("idaddress", "1")
                .putExtra("fromDefault", "fromDefaultEdit").putExtra("fname", "Ann").putExtra("lname", "Lee")
                .putExtra("country", "AE").putExtra("state", "Dubai"));
        fillDubai(form);
        form.findViewById(R.id.new_address_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.newAddressUpdatedSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("Dubai", stored(1).get("city").getAsString());
        // The size stays 1, which shows that the edit replaced id 1 rather than adding a new
        // address.
        assertEquals(1, sServer.addresses.size());
    }

    @Test
    public void fromCheckoutTheShippingAddressIsSavedAndCheckoutReopens() {
        AddaddressActivity form = form(new Intent().putExtra("addressSelect", "shipping"));
        fillDubai(form);
        form.findViewById(R.id.new_address_submit).performClick();
        waitFor(form::isFinishing);
        Intent checkout = shadowOf(form).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("shipping", checkout.getStringExtra("addressSelect"));
        assertTrue(saved("shippingAddress").contains("12 Palm Rd"));
        // "empty" is the value read for a key that was never saved, so only the shipping address
        // was written.
        assertEquals("empty", saved("billingAddress"));
    }

    @Test
    public void inAreaModeTheAreaIsSentAsThePinCode() {
        // Area mode is switched on before the form is built, so the form shows the area spinner.
        com.obvimex.utils.SharedPreference.getInstance().saveBoolean(app, "is_area_address", true);
        AddaddressActivity form = form(new Intent().putExtra("fromDefault", "fromDefault"));
        fillDubai(form);
        choose(form, R.id.area_spinner, 2);
        form.findViewById(R.id.new_address_submit).performClick();
        waitFor(form::isFinishing);
        // In area mode the chosen area's name is sent as the postcode and its id as area_id.
        assertEquals("Deira", stored(1).get("postcode").getAsString());
        assertEquals("12", stored(1).get("area_id").getAsString());
    }
}
