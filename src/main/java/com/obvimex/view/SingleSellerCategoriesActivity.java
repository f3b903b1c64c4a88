/*
 * Shows the active top-level categories of one seller under a header with the seller's image and
 * name. onCreate sets up the toolbar and the network-error view, then initializedLayout checks
 * connectivity. When online, it fills the header from the intent extras and asks
 * CustomerController for the categories of "seller_id". When offline, it shows the network layout,
 * whose retry button runs initializedLayout again. categorySuccess parses the JSON reply, stores
 * the root category id and lists children whose isActive is above zero; categoryFailure hides
 * progress and shows the message as a toast.
 */
package com.obvimex.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.SellerCategoryViewAdapter;
import com.obvimex.controllers.CustomerController;
import com.obvimex.model.RC_ChildData2;
import com.obvimex.model.RootCategory_RC;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.CustomBackground;
import com.obvimex.utils.InternetCheck;
import com.obvimex.utils.MyApplication;
import com.obvimex.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************************
 * @Todo Seller Categories Activity
 ******************************************************************************************/
public class SingleSellerCategoriesActivity extends BaseActivity {

    /**
     * Public, together with mMainLayout, so code outside this class can reach the list and the
     * main layout.
     */
    public RecyclerView mCategoryStoreListview;
    private PlaceholderTextView mSellerName;
    private ImageView mSellerImgVw;
    private CustomerController mCustomercontroller;
    /**
     * Created once per activity; categorySuccess appends to it without clearing it first.
     */
    private List<RC_ChildData2> mCategoryList = new ArrayList<>();
    private SellerCategoryViewAdapter mCategoryAdapter;
    public LinearLayout mMainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_seller_category_layout);
        initNetworkError();
        initToolBar();
        mSearchIcon.setVisibility(View.GONE);
        mToolbarTitle.setText(AppConstants.getTextString(SingleSellerCategoriesActivity.this, AppConstants.categoryListing));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = findViewById(R.id.main_layout);
        initializedLayout();
    }

    public void initializedLayout() {
        // Views are looked up and the request is sent only on the online path; offline, only the
        // error layout is touched.
        if (InternetCheck.isInternetOn(SingleSellerCategoriesActivity.this)) {
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            mCustomercontroller = new CustomerController(this);
            mCategoryStoreListview = findViewById(R.id.category_recycler_view);
            mSellerImgVw = findViewById(R.id.seller_img);
            mSellerName = findViewById(R.id.seller_name);
            // A missing or empty "seller_image" loads the placeholder drawable directly; otherwise
            // the URL is loaded and the placeholder shows until it arrives.
            if (getIntent().getExtras().getString("seller_image") == null || getIntent().getExtras().getString("seller_image").equals("")) {
                Picasso.with(SingleSellerCategoriesActivity.this).load(R.drawable.place_holder).into(mSellerImgVw);
            } else {
                Picasso.with(SingleSellerCategoriesActivity.this).load(getIntent().getExtras().getString("seller_image")).placeholder(R.drawable.place_holder).into(mSellerImgVw);
            }
            CustomBackground.setTextPropertyWithColor(mSellerName, getIntent().getExtras().getString("seller_name"), robotoBold, CustomBackground.mDarkGray);
            mCategoryStoreListview.setLayoutManager(new LinearLayoutManager(SingleSellerCategoriesActivity.this));
            // The progress indicator shown here is hidden by categorySuccess or categoryFailure.
            iOSProgressShow();
            mCustomercontroller.getSellerCategories(getIntent().getExtras().getString("seller_id"));
        } else {
            // Hides the indicator that a retry tap showed just before calling this method again.
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // Each offline pass sets a new listener, which replaces the previous one, so a tap
            // triggers only one retry.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }

    }


    public void categorySuccess(String response) {
        iOSProgressHide();
        try {
            // Any exception from here on, such as malformed JSON or a null children list, is
            // caught and printed, and the list is then left without an adapter.
            RootCategory_RC root_category = MyApplication.getGsonInstance().fromJson(response, RootCategory_RC.class);
            // The root id is saved as a string, for example 12 becomes "12".
            SharedPreference.getInstance().saveString(SingleSellerCategoriesActivity.this, "root_category_id", "" + root_category.getId());
            if (root_category.getChildrenData().size() > 0) {
                for (int i = 0; i < root_category.getChildrenData().size(); i++) {
                    // Only children with isActive above zero are listed: children with isActive
                    // values 1, 0 and 2 give two rows.
                    if (root_category.getChildrenData().get(i).getIsActive() > 0) {
                        mCategoryList.add(root_category.getChildrenData().get(i));
                    }
                }
            }

            // Sets a new layout manager even though initializedLayout already set one.
            mCategoryStoreListview.setLayoutManager(new LinearLayoutManager(SingleSellerCategoriesActivity.this));
            mCategoryAdapter = new SellerCategoryViewAdapter(SingleSellerCategoriesActivity.this, mCategoryList);
            mCategoryStoreListview.setAdapter(mCategoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void categoryFailure(String response) {
        iOSProgressHide();
        Toast.makeText(SingleSellerCategoriesActivity.this, response, Toast.LENGTH_SHORT).show();
    }
}
