/*
 * All three texts are read from the hosting CheckoutActivity once, when the view is created; the
 * address comes from AddressFragment.describe on the saved shipping address.
 */
package com.obvimex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obvimex.R;
import com.obvimex.view.CheckoutActivity;

/**
 * The checkout's last page: the address, payment method, delivery date and slot of the order.
 */
public class ConfirmFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm, container, false);
        // The host must be a CheckoutActivity, or the cast throws.
        CheckoutActivity checkout = (CheckoutActivity) getActivity();
        ((TextView) view.findViewById(R.id.confirm_address)).setText(AddressFragment.describe(checkout, "shippingAddress"));
        ((TextView) view.findViewById(R.id.confirm_payment)).setText(checkout.paymentMethodName);
        ((TextView) view.findViewById(R.id.confirm_delivery)).setText(checkout.mDeliveryDatestr + " " + checkout.mDeliverySlot);
        return view;
    }
}
