/*
 * Runs a form screen for entering a new postal address or editing an existing one. Intent extras,
 * the stored customer profile and a reverse-geocoded device location prefill the fields. A country
 * list requested from CheckoutController fills the country spinner, which builds a state spinner
 * and, in area mode, an area spinner. The spinner listeners store the chosen ids and names in
 * fields that the submit path reads back. On submit the form is validated into an AddressDetails,
 * which is then either sent as an update through CustomerController, sent through addAddressCall,
 * or written to SharedPreference as JSON, and successResponse picks the next screen.
 */
package com.obvimex.view;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.AreaListAdapter;
import com.obvimex.adapters.CountryAdapter;
import com.obvimex.adapters.StateAdapter;
import com.obvimex.controllers.CheckoutController;
import com.obvimex.controllers.CustomerController;
import com.obvimex.model.AddressDetails;
import com.obvimex.model.AreaModel;
import com.obvimex.model.CountryModel;
import com.obvimex.model.RegionModel;
import com.obvimex.model.customerModel.CustomerProfile;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.CommonValidation;
import com.obvimex.utils.CustomBackground;
import com.obvimex.utils.InternetCheck;
import com.obvimex.utils.MyApplication;
import com.obvimex.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h>AddaddressActivity</h>
 * <p>
 * This class will contain the Billing new address screen,In this we will
 * add the billing address ,and submitting to server.
 * </p>
 */

