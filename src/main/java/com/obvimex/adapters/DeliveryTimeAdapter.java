package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.DeliverySlotModel;
import com.obvimex.view.CheckoutActivity;

import java.util.List;

/** The delivery slots to choose from; the chosen one becomes the checkout's slot. */
public class DeliveryTimeAdapter extends TextRowAdapter<DeliverySlotModel> {

    public DeliveryTimeAdapter(Context context, List<DeliverySlotModel> list) {
        super(context, list, true);
    }

    @Override
    protected String getLabel(DeliverySlotModel item) {
        return item.getSlot();
    }

    @Override
    protected void onTap(DeliverySlotModel item) {
        ((CheckoutActivity) mContext).mDeliverySlot = item.getSlot();
    }
}
