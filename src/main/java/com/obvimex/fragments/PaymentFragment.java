/*
 * Creating the view shows the progress indicator and asks CheckoutController for payment methods,
 * passing this fragment so the reply returns to paymentMethodsSuccess or paymentMethodsFailure,
 * and both of these hide the indicator. Success fills the list with a choice-marking
 * TextRowAdapter whose tap copies the method's code, identifier, title and the method itself into
 * the CheckoutActivity.
 */
package com.obvimex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.R;
import com.obvimex.adapters.TextRowAdapter;
import com.obvimex.controllers.CheckoutController;
import com.obvimex.model.paymentMethod.PaymentInfo;
import com.obvimex.view.BaseActivity;
import com.obvimex.view.CheckoutActivity;

import java.util.List;

/**
 * The checkout's second page: the shop's payment methods; the one chosen becomes the checkout's.
 */
public class PaymentFragment extends Fragment {
    private RecyclerView mPaymentList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        // Kept in a field because the adapter is set only when the reply arrives.
        mPaymentList = view.findViewById(R.id.payment_list);
        mPaymentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseActivity.iOSProgressShow();
        new CheckoutController(getActivity()).getPaymentMethods(this);
        return view;
    }

    public void paymentMethodsSuccess(List<PaymentInfo> methods) {
        BaseActivity.iOSProgressHide();
        mPaymentList.setAdapter(new TextRowAdapter<PaymentInfo>(getActivity(), methods, true) {
            @Override
            protected String getLabel(PaymentInfo method) {
                return method.getTitle();
            }

            @Override
            protected void onTap(PaymentInfo method) {
                // mContext is the activity given at construction, so the host must be a
                // CheckoutActivity.
                CheckoutActivity checkout = (CheckoutActivity) mContext;
                // The four fields are set together so they describe the same method.
                checkout.paymentMethodCode = method.getCode();
                checkout.paymentIdentifier = method.getIdentifier();
                checkout.paymentMethodName = method.getTitle();
                checkout.paymentInfo = method;
            }
        });
    }

    public void paymentMethodsFailure(String message) {
        BaseActivity.iOSProgressHide();
        // The error text is shown and the list gets no adapter.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
