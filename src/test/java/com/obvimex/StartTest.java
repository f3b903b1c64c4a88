/*
 * Checks where SplashView sends the user at launch: location search on a first run, the main
 * screen once a store latitude is saved, and an ACTION_VIEW intent for a url extra. launch builds
 * and starts the splash screen and returns the first activity it asked to start.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvimex.utils.SharedPreference;
import com.obvimex.view.MainActivity;
import com.obvimex.view.SearchLocationActivity;
import com.obvimex.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch() {
        SplashView splash = Robolectric.buildActivity(SplashView.class).setup().get();
        // Takes that intent off Robolectric's record, so a second call would return the next one,
        // or null if none was started.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheLocationSearchWithItsViews() {
        Intent next = launch();
        assertEquals(SearchLocationActivity.class.getName(), next.getComponent().getClassName());
        // The search screen is built from the splash's own intent so it gets the same extras.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, next).setup().get();
        assertNotNull(search.findViewById(R.id.search_location));
        assertNotNull(search.findViewById(R.id.location_list));
    }

    @Test
    public void aSavedLocationOpensTheStoreGroups() {
        // Only store_latitude is saved; that alone is expected to skip location search.
        SharedPreference.getInstance().saveString(RuntimeEnvironment.getApplication(), "store_latitude", "24.4");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkIsOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashView.class).putExtra("url", "https://www.shop.example/offer");
        SplashView splash = Robolectric.buildActivity(SplashView.class, intent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The url extra must come back as the data of a view intent rather than as an extra.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.shop.example/offer", next.getDataString());
    }
}
