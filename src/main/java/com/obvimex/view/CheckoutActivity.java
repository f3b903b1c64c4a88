/*
 * Drives a three-step checkout (address, payment, confirm) shown in a ViewPager. Pages are added
 * only as each step is reached, and one button moves between steps. The counter mPagerPosition
 * goes up by one on each press in onClick and picks what happens: stepChanger handles steps 0 to
 * 2. At step 2 the chosen payment code leads to an optional promo-code dialog or a bank-list
 * dialog, and then to a delivery-slot fetch through CheckoutController. The public methods
 * deliveryTimeSuccess and bankListSuccess, with their failure counterparts, take those results;
 * they either open the next dialog or set the counter back to 1 so the step can be tried again.
 * After nextpage shows the confirm page, the next press hands the gathered payment, promo,
 * delivery and bank values to an order or card screen and closes this one.
 */
package com.obvimex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.obvimex.R;
import com.obvimex.adapters.BankListAdapter;
import com.obvimex.adapters.DeliveryTimeAdapter;
import com.obvimex.adapters.ViewPagerAdapter;
import com.obvimex.controllers.CheckoutController;
import com.obvimex.fragments.AddressFragment;
import com.obvimex.fragments.ConfirmFragment;
import com.obvimex.fragments.PaymentFragment;
import com.obvimex.model.BankListModel;
import com.obvimex.model.DeliverySlotModel;
import com.obvimex.model.paymentMethod.PaymentInfo;
import com.obvimex.utils.AppConstants;
import com.obvimex.utils.CustomBackground;
import com.obvimex.utils.InternetCheck;
import com.obvimex.utils.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses toolbar, network-error views, fonts, the progress spinner and snackBar from BaseActivity;
 * its own click handler serves only the proceed button.
 */
