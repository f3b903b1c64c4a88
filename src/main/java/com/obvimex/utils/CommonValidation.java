package com.obvimex.utils;

import android.content.Context;
import android.widget.Toast;

import com.obvimex.model.AddressDetails;

/**
 * Checks a form before it is sent, and tells the user the first field that is missing or wrong.
 */
public class CommonValidation {
    private Context mContext;

    public CommonValidation(Context context) {
        mContext = context;
    }

    /**
     * True when the address can be sent. A state is needed only when stateRequired; an area only
     * in area mode, where the area id is set. The spinners' placeholder entries have empty ids, so
     * they count as none chosen.
     */
    public boolean addressValidation(Context context, AddressDetails address, boolean stateRequired) {
        String missing = null;
        if (isEmpty(address.getmFname())) {
            missing = AppConstants.newAddressFirstnameText;
        } else if (isEmpty(address.getmLname())) {
            missing = AppConstants.newAddressLastnameText;
        } else if (isEmpty(address.getmMobileNumber())) {
            missing = AppConstants.newAddressMobileText;
        } else if (!address.getmMobileNumber().matches("\\+?[0-9]{6,15}")) {
            return tell(context, AppConstants.getTextString(context, AppConstants.invalidMobileError));
        } else if (isEmpty(address.getmStreet())) {
            missing = AppConstants.newAddressStreetText;
        } else if (isEmpty(address.getmCity())) {
            missing = AppConstants.newAddressCityText;
        } else if (address.getmAreaId() != null && isEmpty(address.getmAreaId())) {
            missing = AppConstants.areaText;
        } else if (isEmpty(address.getmPinCode())) {
            missing = AppConstants.newAddressPincodetext;
        } else if (isEmpty(address.getmCountryId())) {
            missing = AppConstants.newAddressCountryText;
        } else if (stateRequired && isEmpty(address.getmRegionId())) {
            missing = AppConstants.newAddressStateText;
        }
        if (missing == null) {
            return true;
        }
        return tell(context, String.format(AppConstants.getTextString(context, AppConstants.fieldRequiredError),
                AppConstants.getTextString(context, missing)));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private boolean tell(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return false;
    }
}
