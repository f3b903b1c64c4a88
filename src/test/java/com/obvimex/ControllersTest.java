/*
 * Checks that controller failures reach the screen. The fake server refuses an edit of unknown
 * address id 999, and its message is shown as a toast while nothing is stored. A base_url on a
 * port nothing listens on gives the network error toast and blanks the saved store latitude.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obvimex.utils.SharedPreference;
import com.obvimex.view.AddaddressActivity;
import com.obvimex.view.SearchLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class ControllersTest extends ShopTestBase {

    @Test
    public void aRefusalReachesTheFailureCallbackWithTheShopsMessage() {
        // The extras prefill every field, so the submit gets past validation and reaches the
        // server with id 999.
        Intent intent = new Intent(app, AddaddressActivity.class).putExtra("edit", "edit").putExtra("idaddress", "999")
                .putExtra("fname", "Ann").putExtra("lname", "Lee").putExtra("street", "1 Palm Rd").putExtra("city", "Dubai")
                .putExtra("postcode", "00000").putExtra("telephone", "501234567").putExtra("country", "AE").putExtra("state", "Dubai")
                .putExtra("fromDefault", "fromDefaultEdit");
        save("customer_info", "{\"email\":\"ann@example.com\",\"firstname\":\"Ann\",\"lastname\":\"Lee\"}");
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class, intent).setup().get();
        // The submit is made only after the state spinner has its adapter.
        waitFor(() -> ((android.widget.Spinner) form.findViewById(R.id.state_spinner)).getAdapter() != null);
        form.findViewById(R.id.new_address_submit).performClick();
        waitFor(() -> "Address 999 not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, sServer.addresses.size());
    }

    @Test
    public void noConnectionReachesTheFailureCallback() throws Exception {
        int closedPort;
        // Port 0 asks for a free port, and closing the socket leaves that port with no listener,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Overrides the configured base URL so that every request goes to that closed port.
        SharedPreference.getInstance().saveConfigString("base_url", "http://127.0.0.1:" + closedPort + "/");
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        search.getLatLng("Marina Mall, Abu Dhabi");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
        // The failure leaves the store latitude blank instead of keeping a partial value.
        assertEquals("", saved("store_latitude"));
    }
}