public class CheckoutActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ImageView mAddressImage, mPaymentImage, mConfirmImage;
    private PlaceholderTextView
            mAddressPayment,
            mPaymentConfirm,
            mAddressText,
            mPayment,
            mConfirm,
            mProceedToPayment;
    /**
     * Step counter for the proceed button. Each press adds one before acting: 0 is address, 1 is
     * payment, and 2 runs the payment-method checks. nextpage sets it to 3, so the next press (4)
     * hands off the order. Paths that stop step 2 set it back to 1, so the next press runs step 2
     * again.
     */
    private int mPagerPosition = 0;
    public String selectedAddress = "";
    /**
     * setupViewPager reads these flags to decide whether the payment and confirm pages exist; they
     * are only ever set to true, so a page once added stays in the pager.
     */
    private boolean mConfirmFragment = false, mPaymentFragment = false;
    /**
     * mDeliverySlot is the value the delivery dialog's Apply button requires; this class only ever
     * clears it, together with the date and comment, when the dialog is cancelled.
     */
    public String  mDeliverySlot = "", mShippingState = "";
    public String  mDeliveryDatestr = "";
    public double     mCgstAmt = 0,mSgstAmt = 0,mShippingCgstAmt = 0,mShippingSgstAmt = 0;
    public  String shippingMethod, shippingId, paymentMethodCode, paymentIdentifier,billingId,
            address,paymentMethodName,shippingMethodName,idAddress,name,checkoutType,addressSelect;
    public PaymentInfo paymentInfo;
    /**
     * Static handle to the current screen, set in onCreate and used as the context for toasts
     * raised by the result methods.
     */
    public static Activity sCheckoutActivity;
    private RelativeLayout mMainLayout;
    CheckoutController mCheckoutController;

    private PlaceholderTextView
            mPromoBody,
            mPromoHeader,
            mPromoApply,
            mPromoCancel,
            mDeliveryCancel,
            mDeliveryApply;
    private LinearLayout mPromoLayout, mDeliveryLayout;
    private Dialog mPromoDialog, mDeliveryDteDialog;
    private View mPromoView, mDeliveryView;

    /**
     * Promo data for the Paytm path: mPromoCodeStr is the comma-separated list of allowed codes
     * and mLocalvalidation its check flag, both read from the stored Paytm settings;
     * mValidPromoCode is the code the order is sent with.
     */
    private String mPromoCodeStr, mValidPromoCode, mLocalvalidation;

    private Bundle mBundle;
    private SharedPreference mPref;
    private Drawable drawable;

    /**
     * Slots from the last successful delivery-time result, listed by the delivery dialog.
     */
    private List<DeliverySlotModel> mDeliverySlotList;
    /**
     * Step that nextpage moves to once a slot is applied; every path in stepChanger stores the
     * step value 2 here before fetching.
     */
    private int mCurrentPosition;


    private PlaceholderTextView mDeliveryDate, mDeliveryHeader;
    private EditText mDeliveryComment;
    /**
     * Public static and read by makeOrder; within this class it is only cleared, before the bank
     * list is fetched and when the bank dialog is cancelled.
     */
    public static String mBankCode    = "";
    /**
     * Passed to the order screen as it stands; nothing in this class changes it from 0.
     */
    public static int    mContactLessDelivery = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        initToolBar();
        sendGoogleAnalytics("Order Checkout Screen");
        initNetworkError();

        sCheckoutActivity = this;
        mCartIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.checkoutText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = findViewById(R.id.main_layout);
        cartCount();
        initializedLayout();

    }

    /**
     * Builds the checkout only when a connection is found. Offline, it shows the network layout,
     * and its retry button calls this method again, so once online the whole setup (view lookups,
     * controller, pager) runs from the start.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(CheckoutActivity.this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            // A new controller is made on each online run; stepChanger and the dialogs call it at
            // step 2, so it must exist before then.
            mCheckoutController = new CheckoutController(this);

            mViewPager = findViewById(R.id.viewpager);
            mAddressImage = findViewById(R.id.address_image);
            mPaymentImage = findViewById(R.id.payment_image);
            mConfirmImage = findViewById(R.id.confirm_image);

            mAddressPayment = findViewById(R.id.address_payment);
            mPaymentConfirm = findViewById(R.id.payment_confirm);

            mAddressText = findViewById(R.id.address_text);
            mPayment = findViewById(R.id.payment_text);
            mConfirm = findViewById(R.id.confirm_text);
            mProceedToPayment = findViewById(R.id.proceedTopayment);
            mProceedToPayment.setOnClickListener(this);
            CustomBackground.setTextBackground1(mProceedToPayment, AppConstants.getTextString(CheckoutActivity.this, AppConstants.proceedToPaymentText), robotoMedium);
            customText();
            // Both page flags are false at first, so the pager holds only the address page and
            // stepChanger(0) paints the indicator for step 0.
            setupViewPager(mViewPager);
            stepChanger(mPagerPosition);
            mViewPager.setCurrentItem(0);
            // swiping between steps is disabled; pages change only through the button
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch before the pager sees it, which is what
                    // blocks paging by hand.
                    return true;
                }
            });
        } else {
            iOSProgressHide();
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner is shown before the retry; if the device is still offline, the
                    // else branch hides it again.
                    iOSProgressShow();
                    initializedLayout();
                }
            });

        }
    }

    private void customText() {
        mAddressText.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.addressText));
        mPayment.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paymentText));
        mConfirm.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.confirmText));
        mAddressText.setTypeface(robotoLight);
        mPayment.setTypeface(robotoLight);
        mConfirm.setTypeface(robotoLight);

    }

    /**
     * Replaces the adapter on every call and rebuilds the page list in the order address, payment,
     * confirm from the two flags. For example, with only mPaymentFragment set it holds two pages,
     * so index 1 is the payment page. Callers set a flag, call this, and then move to the new
     * index.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AddressFragment());
        if (mPaymentFragment)
            adapter.addFrag(new PaymentFragment());
        if (mConfirmFragment)
            adapter.addFrag(new ConfirmFragment());
        viewPager.setAdapter(adapter);

    }

    /**
     * Applies one step. Steps 0 and 1 only repaint the indicator and button text, and 1 also adds
     * the payment page. Step 2 adds no page; it starts whatever check the chosen payment method
     * needs. The confirm page appears only later, through nextpage.
     */
    private void stepChanger(int position) {
        if (position == 0) {
            mViewPager.setCurrentItem(position);
            mProceedToPayment.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.proceedToPaymentText));
            mAddressImage.setImageResource(R.drawable.step);
            mPaymentImage.setImageResource(R.drawable.step_normal);
            mConfirmImage.setImageResource(R.drawable.step_normal);
            mAddressPayment.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mPaymentConfirm.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mAddressText.setTextColor(Color.BLACK);
            mAddressText.setTypeface(robotoBold);

            mPayment.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
            mConfirm.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
        } else if (position == 1) {
            // The payment page must be flagged before the pager is rebuilt; otherwise the pager
            // holds only the address page and index 1 has nothing to show.
            mPaymentFragment = true;
            setupViewPager(mViewPager);
            mViewPager.setCurrentItem(position);
            mProceedToPayment.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.placeMyOrderText));
            mAddressImage.setImageResource(R.drawable.step);
            mPaymentImage.setImageResource(R.drawable.step);
            mConfirmImage.setImageResource(R.drawable.step_normal);
            mAddressPayment.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
            mPaymentConfirm.setBackgroundColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_line_color));
            mAddressText.setTextColor(Color.BLACK);
            mAddressText.setTypeface(robotoBold);
            mPayment.setTypeface(robotoBold);
            mPayment.setTextColor(Color.BLACK);
            mConfirm.setTextColor(ContextCompat.getColor(CheckoutActivity.this, R.color.checkout_nameNormal_color));
        } else if (position == 2) {
            // paymentMethodCode picks one of four paths below; with no method chosen, the counter
            // goes back to 1 and the user is asked to pick one.
            if (paymentMethodCode != null) {
                Log.e("payment", "method  " + paymentMethodCode);
                // Methods in this list, compared ignoring case, need no more input at this point
                // and go straight to fetching delivery slots for the stored "zipcodee" value.
                if (paymentMethodCode.equalsIgnoreCase("aune_stripe")
                        || paymentMethodCode.equalsIgnoreCase("free")
                        || paymentMethodCode.equalsIgnoreCase("paypal_express")
                        || paymentMethodCode.equalsIgnoreCase("braintree")
                        || paymentMethodCode.equalsIgnoreCase("braintree_paypal")
                        || paymentMethodCode.equalsIgnoreCase("checkmo")
                        || paymentMethodCode.equalsIgnoreCase("cashondelivery")
                        || paymentMethodCode.equalsIgnoreCase("paytabs")
                        || paymentMethodCode.equalsIgnoreCase("razorpay")
                        || paymentMethodCode.equalsIgnoreCase("telr_telrpayments")
                        || paymentMethodCode.equalsIgnoreCase("firstdatahosted")) {
                    // Stored before the fetch so deliveryTimeSuccess can open the slot dialog,
                    // whose Apply later moves to this step.
                    mCurrentPosition = position;
                    iOSProgressShow();
                    mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                } else if (paymentMethodCode.equalsIgnoreCase("paytm")) {
                    // Paytm settings are kept as a JSON array string. Only the first element is
                    // read, and a promo_status of "1" puts a promo dialog before the slot fetch.
                    mPaytmStr = SharedPreference.getInstance().getString(CheckoutActivity.this, "paytm");
                    if (mPaytmStr.trim().length() > 0) {
                        try {
                            JSONArray jsonArray = new JSONArray(mPaytmStr);
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // For example,
                                // [{"promo_status":"1","local_validation":"1","promo_code":"A,B"}]
                                // opens the dialog with A and B as the allowed codes; any other
                                // status goes straight to the slot fetch.
                                if (jsonObject.getString("promo_status").equals("1")) {
                                    mLocalvalidation = jsonObject.getString("local_validation");
                                    mPromoCodeStr = jsonObject.getString("promo_code");
                                    showPromocodeDialog(position);
                                } else {
                                    mCurrentPosition = position;
                                    iOSProgressShow();
                                    mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                                }
                            } else {
                                mCurrentPosition = position;
                                iOSProgressShow();
                                mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPagerPosition = 1;
                            snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.chooseAnotherPaymentText));
                        }

                    } else {
                        // With no stored Paytm settings, the slot fetch is skipped and the confirm
                        // page opens at once.
                        nextpage(position);
                    }
                } else if (paymentMethodCode.equalsIgnoreCase("fpx")) {
                    // FPX needs a bank first. The code is cleared so that the bank dialog's OK
                    // requires a new pick, and bankListSuccess opens the picker.
                    mCurrentPosition = position;
                    iOSProgressShow();
                    mBankCode = "";
                    mCheckoutController.getBankList();
                } else {
                    // Any other method code is refused at this step, and the counter goes back to
                    // 1.
                    mPagerPosition = 1;
                    snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.chooseAnotherPaymentText));
                }
            } else {
                mPagerPosition = 1;
                snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.selectPayementMethodText));
            }
        }

    }

    /**
     * Shows the confirm step: the confirm page is added and every indicator turns active. The
     * counter is set to 3 whatever position was passed, so the next press (counter 4) goes to
     * order hand-off in onClick.
     */
    public void nextpage(int position) {
        mConfirmFragment = true;
        setupViewPager(mViewPager);
        mViewPager.setCurrentItem(position);
        mProceedToPayment.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.confirmMyOrderText));
        mAddressImage.setImageResource(R.drawable.step);
        mPaymentImage.setImageResource(R.drawable.step);
        mConfirmImage.setImageResource(R.drawable.step);
        mAddressPayment.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
        mPaymentConfirm.setBackgroundColor(Color.parseColor(CustomBackground.mYellowColor));
        mAddressText.setTextColor(Color.BLACK);
        mPayment.setTextColor(Color.BLACK);
        mConfirm.setTextColor(Color.BLACK);
        mAddressText.setTypeface(robotoBold);
        mPayment.setTypeface(robotoBold);
        mConfirm.setTypeface(robotoBold);
        mPagerPosition = 3;
    }

    /**
     * Advances only when store location checking allows it. With location_checking "0", "" or
     * "empty" it always advances. With "1" it advances only when the saved LocationFlag is not
     * "empty" and matches the saved State ignoring case. Every other case shows the no-store toast
     * and leaves the counter unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.proceedTopayment) {
            String locationChecking = SharedPreference.getInstance().getString(CheckoutActivity.this, "location_checking");
            if (locationChecking.equalsIgnoreCase("empty") || !locationChecking.equals("1") ||
                    SharedPreference.getInstance().getString(CheckoutActivity.this, "LocationFlag").equals("empty")
                    || !SharedPreference.getInstance().getString(CheckoutActivity.this, "LocationFlag").equalsIgnoreCase(SharedPreference.getInstance().getString(CheckoutActivity.this, "State"))) {

                if (locationChecking.equalsIgnoreCase("0") || locationChecking.equals("empty") || locationChecking.equals("")) {
                    // The counter goes up before acting, so from 1 a press runs step 2; if step 2
                    // stops, its handlers set the counter back to 1.
                    int position = mPagerPosition + 1;
                    mPagerPosition = position;
                    if (position <= 2)
                        stepChanger(position);
                    else {
                        // Past step 2, the order is handed off. The counter stays above 2, so
                        // after a PayPal key error every later press comes back to this branch.
                        Log.e("Identifier == ", paymentIdentifier);

                        // An identifier equal to the telr string resource opens the card screen,
                        // which gets only the method code; every other identifier goes through
                        // makeOrder.
                        if (paymentIdentifier.equalsIgnoreCase(getResources().getString(R.string.telr))) {
                            Intent intent = new Intent(this, CreditcardActivity.class);
                            intent.putExtra("paymentMethodCode", paymentMethodCode);
                            startActivity(intent);
                            finish();

                        } else {
                            // An identifier containing "paypal" needs both stored PayPal keys to
                            // be something other than "empty" before the order screen opens;
                            // otherwise a snackbar names the missing key.
                            if (paymentIdentifier.contains("paypal")) {
                                if (!SharedPreference.getInstance().getString(CheckoutActivity.this, "paypal_client_id").equals("empty")) {
                                    if (!SharedPreference.getInstance().getString(CheckoutActivity.this, "paypal_secret_key").equals("empty")) {
                                        makeOrder();
                                    } else {
                                        iOSProgressHide();
                                        snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalSecretKeyRequired));
                                    }
                                } else {
                                    iOSProgressHide();
                                    snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalIdRequired));
                                }
                            } else
                                makeOrder();
                        }
                    }
                } else {
                    // Reached when location checking is on but the saved location does not match
                    // the saved state, or when the setting holds an unexpected value; the step
                    // does not advance.
                    Toast.makeText(CheckoutActivity.sCheckoutActivity, AppConstants.getTextString(CheckoutActivity.this, AppConstants.noStore), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same advance and hand-off as the branch above, for location checking set to "1"
                // with a saved location that matches the state.
                int position = mPagerPosition + 1;
                mPagerPosition = position;
                if (position <= 2)
                    stepChanger(position);
                else {
                    Log.e("Identifier == ", paymentIdentifier);
                    if (paymentIdentifier.equalsIgnoreCase(getResources().getString(R.string.telr))) {
                        Intent intent = new Intent(this, CreditcardActivity.class);
                        intent.putExtra("paymentMethodCode", paymentMethodCode);
                        startActivity(intent);
                        finish();

                    } else {
                        if (paymentIdentifier.contains("paypal")) {
                            if (!SharedPreference.getInstance().getString(CheckoutActivity.this, "paypal_client_id").equals("empty")) {
                                if (!SharedPreference.getInstance().getString(CheckoutActivity.this, "paypal_secret_key").equals("empty")) {
                                    makeOrder();
                                } else {
                                    iOSProgressHide();
                                    snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalSecretKeyRequired));
                                }
                            } else {
                                iOSProgressHide();
                                snackBar(AppConstants.getTextString(CheckoutActivity.this, AppConstants.paypalIdRequired));
                            }
                        } else
                            makeOrder();
                    }
                }
            }

        }
    }

    /**
     * Passes everything the steps gathered to the order confirmation screen and finishes checkout,
     * so going back from there does not return here. Fields that no path filled, such as the promo
     * code when no promo dialog ran, are sent with whatever value they hold.
     */
    private void makeOrder() {
        Intent confirmintent = new Intent(CheckoutActivity.this, OrderconfirmActivity.class);
        confirmintent.putExtra("paymentMethodCode", paymentMethodCode);
        confirmintent.putExtra("paymentIdentifier", paymentIdentifier);
        confirmintent.putExtra("paymentpromoCode", mValidPromoCode);
        confirmintent.putExtra("deliveryDate", mDeliveryDatestr);
        confirmintent.putExtra("deliveryTime", mDeliverySlot);
        confirmintent.putExtra("deliveryComment", mDeliveryCommentstr);
        confirmintent.putExtra("contactLessDelivery", mContactLessDelivery);
        confirmintent.putExtra("bankCode", mBankCode);
        startActivity(confirmintent);
        finish();
    }

    /**
     * Shows a promo dialog that cannot be cancelled, sized to 90% of screen width; on a
     * 1080-pixel-wide screen that is 972 pixels. Both buttons end in the same delivery-slot fetch
     * for the given step and differ only in which promo code is kept.
     */
    public void showPromocodeDialog(final int position) {
        mPromoDialog = new Dialog(CheckoutActivity.this);
        View view = getLayoutInflater().inflate(R.layout.promo_code_dialog, null);
        mPromoDialog.setContentView(view);

        mPromoLayout = view.findViewById(R.id.promo_layout);
        mPromoHeader = view.findViewById(R.id.promo_header);
        mPromoBody = view.findViewById(R.id.promo_body);
        mPromoApply = view.findViewById(R.id.promo_apply);
        mPromoCancel = view.findViewById(R.id.promo_cancel);
        mPromoView = view.findViewById(R.id.promo_view);
        mPromoCode = view.findViewById(R.id.promo_code);
        mPromoDialog.setCancelable(false);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        mPromoDialog.getWindow().setLayout(width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPromoDialog.show();

        CustomBackground.setDialogBackground(mPromoLayout);
        CustomBackground.setEditTextBackground(mPromoCode, robotoRegular);
        mPromoHeader.setTypeface(robotoMedium);
        mPromoHeader.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.promoCodeText));
        mPromoBody.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.promoCodeMessage));
        mPromoApply.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.applyText));
        mPromoCancel.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.dontHaveText));
        mPromoHeader.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mPromoBody.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mPromoCode.setTextColor(Color.parseColor(CustomBackground.mDKGrayColor));

        mPromoBody.setTypeface(robotoRegular);
        mPromoApply.setTypeface(robotoRegular);
        mPromoCancel.setTypeface(robotoRegular);
        mPromoView.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        mPromoApply.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
        mPromoCancel.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        mPromoApply.setAllCaps(true);
        mPromoCancel.setAllCaps(true);


        mPromoApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry is refused with a toast and the dialog stays open.
                if (mPromoCode.getText().toString().trim().length() > 0) {
                    // When local_validation is "1", the code is checked here against the allowed
                    // list; otherwise any non-blank code is kept as typed.
                    if (mLocalvalidation.equals("1")) {
                        // the entered code must be one of the comma-separated allowed codes
                        String[] promovalue = mPromoCodeStr.split(",");
                        boolean flag = false;
                        // Match is exact and case-sensitive, and list entries are compared as
                        // split, with no trimming. With the list "SAVE10,NEW5", typing "NEW5 "
                        // matches after the trim, but "new5" does not.
                        for (int i = 0; i < promovalue.length; i++) {
                            if (promovalue[i].equals(mPromoCode.getText().toString().trim())) {
                                flag = true;
                                break;
                            }
                        }

                        if (flag == true) {
                            mValidPromoCode = mPromoCode.getText().toString().trim();
                            mPromoDialog.dismiss();
                            mCurrentPosition = position;
                            iOSProgressShow();
                            mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                        } else {
                            // A wrong code clears any code accepted earlier and leaves the dialog
                            // open for another try.
                            mValidPromoCode = "";
                            Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.invalidPromodeError),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mValidPromoCode = mPromoCode.getText().toString().trim();
                        mPromoDialog.dismiss();
                        mCurrentPosition = position;
                        iOSProgressShow();
                        mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                    }
                } else {
                    Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.promocodeMandatoryError),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        mPromoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining a promo still continues checkout, with an empty code.
                mValidPromoCode = "";
                mPromoDialog.dismiss();
                mCurrentPosition = position;
                iOSProgressShow();
                mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
            }
        });
    }

    /**
     * Promo input box, filled in by showPromocodeDialog.
     */
    private EditText mPromoCode;
    /**
     * Raw Paytm settings string read at step 2.
     */
    private String mPaytmStr;

    private RecyclerView mDeliveryTimeListvw;
    /**
     * Trimmed delivery comment set by Apply and sent by makeOrder.
     */
    private String mDeliveryCommentstr;
    private PlaceholderTextView mDeliveryCommentLabel;
    private PlaceholderTextView mDeliveryDateLabel;
    private PlaceholderTextView mDeliveryTimeLabel;

    /**
     * Shows a delivery dialog that cannot be cancelled, at full width and 90% of screen height. It
     * holds today's date prefilled as yyyy-MM-dd, the slots in mDeliverySlotList and a comment
     * box. Apply moves on to mCurrentPosition through nextpage; Cancel clears the delivery
     * choices.
     */
    public void showDeliveryDateDialog(int position) {
        mDeliveryDteDialog = new Dialog(CheckoutActivity.this);
        View view = getLayoutInflater().inflate(R.layout.delevery_slot_dialog, null);
        mDeliveryDteDialog.setContentView(view);
        mDeliveryApply = view.findViewById(R.id.delivery_apply);
        mDeliveryCancel = view.findViewById(R.id.delivery_cancel);
        mDeliveryComment = view.findViewById(R.id.delivery_comment);
        mDeliveryCommentLabel = view.findViewById(R.id.delivery_comment_label);
        mDeliveryDate = view.findViewById(R.id.delivery_date);
        mDeliveryDateLabel = view.findViewById(R.id.delivery_date_label);
        mDeliveryHeader = view.findViewById(R.id.delivery_header);
        mDeliveryTimeLabel = view.findViewById(R.id.delivery_time_label);
        mDeliveryTimeListvw = view.findViewById(R.id.delivery_time_listvw);
        mDeliveryView = view.findViewById(R.id.time_view);
        mDeliveryLayout = view.findViewById(R.id.time_layout);
        mDeliveryDteDialog.setCancelable(false);

        // On a 2000-pixel-tall screen this gives 1800 pixels; the int cast drops any fraction.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        mDeliveryDteDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                height);
        mDeliveryDteDialog.show();


        CustomBackground.setDialogBackground(mDeliveryLayout);
        CustomBackground.setEditTextBackground(mDeliveryComment, robotoRegular);
        CustomBackground.setDateTextBackground(mDeliveryDate, robotoRegular);
        mDeliveryHeader.setTypeface(robotoMedium);
        mDeliveryHeader.setTextColor(Color.parseColor(CustomBackground.mBlackColor));
        mDeliveryTimeLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryDateLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryCommentLabel.setTextColor(Color.parseColor(CustomBackground.mBlackGrey));
        mDeliveryHeader.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.chooseDeliveryDateAndTimeText));
        mDeliveryDateLabel.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.deliveryDateText));
        mDeliveryCommentLabel.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.commentsText));
        mDeliveryApply.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.applyText));
        mDeliveryCancel.setText(AppConstants.getTextString(CheckoutActivity.this, AppConstants.cancelText));
        mDeliveryTimeLabel.setTypeface(robotoRegular);
        mDeliveryDateLabel.setTypeface(robotoRegular);
        mDeliveryCommentLabel.setTypeface(robotoRegular);

        mDeliveryView.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor1));
        mDeliveryApply.setTextColor(Color.parseColor(CustomBackground.mThemeColor1));
        mDeliveryCancel.setTextColor(Color.parseColor(CustomBackground.mRedColor));
        mDeliveryApply.setAllCaps(true);
        mDeliveryCancel.setAllCaps(true);


        mDeliveryTimeListvw.setLayoutManager(new LinearLayoutManager(this));
        mDeliveryTimeListvw.setHasFixedSize(true);
        // Same pattern that setDate writes, so the order gets a date in the same form whether or
        // not the picker was used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        mDeliveryDate.setText(dateFormat.format(c.getTime()));
        // The adapter gets the list field that deliveryTimeSuccess stored just before this dialog
        // opened.
        DeliveryTimeAdapter deliveryTimeAdapter = new DeliveryTimeAdapter(CheckoutActivity.this, mDeliverySlotList);
        mDeliveryTimeListvw.setAdapter(deliveryTimeAdapter);
        mDeliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker calls back into setDate on this activity, which rewrites the date
                // text that Apply reads.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        mDeliveryApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply checks only that a slot is chosen (mDeliverySlot, a public field). The
                // comment is optional and is trimmed. The date field is not checked here; the
                // date it shows is what the order is sent with.
                if (mDeliverySlot.trim().length() > 0) {
                    mDeliveryCommentstr = mDeliveryComment.getText().toString().trim();
                    mDeliveryDatestr = mDeliveryDate.getText().toString();
                    mDeliveryDteDialog.dismiss();
                    // mCurrentPosition holds 2 on every path shown, so this opens the confirm
                    // page.
                    nextpage(mCurrentPosition);
                } else {
                    Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.deliveryDateMandatoryError), Toast.LENGTH_SHORT).show();
                }


            }
        });


        mDeliveryCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once these are cleared, a later Apply needs a slot to be picked again.
                mDeliveryDatestr = "";
                mDeliverySlot = "";
                mDeliveryCommentstr = "";
                mDeliveryDteDialog.dismiss();
                // Counter back to 1: the next button press runs the whole step-2 check again,
                // including any promo or bank dialog.
                mPagerPosition = 1;
            }
        });
    }

    /**
     * Takes the slot-fetch result. The list field is reset first, so an empty result leaves it
     * empty rather than holding an older list. A non-empty list opens the slot dialog. An empty
     * one shows the given message, or, if that is blank, a pickup or delivery no-slot text chosen
     * by the stored isPickup flag, and then sets the counter back to 1.
     */
    public void deliveryTimeSuccess(List<DeliverySlotModel> list, String msg) {
        mDeliverySlotList = new ArrayList<>();
        iOSProgressHide();
        if (list.size() > 0) {
            mDeliverySlotList = list;
            showDeliveryDateDialog(mCurrentPosition);
        } else {
            if (msg.trim().length() == 0)
            {
                if(SharedPreference.getInstance().getBoolean(this, "isPickup"))
                    msg= AppConstants.getTextString(CheckoutActivity.this, AppConstants.noPickUpSlots);
                else
                    msg= AppConstants.getTextString(CheckoutActivity.this, AppConstants.noDeliverySlots);
            }
            Toast.makeText(CheckoutActivity.sCheckoutActivity, msg, Toast.LENGTH_SHORT).show();
            mPagerPosition = 1;

        }
    }

    /**
     * Slot fetch failed: the message is shown as given and the counter goes back to 1, so the next
     * press tries step 2 again.
     */
    public void deliveryTimeFailure(String msg) {
        mPagerPosition = 1;
        iOSProgressHide();
        Toast.makeText(CheckoutActivity.sCheckoutActivity, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Moves forward without the location check or payment-method logic in onClick: from counter 1
     * it calls nextpage(2), which then sets the counter to 3.
     */
    public void goNextPage() {
        mPagerPosition = mPagerPosition + 1;
        nextpage(mPagerPosition);
    }

    /**
     * Leaves checkout with the same clean-up as the back key.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Back never returns to an earlier step. It runs deleteValue and removeChangeAddress, opens
     * the cart with from set to "address" and finishes this screen, without calling the
     * framework's back handling.
     */
    @Override
    public void onBackPressed() {
        deleteValue();
        removeChangeAddress();
        iOSProgressHide();
        Intent intent = new Intent(CheckoutActivity.this, MyCartActivity.class);
        intent.putExtra("from", "address");
        startActivity(intent);
        finish();
    }

    /**
     * Public and static, as the framework needs in order to recreate a fragment. It reaches the
     * activity only through getActivity and a cast, so it must be shown from a CheckoutActivity.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            // The minimum is the current moment, so today stays selectable and earlier days do
            // not.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        /**
         * The picker gives the month 0-based and it is passed on unchanged; setDate adds one.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ((CheckoutActivity) getActivity()).setDate(day, month, year);
        }
    }

    /**
     * Writes the picked date as yyyy-MM-dd, padding day and month to two digits. The month comes
     * 0-based, so day 5 with month 8 becomes year-09-05.
     */
    public void setDate(int day, int month, int year) {
        String dayStr = day <= 9 ? "0" + day : "" + day;
        int monthNumber = month + 1;
        String monthStr = monthNumber <= 9 ? "0" + monthNumber : "" + monthNumber;
        String date = year + "-" + monthStr + "-" + dayStr;
        mDeliveryDate.setText(date);

    }

    /**
     * Rounds to the nearest whole hour, with half past rounding up: 10:30 becomes 11:00 and 10:29
     * becomes 10:00. Seconds are zeroed but milliseconds are kept. Adding the hour through
     * Calendar carries past midnight, so 23:45 becomes 00:00 of the next day.
     */
    public Date toNearestWholeHour(Date d) {
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        if (c.get(Calendar.MINUTE) >= 30) {
            c.add(Calendar.HOUR, 1);
        }
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTime();
    }

    /**
     * Bank picker that cannot be cancelled, at full width and 90% of screen height. OK needs
     * mBankCode to be non-blank and then fetches delivery slots. Cancel clears the code and sets
     * the counter to 1 so the next press starts step 2 over.
     */
    private void showBankListDialog(List<BankListModel> list) {
        final Dialog dialog = new Dialog(CheckoutActivity.this);
        View view = getLayoutInflater().inflate(R.layout.bank_list_dialog_layout, null);
        dialog.setContentView(view);

        LinearLayout mRootLay = view.findViewById(R.id.root_lay);
        RecyclerView showBankListVw = view.findViewById(R.id.bank_list_Vw);
        PlaceholderTextView mTitle = view.findViewById(R.id.title);
        PlaceholderTextView mOk = view.findViewById(R.id.submit);
        PlaceholderTextView mCancel = view.findViewById(R.id.cancel);
        View mview = view.findViewById(R.id.view);
        mview.setBackgroundColor(Color.parseColor(CustomBackground.mThemeColor));
        dialog.setCancelable(false);

        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                height);

        CustomBackground.setDialogBackground(mRootLay);
        CustomBackground.setTextProperties(mTitle, AppConstants.getTextString(CheckoutActivity.this, AppConstants.selectBank), robotoRegular);
        CustomBackground.setTextPropertyWithColor(mOk, AppConstants.getTextString(CheckoutActivity.this, AppConstants.okText), robotoRegular, CustomBackground.mThemeColor1);
        CustomBackground.setTextPropertyWithColor(mCancel, AppConstants.getTextString(CheckoutActivity.this, AppConstants.cancelText), robotoRegular, CustomBackground.mRedColor);

        showBankListVw.setLayoutManager(new LinearLayoutManager(this));
        showBankListVw.setAdapter(new BankListAdapter(CheckoutActivity.this, list));
        dialog.show();

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerPosition = 1;
                dialog.dismiss();
                mBankCode = "";
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank code passes; this class never sets a non-blank value itself.
                if (mBankCode.trim().length() > 0) {
                    dialog.dismiss();
                    iOSProgressShow();
                    // No step is stored here; the mCurrentPosition value set in the FPX branch of
                    // stepChanger is the step the slot dialog later moves to.
                    mCheckoutController.getDeliveryTime(SharedPreference.getInstance().getString(CheckoutActivity.this, "zipcodee"));
                } else
                    Toast.makeText(CheckoutActivity.this, AppConstants.getTextString(CheckoutActivity.this, AppConstants.selectBankError), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bank fetch result: a non-empty list opens the picker, and an empty one sets the counter back
     * to 1 with a no-banks toast.
     */
    public void bankListSuccess(List<BankListModel> list) {
        iOSProgressHide();
        if (list.size() > 0) {
            showBankListDialog(list);
        } else {
            mPagerPosition = 1;
            Toast.makeText(CheckoutActivity.sCheckoutActivity, AppConstants.getTextString(CheckoutActivity.this, AppConstants.noBanksFound), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bank fetch failed: the counter goes back to 1 as on the other failure paths, and the given
     * message is shown.
     */
    public void bankListFailure(String msg) {
        mPagerPosition = 1;
        iOSProgressHide();
        Toast.makeText(CheckoutActivity.sCheckoutActivity, msg, Toast.LENGTH_SHORT).show();

    }


}
