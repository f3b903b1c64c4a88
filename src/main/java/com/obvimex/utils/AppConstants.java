/*
 * Names every user-facing text by a key whose value equals its own name, so getTextString can find
 * the string resource of that name at run time. It also holds the notification channel's id and
 * visible name, and works out the shop's base URL. getBaseUrl reads a stored setting and falls
 * back to DEFAULT_BASE_URL. ShopRequest appends request paths directly to that URL.
 */
package com.obvimex.utils;

import android.content.Context;

/**
 * Keys of the app's texts (each a string resource of the same name), the notification channel
 * and the shop's base URL.
 */
public class AppConstants {
    /**
     * Id under which the app's notification channel is registered and posted to.
     */
    public static final String mChannelId = "obvimex_notifications";
    /**
     * Name of the notification channel as the user sees it in system settings.
     */
    public static final String mChannelName = "Orders and offers";
    /** Where the shop's API lives; the "base_url" setting points a run at another server. */
    public static final String DEFAULT_BASE_URL = "https://www.shop.example/";

    /**
     * Each value is looked up as a string resource name by getTextString, so it must match the
     * resource name letter for letter. A renamed value with no matching resource shows the key
     * itself on screen instead of the text.
     */
    public static final String accountEditAddress = "accountEditAddress";
    public static final String addNewAddressText = "addNewAddressText";
    public static final String addressText = "addressText";
    public static final String applyText = "applyText";
    public static final String areaText = "areaText";
    public static final String cancelText = "cancelText";
    public static final String categoryListing = "categoryListing";
    public static final String checkoutText = "checkoutText";
    public static final String chooseAnotherPaymentText = "chooseAnotherPaymentText";
    public static final String chooseDeliveryDateAndTimeText = "chooseDeliveryDateAndTimeText";
    public static final String commentsText = "commentsText";
    public static final String confirmMyOrderText = "confirmMyOrderText";
    public static final String confirmText = "confirmText";
    public static final String currentLocation = "currentLocation";
    public static final String deliveryDateMandatoryError = "deliveryDateMandatoryError";
    public static final String deliveryDateText = "deliveryDateText";
    public static final String dontHaveText = "dontHaveText";
    public static final String emailText = "emailText";
    public static final String invalidPromodeError = "invalidPromodeError";
    public static final String listOfStore = "listOfStore";
    public static final String newAddressCityText = "newAddressCityText";
    public static final String newAddressCountryText = "newAddressCountryText";
    public static final String newAddressFirstnameText = "newAddressFirstnameText";
    public static final String newAddressLastnameText = "newAddressLastnameText";
    public static final String newAddressMobileText = "newAddressMobileText";
    public static final String newAddressPincodetext = "newAddressPincodetext";
    public static final String newAddressStateText = "newAddressStateText";
    public static final String newAddressStreetText = "newAddressStreetText";
    public static final String newAddressSuccessText = "newAddressSuccessText";
    public static final String newAddressUpdatedSuccess = "newAddressUpdatedSuccess";
    public static final String noBanksFound = "noBanksFound";
    public static final String noDeliverySlots = "noDeliverySlots";
    public static final String noLocations = "noLocations";
    public static final String noPickUpSlots = "noPickUpSlots";
    public static final String noProductsFoundText = "noProductsFoundText";
    public static final String noStore = "noStore";
    public static final String okText = "okText";
    public static final String paymentText = "paymentText";
    public static final String paypalIdRequired = "paypalIdRequired";
    public static final String paypalPaymentFailure = "paypalPaymentFailure";
    public static final String paypalSecretKeyRequired = "paypalSecretKeyRequired";
    public static final String placeMyOrderText = "placeMyOrderText";
    public static final String proceedToPaymentText = "proceedToPaymentText";
    public static final String promoCodeMessage = "promoCodeMessage";
    public static final String promoCodeText = "promoCodeText";
    public static final String promocodeMandatoryError = "promocodeMandatoryError";
    public static final String sameShippinBillingAddressText = "sameShippinBillingAddressText";
    public static final String saveChangesText = "saveChangesText";
    public static final String selectAreaText = "selectAreaText";
    public static final String selectBank = "selectBank";
    public static final String selectBankError = "selectBankError";
    public static final String selectPayementMethodText = "selectPayementMethodText";
    public static final String selectStateText = "selectStateText";
    public static final String setCountryText = "setCountryText";
    public static final String submitText = "submitText";
    public static final String fieldRequiredError = "fieldRequiredError";
    public static final String invalidMobileError = "invalidMobileError";
    public static final String networkError = "networkError";
    public static final String orderPlacedText = "orderPlacedText";
    public static final String paymentFailedText = "paymentFailedText";

    /** The app's text for a key: the string resource of that name, else the key itself. */
    public static String getTextString(Context context, String key) {
        // getIdentifier finds the resource by name in this app's package and returns 0 when no
        // such resource exists. For example, "okText" with a string resource named okText gives
        // that resource's text, while a key with no resource, such as "someKey", is returned as
        // "someKey".
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : key;
    }

    public static String getBaseUrl() {
        String url = SharedPreference.getInstance().getConfigString("base_url");
        // A stored value of "empty" means no override, and DEFAULT_BASE_URL is used. Any other
        // value is used as is and must end in a slash, since ShopRequest joins it to the path with
        // no separator.
        return url.equals("empty") ? DEFAULT_BASE_URL : url;
    }
}
