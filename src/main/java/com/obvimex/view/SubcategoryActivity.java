/*
 * Lists the active child categories of a category passed in the intent. The "cat_status" extra
 * tells which level "child_data" holds. When it is true, the object is an RC_ChildData3 whose
 * RC_ChildData4 children use SubCategoryAdapter; when false, it is an RC_ChildData4 whose
 * RC_ChildData5 children use SubCategoryAdapter1. The chosen object is kept in a public static
 * field, so other classes can read it and it outlives this instance. initializedLayout either
 * builds the list or shows the network-error view with a retry, and the cart count is refreshed
 * both at creation and on every resume.
 */
package com.obvimex.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.SubCategoryAdapter;
import com.obvimex.adapters.SubCategoryAdapter1;
import com.obvimex.model.RC_ChildData3;
import com.obvimex.model.RC_ChildData4;
import com.obvimex.model.RC_ChildData5;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.InternetCheck;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************************
 * @Activity SubcategoryActivity
 ******************************************************************************************/

public class SubcategoryActivity extends BaseActivity {

    private RelativeLayout mSubcategoryProductsLayout, mMainLayout;
    private RecyclerView mSubcategoryProductListView, mSubCategoryListview;
    private View mProductsShadowView;
    private PlaceholderTextView mViewAll, mProductCount;
    private SubCategoryAdapter mSubCategoryAdapter;
    private SubCategoryAdapter1 mSubCategoryAdapter1;
    private String mCategoryName;
    /**
     * Public static: onCreate overwrites only the field for the chosen level, so the other field
     * keeps whatever an earlier instance stored there.
     */
    public static RC_ChildData3 rc_childData3;
    public static RC_ChildData4 rc_childData4;
    /**
     * When the extra is absent, Bundle.getBoolean returns false, which selects the RC_ChildData4
     * path.
     */
    private boolean mCatStatus;

    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mCatStatus = mBundle.getBoolean("cat_status");
            if(mCatStatus) {
                // The serialized object must match the flag; an RC_ChildData4 read under
                // cat_status true fails the cast with a ClassCastException.
                rc_childData3 = (RC_ChildData3) mBundle.getSerializable("child_data");
                mCategoryName = rc_childData3.getName();
            } else {
                rc_childData4 = (RC_ChildData4) mBundle.getSerializable("child_data");
                mCategoryName = rc_childData4.getName();
            }

        }
        initToolBar();
        sendGoogleAnalytics("Subcategory Screen");
        initNetworkError();
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        // The toolbar title is the chosen category's own name.
        mToolbarTitle.setText(mCategoryName);
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = findViewById(R.id.main_layout);
        initializedLayout();
        cartCount();
    }

    /**
     * @Todo intialize all layouts and controls id's
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            // This progress indicator is hidden again at the start of setCategoriesList, because
            // the list is built from intent data and needs no network call.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            mSubcategoryProductsLayout = findViewById(R.id.products_layout);
            mProductCount = findViewById(R.id.subcategory_product_count);
            mViewAll = findViewById(R.id.view_all_text);
            mSubcategoryProductListView = findViewById(R.id.subcategory_products_list);
            mProductsShadowView = findViewById(R.id.products_view);
            mSubCategoryListview = findViewById(R.id.sub_category_list_view);
            setCategoriesList();
        } else {
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // Retry shows progress and reruns the whole connectivity check.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is refreshed on every return to this screen, not only at creation.
        cartCount();
    }

    /**
     * @Todo getting Active categories
     */
    private void setCategoriesList() {
        iOSProgressHide();
        if(mCatStatus) {
            // A null or empty children list shows the "no products found" snackbar. If every child
            // is inactive, the list is shown empty and no snackbar appears.
            if (rc_childData3.getChildrenData()!= null && rc_childData3.getChildrenData().size() != 0) {
                List<RC_ChildData4> activeChildren = new ArrayList<>();
                for (int i = 0; i < rc_childData3.getChildrenData().size(); i++) {
                    // Only children with isActive above zero are listed.
                    if (rc_childData3.getChildrenData().get(i).getIsActive() > 0) {
                        activeChildren.add(rc_childData3.getChildrenData().get(i));
                    }
                }
                mSubCategoryAdapter = new SubCategoryAdapter(SubcategoryActivity.this, activeChildren);
                mSubCategoryListview.setAdapter(mSubCategoryAdapter);
                mSubCategoryListview.setLayoutManager(new LinearLayoutManager(SubcategoryActivity.this));
                // setHasFixedSize(true) tells the RecyclerView that changes to its items do not
                // change its own size.
                mSubCategoryListview.setHasFixedSize(true);
            } else {
                snackBar(AppConstants.getTextString(this, AppConstants.noProductsFoundText));
            }
        } else {
            // Same check and filter as above, one level down, using RC_ChildData5 items and
            // SubCategoryAdapter1.
            if (rc_childData4.getChildrenData()!= null && rc_childData4.getChildrenData().size() != 0) {
                List<RC_ChildData5> activeChildren = new ArrayList<>();
                for (int i = 0; i < rc_childData4.getChildrenData().size(); i++) {
                    if (rc_childData4.getChildrenData().get(i).getIsActive() > 0) {
                        // The other category level uses the same isActive filter.
                        activeChildren.add(rc_childData4.getChildrenData().get(i));
                    }
                }
                mSubCategoryAdapter1 = new SubCategoryAdapter1(SubcategoryActivity.this, activeChildren);
                mSubCategoryListview.setAdapter(mSubCategoryAdapter1);
                mSubCategoryListview.setLayoutManager(new LinearLayoutManager(SubcategoryActivity.this));
                mSubCategoryListview.setHasFixedSize(true);
            } else {
                // Same snackbar as the other level when this category has no children.
                snackBar(AppConstants.getTextString(this, AppConstants.noProductsFoundText));
            }
        }

    }
}
