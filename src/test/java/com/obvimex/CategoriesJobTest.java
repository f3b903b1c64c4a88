/*
 * Tests browsing categories. SingleSellerCategoriesActivity loads a seller's categories from the
 * test server. A tap on a row expands its subcategories, and a tap on a subcategory starts
 * SubcategoryActivity with the child's data, which can chain down one more level. The other tests
 * cover the failure toast for an unknown seller id, and the offline view with its retry button.
 */
package com.obvimex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.model.RC_ChildData3;
import com.obvimex.view.SingleSellerCategoriesActivity;
import com.obvimex.view.SubcategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class CategoriesJobTest extends ShopTestBase {

    private SingleSellerCategoriesActivity seller(String id) {
        // Only the seller id varies between tests; the name and the empty image are fixed.
        Intent intent = new Intent(app, SingleSellerCategoriesActivity.class)
                .putExtra("seller_id", id).putExtra("seller_name", "Fresh Basket").putExtra("seller_image", "");
        return Robolectric.buildActivity(SingleSellerCategoriesActivity.class, intent).setup().get();
    }

    private SubcategoryActivity open(Intent intent) {
        return Robolectric.buildActivity(SubcategoryActivity.class, intent).setup().get();
    }

    @Test
    public void aSellersActiveCategoriesLeadDownTheTree() {
        SingleSellerCategoriesActivity categories = seller("1");
        RecyclerView list = categories.findViewById(R.id.category_recycler_view);
        waitFor(() -> rows(list) == 2);
        // Loading seller 1 also saves the root category id as a side effect.
        assertEquals("2", saved("root_category_id"));
        tapRow(list, 0);
        // Tapping the first row fills that holder's sub_category_layout with one view per
        // subcategory.
        LinearLayout subCategories = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sub_category_layout);
        assertEquals(2, subCategories.getChildCount());
        subCategories.getChildAt(0).performClick();
        Intent fruitsIntent = shadowOf(categories).getNextStartedActivity();
        // The started intent carries cat_status true and the chosen child as a serialized
        // RC_ChildData3.
        assertEquals(true, fruitsIntent.getBooleanExtra("cat_status", false));
        assertEquals("Fruits", ((RC_ChildData3) fruitsIntent.getSerializableExtra("child_data")).getName());

        SubcategoryActivity fruits = open(fruitsIntent);
        assertEquals("Fruits", fruits.mToolbarTitle.getText().toString());
        RecyclerView fruitList = fruits.findViewById(R.id.sub_category_list_view);
        // The Fruits list is counted right after setup, without a wait.
        assertEquals(2, rows(fruitList));
        tapRow(fruitList, 0);
        SubcategoryActivity apples = open(shadowOf(fruits).getNextStartedActivity());
        assertEquals("Apples", apples.mToolbarTitle.getText().toString());
        assertEquals(1, rows(apples.findViewById(R.id.sub_category_list_view)));

        // The second Fruits child has no products, so opening it only shows the not-found toast.
        tapRow(fruitList, 1);
        open(shadowOf(fruits).getNextStartedActivity());
        assertEquals(app.getString(R.string.noProductsFoundText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownSellerShowsTheFailure() {
        seller("42");
        waitFor(() -> "Seller 42 not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineShowsTheNetworkViewAndRetryLoads() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the network layout instead of the main layout
        // at setup.
        shadowOf(manager).setActiveNetworkInfo(null);
        SingleSellerCategoriesActivity categories = seller("2");
        assertEquals(View.VISIBLE, categories.networkLayout.getVisibility());
        assertEquals(View.GONE, categories.mMainLayout.getVisibility());

        // Connectivity is restored before retry is clicked so the reload sees a network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        categories.networkTry.performClick();
        // Seller 2 has a single category, unlike seller 1 with two.
        waitFor(() -> rows(categories.mCategoryStoreListview) == 1);
        assertEquals(View.GONE, categories.networkLayout.getVisibility());
    }
}