public class AddaddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Input fields whose trimmed text is copied into AddressDetails on each submit.
     */
    private EditText mNameEdit,mLastNameEdit,mEmailEdit,mMobileEdit,mStreetEdit,mPincodeEdit,mCityEdit;
    private PlaceholderTextView mNewAddressLabel,mNameLabel,mLastNameLabel,mEmailLabel,mMobileLabel,mStreetLabel,mPincodeLabel,
            mCityLabel,mStateLabel, mCountryLabel,mAreaLabel,mCancel,mSubmit;
    private Boolean mRequestingLocationUpdates;
    /**
     * mDefaultAddress holds the "fromDefault" extra; its values "fromDefault", "fromDefaultEdit"
     * and "newAddress" choose the title, the submit route and the success message. mCountryStr and
     * mStateStr hold names taken from the geocoder.
     */
    private String mFirstName,mLastName,mStreet,mCity,mPinCode, mDefaultAddress,mCountryName,mCountryStr,mStateStr;
    private Bundle mBundle;
    /**
     * mCountryId and the mRegion fields are written by the spinner listeners and read on submit. A
     * non-null mEditAddr switches submit to the update route for mIdAddress, and mAddressType
     * ("shipping" or "billing") marks which checkout address is being added.
     */
    private String mName,mCountryId,mRegionName,mRegionCode,mIdAddress,mCityStr,mPinCodeStr,
            mAddressStr,mEditAddr,mPhone,mRegionId,mAddressType;
    /**
     * Country and state to preselect, matched against spinner entries; extras or the geocoder can
     * replace them, including with null, so the matching loops check for null first.
     */
    private String stateSelected = "", countrySelected = "";
    /**
     * mIsStateEdit is passed negated to addressValidation. isDefault starts from the "isDefault"
     * extra and then follows the check box.
     */
    private boolean mIsStateEdit = false,isDefault;
    /**
     * Entries line up index for index with the country spinner positions; countrySuccess or
     * countryFailure replaces the whole list.
     */
    public List<CountryModel> mCountryModels = new ArrayList<>();
    private CheckoutController checkoutController;
    private CustomerController customerController;
    private CustomerProfile customerProfile;
    /**
     * Read from extras with Bundle.getInt, so each is 0 when absent; only the update route uses
     * them.
     */
    private int storeId,websiteId;
    private Spinner mStateSpinner,mCountrySpinner,mAreaSpinner;
    private AppCompatCheckBox mDefaultCheckBox;
    private ScrollView mMainLayout;
    private ImageView mStateImg,mCountryImg,mAreaImg;
    private LinearLayout mStateLayout,mEmailLayout,mCountryCodeLayout,mAreaLayout,mPinCodeLayout;
    private PlaceholderTextView mCountryCode;
    /**
     * Boxed flags read from SharedPreference and unboxed wherever they are tested.
     */
    private Boolean isMobileLogin;
    private Boolean isArea;
    /**
     * Area choices for the selected region, with a placeholder at index 0.
     */
    private List<AreaModel> mAreaList;
    /**
     * Current area selection; in area mode the area name is also submitted as the pin code.
     */
    private String mAreaId="",mAreaName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // Both flags must be read before initializedLayout, which uses them to decide which fields
        // are locked or shown.
        isMobileLogin = SharedPreference.getInstance().getBoolean(this,"login_by_mobile_number");
        isArea = SharedPreference.getInstance().getBoolean(this,"is_area_address");
        initToolBar();
        sendGoogleAnalytics("New Address Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.addNewAddressText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mCartIcon.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // With no extras the address is treated as not default, and setVariablesProperties later
        // uses this to show or hide the check box.
        isDefault = bundle != null && bundle.getBoolean("isDefault", false);
        mMainLayout = findViewById(R.id.main_layout);

        initializedLayout();

    }

    /**
     * Builds the form only when online; otherwise it shows the network error layout, whose retry
     * button calls this method again. Views are looked up on each call, so any use of them must
     * come after a successful online pass.
     */
    private void initializedLayout() {

        if(InternetCheck.isInternetOn(this)) {
            // The progress indicator stays up until a country callback hides it.
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            checkoutController = new CheckoutController(this);
            customerController = new CustomerController(AddaddressActivity.this);
            mStateSpinner = findViewById(R.id.state_spinner);
            mCountrySpinner = findViewById(R.id.country_spinner);
            mStateLayout = findViewById(R.id.state_layout);
            mEmailLayout = findViewById(R.id.email_layout);
            mNewAddressLabel = findViewById(R.id.addnew_address_label);
            mNameLabel = findViewById(R.id.new_address_name);
            mLastNameLabel = findViewById(R.id.new_address_lastname);
            mEmailLabel = findViewById(R.id.new_address_email);
            mMobileLabel = findViewById(R.id.new_address_mobile);
            mStreetLabel = findViewById(R.id.new_address_street);
            mPincodeLabel = findViewById(R.id.new_address_pincode);
            mCityLabel = findViewById(R.id.new_address_city);
            mStateLabel = findViewById(R.id.new_address_state);
            mCountryLabel = findViewById(R.id.new_address_country);
            mAreaLabel = findViewById(R.id.new_address_area);
            mCancel = findViewById(R.id.new_address_cancel);
            mSubmit = findViewById(R.id.new_address_submit);
            mNameEdit = findViewById(R.id.new_address_nameEdit);
            mLastNameEdit = findViewById(R.id.new_address_lastnameEdit);
            mEmailEdit = findViewById(R.id.new_address_emailEdit);
            mMobileEdit = findViewById(R.id.new_address_mobileEdit);
            mStreetEdit = findViewById(R.id.new_address_streetEdit);
            mPincodeEdit = findViewById(R.id.new_address_pincodeEdit);
            mCityEdit = findViewById(R.id.new_address_cityEdit);
            mStateImg = findViewById(R.id.state_img);
            mCountryImg = findViewById(R.id.country_img);
            mAreaImg = findViewById(R.id.area_img);
            mDefaultCheckBox = findViewById(R.id.default_address);
            mCountryCode = findViewById(R.id.country_code);
            mCountryCodeLayout = findViewById(R.id.country_code_lay);

            mAreaLayout = findViewById(R.id.area_layout);
            mPinCodeLayout = findViewById(R.id.pincode_layout);
            mAreaSpinner = findViewById(R.id.area_spinner);

            // Email is display only; guestCheckOut refills it from the stored profile before
            // reading it.
            mEmailEdit.setEnabled(false);
            mEmailEdit.setBackgroundColor(Color.parseColor(CustomBackground.mWhiteColor));

            // A mobile-number login locks the mobile field, and setCustomerBasicDetails fills it
            // together with the visible country code.
            if(isMobileLogin) {

                mMobileEdit.setEnabled(false);
                mMobileEdit.setBackgroundColor(Color.parseColor(CustomBackground.mWhiteColor));

                mCountryCodeLayout.setVisibility(View.VISIBLE);
            }

            // Area mode swaps the pin code input for the area spinner; the area name then takes
            // the pin code's place in the submitted address.
            if(isArea) {
                mAreaLayout.setVisibility(View.VISIBLE);
                mPinCodeLayout.setVisibility(View.GONE);
            }else{
                mAreaLayout.setVisibility(View.GONE);
                mPinCodeLayout.setVisibility(View.VISIBLE);
            }

            // countrySuccess or countryFailure later fills the country spinner from this request
            // and hides the progress shown above.
            checkoutController.getCountries();
            setVariablesProperties();
            // Fills countrySelected and stateSelected, which the spinner builders match against,
            // and decides whether profile data and location are loaded.
            loadEditValues();


            mCancel.setOnClickListener(this);
            mSubmit.setOnClickListener(this);
            mStateImg.setOnClickListener(this);
            mCountryImg.setOnClickListener(this);
            mAreaImg.setOnClickListener(this);
        }else{
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            // The retry listener is attached only on the offline path; each tap re-runs the whole
            // setup.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOSProgressShow();
                    initializedLayout();
                }
            });
        }

        // The check box is only looked up once the form has been shown
        if(mDefaultCheckBox != null) {
            mDefaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        isDefault = true;
                    }else{
                        isDefault = false;
                    }
                }
            });
        }
    }

    /**
     * Applies localized label text, fonts and colors to every label and input. It runs after the
     * view lookups and before loadEditValues, which may overwrite the title label.
     */
    private void setVariablesProperties() {

        CustomBackground.setTextBackground(mSubmit, AppConstants.getTextString(this,AppConstants.submitText),robotoMedium);
        CustomBackground.setTextPropertyWithColor(mNewAddressLabel,AppConstants.getTextString(this,AppConstants.addNewAddressText),robotoRegular,CustomBackground.mBlackColor);
        CustomBackground.setTextPropertyWithColor(mNameLabel,AppConstants.getTextString(this,AppConstants.newAddressFirstnameText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mLastNameLabel,AppConstants.getTextString(this,AppConstants.newAddressLastnameText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mEmailLabel,AppConstants.getTextString(this,AppConstants.emailText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mMobileLabel,AppConstants.getTextString(this,AppConstants.newAddressMobileText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mStreetLabel,AppConstants.getTextString(this,AppConstants.newAddressStreetText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mPincodeLabel,AppConstants.getTextString(this,AppConstants.newAddressPincodetext),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCityLabel,AppConstants.getTextString(this,AppConstants.newAddressCityText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mStateLabel,AppConstants.getTextString(this,AppConstants.newAddressStateText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCountryLabel,AppConstants.getTextString(this,AppConstants.newAddressCountryText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mAreaLabel,AppConstants.getTextString(this,AppConstants.areaText),robotoLight,CustomBackground.mDKGrayColor);
        CustomBackground.setTextPropertyWithColor(mCancel,AppConstants.getTextString(this,AppConstants.cancelText),robotoMedium,CustomBackground.mThemeColor1);
        CustomBackground.setCancelButtonBackground(mCancel,CustomBackground.mThemeColor1);
        mNameEdit.setTypeface(robotoLight);
        mLastNameEdit.setTypeface(robotoLight);
        mEmailEdit.setTypeface(robotoLight);
        mMobileEdit.setTypeface(robotoLight);
        mStreetEdit.setTypeface(robotoLight);
        mPincodeEdit.setTypeface(robotoLight);
        mCityEdit.setTypeface(robotoLight);
        CustomBackground.setCheckBoxColor(mDefaultCheckBox,AppConstants.getTextString(this,AppConstants.sameShippinBillingAddressText), robotoRegular);
        // An address already marked default (isDefault true) does not offer the check box.
        showHideCheckBox(isDefault);
    }

    /**
     * true hides the default-address check box (GONE), false shows it.
     */
    public void showHideCheckBox(boolean hide)
    {
        if (hide) {
            mDefaultCheckBox.setVisibility(View.GONE);
        } else {
            mDefaultCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches taps by view id; the three image ids open the dropdown of the spinner beside
        // them.
        switch (v.getId()){

            case R.id.new_address_cancel :
                finish();
                break;

            case R.id.new_address_submit:
                // Each route that stops before reaching a controller hides this progress indicator
                // itself.
                iOSProgressShow();

                // The "edit" extra selects the route: any non-null value updates an existing
                // address through sendCustomerAddress, and null takes the add-address flow.
                if(mEditAddr!=null) {
                    Log.e("sendCustomerAddress","sendCustomerAddress");
                    sendCustomerAddress();
                }else {
                    Log.e("guestcheckout","checkoutttt");
                    guestCheckOut();
                }

                break;
            case R.id.state_img:
                mStateSpinner.performClick();
                break;
            case R.id.country_img:
                mCountrySpinner.performClick();
                break;

            case R.id.area_img:
                mAreaSpinner.performClick();
                break;
        }
    }

    /**
     * Builds an AddressDetails from the form and the spinner selections, validates it, and then
     * chooses by mAddressType and mDefaultAddress between a server call through addAddressCall and
     * storing JSON under the "billingAddress" or "shippingAddress" preference keys.
     */
    private void guestCheckOut() {
        String profileInfo = SharedPreference.getInstance().getString(AddaddressActivity.this,"customer_info");
        customerProfile = MyApplication.getGsonInstance().fromJson(profileInfo,CustomerProfile.class);
        if(customerProfile!=null){
            // The profile email is written with a trailing space, which the trim on the next read
            // removes.
            mEmailEdit.setText(customerProfile.getEmail()+" ");
        }
        AddressDetails addressDetails = new AddressDetails();
        addressDetails.setmFname(mNameEdit.getText().toString().trim());
        addressDetails.setmLname(mLastNameEdit.getText().toString().trim());
        addressDetails.setmEmail(mEmailEdit.getText().toString().trim());
        addressDetails.setmMobileNumber(mMobileEdit.getText().toString().trim());
        addressDetails.setmStreet(mStreetEdit.getText().toString().trim());
        addressDetails.setmCity(mCityEdit.getText().toString().trim());
        addressDetails.setmPinCode(mPincodeEdit.getText().toString().trim());
        addressDetails.setmCountryName(mCountryName);
        addressDetails.setmCountryId(mCountryId);
        addressDetails.setmRegionName(mRegionName);
        addressDetails.setmRegionId(mRegionId);
        addressDetails.setmRegionCode(mRegionCode);

        // In area mode the pin code typed by the user is replaced by the selected area name, so
        // validation and storage see the area.
        if(isArea){
            addressDetails.setmAreaId(mAreaId);
            addressDetails.setmAreaName(mAreaName);
            addressDetails.setmPinCode(mAreaName);
        }
        // A null mAddressType means the screen was not opened to pick a shipping or billing
        // address, so the flow follows mDefaultAddress.
        if(mAddressType==null){
            if(new CommonValidation(AddaddressActivity.this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)) {

                // "fromDefault" goes straight to the server. Any other non-null value stores the
                // address as both billing and shipping and finishes through successResponse
                // without a server call.
                if (mDefaultAddress != null) {
                    if (mDefaultAddress.equals("fromDefault")) {
                        checkoutController.addAddressCall(addressDetails, isDefault);
                    } else {
                        String mAddressDetails = MyApplication.getGsonInstance().toJson(addressDetails);
                        SharedPreference.getInstance().saveString(this,"billingAddress",mAddressDetails);
                        SharedPreference.getInstance().saveString(this,"shippingAddress",mAddressDetails);
                        successResponse();
                    }
                } else {
                    // With no mDefaultAddress, the shipping copy is skipped when the "isPickup"
                    // flag is set, while the billing copy and the server call always happen.
                    String mAddressDetails = MyApplication.getGsonInstance().toJson(addressDetails);

                    if(!SharedPreference.getInstance().getBoolean(this,"isPickup")) {
                        SharedPreference.getInstance().saveString(this, "shippingAddress", mAddressDetails);
                    }
                    SharedPreference.getInstance().saveString(this,"billingAddress",mAddressDetails);

                    checkoutController.addAddressCall(addressDetails, isDefault);
                }

                // Logged only once validation has passed.
                eventGoogleAnalytics("Address","Added");
            }else {
                iOSProgressHide();
            }
        }else {
            // Checkout selection: "from" is set to "checkout" so successResponse returns to
            // CheckoutActivity, the new address is never sent as default, and only the key
            // matching mAddressType is stored; any other type stores neither.
            if(new CommonValidation(AddaddressActivity.this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)) {
                String mAddressAll = MyApplication.getGsonInstance().toJson(addressDetails);
                SharedPreference.getInstance().saveString(this, "from","checkout");
                isDefault = false;
                if (mAddressType.equals("shipping")) {
                    SharedPreference.getInstance().saveString(this, "shippingAddress", mAddressAll);
                } else if (mAddressType.equals("billing")) {
                    SharedPreference.getInstance().saveString(this, "billingAddress", mAddressAll);
                }
                checkoutController.addAddressCall(addressDetails, isDefault);
            }else{
                iOSProgressHide();
            }
        }
    }

    /**
     * Update route for an existing address. Unlike guestCheckOut, the email comes from the stored
     * "username" preference, not from the form.
     */
    private void sendCustomerAddress() {
        AddressDetails addressDetails = new AddressDetails();
        addressDetails.setmFname(mNameEdit.getText().toString().trim());
        addressDetails.setmLname(mLastNameEdit.getText().toString().trim());
        addressDetails.setmEmail(SharedPreference.getInstance().getString(AddaddressActivity.this,"username"));
        addressDetails.setmMobileNumber(mMobileEdit.getText().toString().trim());
        addressDetails.setmStreet(mStreetEdit.getText().toString().trim());
        addressDetails.setmCity(mCityEdit.getText().toString().trim());
        addressDetails.setmPinCode(mPincodeEdit.getText().toString().trim());
        addressDetails.setmCountryName(mCountryName);
        addressDetails.setmCountryId(mCountryId);
        addressDetails.setmRegionName(mRegionName);
        addressDetails.setmRegionId(mRegionId);
        addressDetails.setmRegionCode(mRegionCode);

        if(isArea){
            addressDetails.setmAreaId(mAreaId);
            addressDetails.setmAreaName(mAreaName);
            addressDetails.setmPinCode(mAreaName);
        }

        if(new CommonValidation(AddaddressActivity.this).addressValidation(AddaddressActivity.this, addressDetails, !mIsStateEdit)){
            // mIdAddress, storeId and websiteId all come from the launching intent's extras.
            customerController.addressUpdate(addressDetails,mIdAddress,storeId,websiteId,isDefault);
        }else{
            iOSProgressHide();
        }
    }

    /**
     * Stores the fetched countries, builds the spinner from them and then hides the progress
     * indicator.
     */
    public void countrySuccess(List<CountryModel> countryModels){
        mCountryModels = countryModels;
        countrySpinner();
        iOSProgressHide();
    }

    /**
     * Puts a single placeholder entry with an empty id in the spinner so it is never empty, then
     * shows the error message.
     */
    public void countryFailure(String message) {
        mCountryModels = new ArrayList<>();
        CountryModel cm = new CountryModel();
        cm.setFullNameLocale(AppConstants.getTextString(this,AppConstants.setCountryText));
        cm.setId("");
        mCountryModels.add(cm);
        countrySpinner();
        iOSProgressHide();
        snackBar(message);
    }

    /**
     * Binds the countries to the spinner and preselects countrySelected, matching either an exact
     * id or a case-insensitive name, so "india" selects an entry named "India". The loop does not
     * stop at a match, so the last matching index is kept. The listener rebuilds the state spinner
     * whenever the country changes.
     */
    private void countrySpinner() {
        CountryAdapter adapter = new CountryAdapter(this, R.layout.spinner_text,mCountryModels);
        mCountrySpinner.setAdapter(adapter);
        if(countrySelected!=null) {
            for (int i=0;i<mCountryModels.size();i++) {
                if(mCountryModels.get(i).getId().equals(countrySelected) || mCountryModels.get(i).getFullNameLocale().equalsIgnoreCase(countrySelected)) {
                    mCountrySpinner.setSelection(i);
                }
            }
        }

        mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Captured here so both submit routes send the country currently shown.
                mCountryId = mCountryModels.get(position).getId();
                mCountryName = mCountryModels.get(position).getFullNameLocale();

                List<RegionModel> regionModels = new ArrayList<>();
                if (mCountryModels.get(position).getAvailableRegions() != null && mCountryModels.get(position).getAvailableRegions().size() > 0) {
                    regionModels.addAll(mCountryModels.get(position).getAvailableRegions());
                }
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                Collections.sort(regionModels, new Comparator<RegionModel>() {
                    @Override
                    public int compare(RegionModel lhs, RegionModel rhs) {
                        return  lhs.getName().compareTo(rhs.getName());
                    }
                });

                // The placeholder at index 0 has an empty id and code, so leaving it selected
                // submits an empty region.
                List<RegionModel> regionsWithPlaceholder = new ArrayList<>();
                RegionModel rm = new  RegionModel();
                rm.setName(AppConstants.getTextString(getApplicationContext(),AppConstants.selectStateText));
                rm.setId("");
                rm.setCode("");
                regionsWithPlaceholder.add(rm);
                regionsWithPlaceholder.addAll(regionModels);

                // The decision uses the real region count, not the list that includes the
                // placeholder. A country with no regions hides the state row and clears the region
                // fields to empty strings rather than null.
                if(regionModels.size()!=0) {
                    regionSpinner(regionsWithPlaceholder);
                }else{
                    mStateLayout.setVisibility(View.GONE);
                    mRegionName = mRegionCode = mRegionId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the state row and binds the regions, placeholder first. stateSelected must match a
     * name exactly, including case, unlike the country match. Picking a region in area mode
     * rebuilds the area list from that region.
     */
    private void regionSpinner(final List<RegionModel> regionModels){

        mStateLayout.setVisibility(View.VISIBLE);
        StateAdapter adapter = new StateAdapter(this, R.layout.spinner_text,regionModels);
        mStateSpinner.setAdapter(adapter);

        if(stateSelected!=null) {
            for (int i=0;i<regionModels.size();i++) {
                if(regionModels.get(i).getName().equals(stateSelected)) {
                    mStateSpinner.setSelection(i);
                }
            }
        }
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The region name, code and id are kept together so the submitted address matches
                // the shown entry.
                mRegionName = regionModels.get(i).getName();
                mRegionCode = regionModels.get(i).getCode();
                mRegionId = regionModels.get(i).getId();

                // Reads the area flag from preferences again. It discards the previous list, so
                // areas always belong to the region just chosen.
                if(SharedPreference.getInstance().getBoolean(AddaddressActivity.this,"is_area_address")) {
                    mAreaList = new ArrayList<>();
                    AreaModel am = new AreaModel();
                    am.setArea_id("");
                    am.setRegion_code("");
                    am.setArea_name(AppConstants.getTextString(getApplicationContext(),AppConstants.selectAreaText));
                    mAreaList.add(am);
                    if(regionModels.get(i).getAreaList()!=null) {
                        mAreaList.addAll(regionModels.get(i).getAreaList());
                    }
                    areaSpinner(mAreaList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds the areas and preselects by id or case-insensitive name, keeping the last match.
     * Example: mAreaId "" and mAreaName "Downtown" first match the placeholder at 0 through its
     * empty id, then "Downtown" at index 3, so index 3 is selected.
     */
    private void areaSpinner(final List<AreaModel> areaModels){
        AreaListAdapter adapter = new AreaListAdapter(this, R.layout.spinner_text,areaModels);
        mAreaSpinner.setAdapter(adapter);
        for (int i=0;i<areaModels.size();i++) {
            if(areaModels.get(i).getArea_id().equalsIgnoreCase(mAreaId) || areaModels.get(i).getArea_name().equalsIgnoreCase(mAreaName)) {
                mAreaSpinner.setSelection(i);
            }
        }
        mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder stores an empty id and its prompt text as the area name.
                mAreaId = areaModels.get(i).getArea_id();
                mAreaName = areaModels.get(i).getArea_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Error path: hides the progress indicator and shows the given message.
     */
    public void failureResponse(String warning){
        iOSProgressHide();
        snackBar(warning);
    }

    /**
     * Prefills the form from intent extras, then picks the title and profile loading by the
     * "fromDefault" extra. With no extras it loads the profile and location.
     */
    private void loadEditValues() {
        mBundle = getIntent().getExtras();
        if(mBundle!=null) {
            mFirstName = mBundle.getString("fname");
            mLastName = mBundle.getString("lname");
            mStreet = mBundle.getString("street");
            mCity = mBundle.getString("city");
            mPinCode = mBundle.getString("postcode");
            mPhone = mBundle.getString("telephone");
            mEditAddr = mBundle.getString("edit");
            stateSelected = mBundle.getString("state");
            countrySelected = mBundle.getString("country");
            mIdAddress = mBundle.getString("idaddress");
            // Absent keys give 0.
            storeId = mBundle.getInt("storeId");
            websiteId = mBundle.getInt("websiteId");
            mAddressType = mBundle.getString("addressSelect");

            // In area mode the "postcode" extra carries the area name, and a missing area id
            // becomes an empty string so the case-insensitive compare in areaSpinner has a value
            // to work with.
            if(isArea) {
                mAreaName = mBundle.getString("postcode");
                mAreaId = (mBundle.getString("areaId")!=null)?mBundle.getString("areaId"):"";
            }

            mNameEdit.setText(mFirstName);
            mLastNameEdit.setText(mLastName);
            mStreetEdit.setText(mStreet);
            mCityEdit.setText(mCity);
            mPincodeEdit.setText(mPinCode);
            mMobileEdit.setText(mPhone);
            mDefaultAddress = mBundle.getString("fromDefault");


            // "fromDefault" overwrites the names and email with profile data and fetches location.
            // "fromDefaultEdit" switches to the edit title, hides email and keeps the extras'
            // values. Any other non-null value changes nothing here.
            if (mDefaultAddress != null) {
                if (mDefaultAddress.equals("fromDefault")) {
                    setCustomerBasicDetails(true,true);
                    mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.addNewAddressText));
                    mCartIcon.setVisibility(View.GONE);
                    mSearchIcon.setVisibility(View.GONE);
                } else if (mDefaultAddress.equals("fromDefaultEdit")) {
                    mToolbarTitle.setText(AppConstants.getTextString(this,AppConstants.accountEditAddress));
                    mNewAddressLabel.setText(AppConstants.getTextString(this,AppConstants.accountEditAddress));
                    mEmailLayout.setVisibility(View.GONE);
                    setCustomerBasicDetails(false,false);
                }
            } else {
                setCustomerBasicDetails(true,true);
            }
            // Edit mode relabels submit; onClick uses the same field to choose the update route.
            if (mEditAddr != null) {
                mSubmit.setText(AppConstants.getTextString(this,AppConstants.saveChangesText));
            }
        } else {
            setCustomerBasicDetails(true,true);
        }
    }



    /**
     * status copies email and names from the stored profile, each with a trailing space that is
     * trimmed on submit; fetchadd starts a location lookup through fetchCurrentLocation. Mobile
     * login also reads the raw profile JSON.
     */
    public void setCustomerBasicDetails(boolean status, boolean fetchadd){
        String profileInfo = SharedPreference.getInstance().getString(AddaddressActivity.this,"customer_info");
        customerProfile =  MyApplication.getGsonInstance().fromJson(profileInfo,CustomerProfile.class);
        if(customerProfile!=null){
            if(status){
                mEmailEdit.setText(customerProfile.getEmail()+" ");
                mNameEdit.setText(customerProfile.getFirstname()+" ");
                mLastNameEdit.setText(customerProfile.getLastname()+" ");
            }
            if(isMobileLogin){
                try{
                    JSONObject jsonObject = new JSONObject(profileInfo);
                    if(jsonObject.has("custom_attributes")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("custom_attributes");
                        // Scans custom_attributes for telephone_code and telephone_number. A value
                        // that is blank or the text "null" becomes empty, and "+91" is stripped
                        // from the number, so "+919876543210" shows as "9876543210".
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObjectCus = jsonArray.getJSONObject(i);
                            if(jsonObjectCus.getString("attribute_code").equalsIgnoreCase("telephone_code")){
                                mCountryCode.setText((jsonObjectCus.getString("value")!=null && !jsonObjectCus.getString("value").equalsIgnoreCase("null") && jsonObjectCus.getString("value").trim().length()>0)?jsonObjectCus.getString("value"):"");
                            }
                            if(jsonObjectCus.getString("attribute_code").equalsIgnoreCase("telephone_number")){
                                mMobileEdit.setText((jsonObjectCus.getString("value")!=null && !jsonObjectCus.getString("value").equalsIgnoreCase("null") && jsonObjectCus.getString("value").trim().length()>0)?jsonObjectCus.getString("value").replace("+91",""):"");
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }

        if(fetchadd) {
            fetchCurrentLocation(AddaddressActivity.this);
        }
    }

    /**
     * Hides the progress indicator, then picks the next screen. The three mDefaultAddress values
     * show a toast and close the screen. Otherwise "from" equal to "checkout" reopens
     * CheckoutActivity with the address type, and any other value clears "isChangeAddress", sets
     * the "checkout" flag and opens CheckoutActivity without extras.
     */
    public void successResponse() {

        iOSProgressHide();

        if(mDefaultAddress != null && mDefaultAddress.equals("newAddress")){

            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressSuccessText), Toast.LENGTH_SHORT).show();
            finish();

        }else if(mDefaultAddress != null && mDefaultAddress.equals("fromDefault")){

            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressSuccessText), Toast.LENGTH_SHORT).show();
            finish();

        }else if(mDefaultAddress != null && mDefaultAddress.equals("fromDefaultEdit")){

            Toast.makeText(this, AppConstants.getTextString(this,AppConstants.newAddressUpdatedSuccess), Toast.LENGTH_SHORT).show();
            finish();

        }else{

            String checkoutAdd = SharedPreference.getInstance().getString(this,"from");
            if(checkoutAdd.equals("checkout")) {
                Intent in = new Intent(AddaddressActivity.this,CheckoutActivity.class);
                in.putExtra("addressSelect",mAddressType);
                startActivity(in);
                finish();

            }else{
                SharedPreference.getInstance().saveBoolean(this,"isChangeAddress",false);
                SharedPreference.getInstance().saveString(this,"checkout","checkout");

                Intent in = new Intent(AddaddressActivity.this,CheckoutActivity.class);
                startActivity(in);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen leaves the foreground.
        stopLocationUpdates();
    }

    /**
     * Reverse-geocodes the coordinates and uses the first result to fill street, city and pin
     * code, preselect the country and record state and area. From the address line it strips the
     * country, the state, locality plus comma and postal code plus comma, then a trailing comma.
     * "5 Hill St, Springfield, 12345, Countria" with no state becomes "5 Hill St".
     */
    public void updateLocationUI(double latitude, double longitude ){
        try {
            Geocoder geocoder;
            List<Address> addresses;

            geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                mAddressStr = addresses.get(0).getAddressLine(0);
                mCityStr = addresses.get(0).getLocality();
                mStateStr = addresses.get(0).getAdminArea();
                mCountryStr = addresses.get(0).getCountryName();
                mPinCodeStr = addresses.get(0).getPostalCode();

                if(addresses.get(0).getCountryName()!=null){
                    mAddressStr = mAddressStr.replace(addresses.get(0).getCountryName(),"");
                }
                if(addresses.get(0).getAdminArea()!=null){
                    mAddressStr = mAddressStr.replace(addresses.get(0).getAdminArea(),"");
                }
                if(addresses.get(0).getLocality()!=null){
                    mAddressStr = mAddressStr.replace(addresses.get(0).getLocality()+",","");
                }
                if(addresses.get(0).getPostalCode()!=null){
                    mAddressStr = mAddressStr.replace(addresses.get(0).getPostalCode()+",","");
                }
                if(addresses.get(0).getSubLocality()!=null){
                    // The sub-locality becomes the area name, which areaSpinner later uses to
                    // preselect an area.
                    mAreaName = addresses.get(0).getSubLocality();
                }
                countrySelected = mCountryStr;
                stateSelected = mStateStr;
                // The region name is set directly, while its code and id are filled only when the
                // state spinner selects an entry.
                mRegionName =  mStateStr;

                // Country matching here is exact, unlike the case-insensitive match in
                // countrySpinner; changing the selection triggers the country listener and so
                // rebuilds the states.
                for (int i=0;i<mCountryModels.size();i++) {
                    if(mCountryModels.get(i).getFullNameLocale().equals(countrySelected)) {
                        mCountrySpinner.setSelection(i);
                    }
                }
                mAddressStr = mAddressStr.trim();
                if(mAddressStr.substring(mAddressStr.length()-1,mAddressStr.length()).equals(",")){
                    mAddressStr = mAddressStr.substring(0, mAddressStr.length()-1);
                }
                mStreetEdit.setText(""+mAddressStr);
                mCityEdit.setText(""+mCityStr);
                mPincodeEdit.setText(""+ mPinCodeStr);
                // One successful fill is enough, so updates stop here.
                stopLocationUpdates();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
