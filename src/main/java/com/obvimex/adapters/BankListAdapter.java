package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.BankListModel;
import com.obvimex.view.CheckoutActivity;

import java.util.List;

/** The banks fpx can pay through; the chosen one becomes the checkout's bank code. */
public class BankListAdapter extends TextRowAdapter<BankListModel> {

    public BankListAdapter(Context context, List<BankListModel> list) {
        super(context, list, true);
    }

    @Override
    protected String getLabel(BankListModel item) {
        return item.getName();
    }

    @Override
    protected void onTap(BankListModel item) {
        CheckoutActivity.mBankCode = item.getCode();
    }
}
