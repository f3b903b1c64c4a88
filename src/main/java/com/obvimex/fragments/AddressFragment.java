/*
 * Both address texts come from describe, which reads JSON saved in preferences and formats it;
 * each change control starts AddaddressActivity with "shipping" or "billing" to say which address
 * the form edits. describe is static and public so ConfirmFragment can reuse it for the shipping
 * address.
 */
package com.obvimex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obvimex.R;
import com.obvimex.model.AddressDetails;
import com.obvimex.utils.MyApplication;
import com.obvimex.utils.SharedPreference;
import com.obvimex.view.AddaddressActivity;
import com.obvimex.view.BaseActivity;

/**
 * The checkout's first page: the saved shipping and billing addresses, each with a control that
 * opens the address form to change it.
 */
public class AddressFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        ((TextView) view.findViewById(R.id.shipping_address)).setText(describe(getActivity(), "shippingAddress"));
        ((TextView) view.findViewById(R.id.billing_address)).setText(describe(getActivity(), "billingAddress"));
        view.findViewById(R.id.change_shipping).setOnClickListener(changeAddress("shipping"));
        view.findViewById(R.id.change_billing).setOnClickListener(changeAddress("billing"));
        // Hides the progress indicator once the page is built.
        BaseActivity.iOSProgressHide();
        return view;
    }

    /**
     * One listener per address kind; the final parameter is captured for the click.
     */
    private View.OnClickListener changeAddress(final String addressSelect) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddaddressActivity.class);
                intent.putExtra("addressSelect", addressSelect);
                startActivity(intent);
            }
        };
    }

    /** The address saved under the key, as lines to read, or "" when none is saved. */
    public static String describe(Context context, String key) {
        String saved = SharedPreference.getInstance().getString(context, key);
        // The stored text "empty" is taken as no saved address.
        if (saved.equals("empty")) {
            return "";
        }
        // Parsed by the SerializedName keys of AddressDetails.
        AddressDetails address = MyApplication.getGsonInstance().fromJson(saved, AddressDetails.class);
        // Five lines: name; street; city and postcode; region, country; telephone, as "firstname
        // lastname\nstreet\ncity postcode\nregion, country_name\ntelephone"; a null field prints
        // as "null".
        return address.getmFname() + " " + address.getmLname() + "\n" + address.getmStreet() + "\n"
                + address.getmCity() + " " + address.getmPinCode() + "\n" + address.getmRegionName() + ", "
                + address.getmCountryName() + "\n" + address.getmMobileNumber();
    }
}
