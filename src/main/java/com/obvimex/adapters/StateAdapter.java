package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.RegionModel;

import java.util.List;

/** The states to choose from in the address form. */
public class StateAdapter extends LabelAdapter<RegionModel> {

    public StateAdapter(Context context, int layout, List<RegionModel> list) {
        super(context, layout, list);
    }

    @Override
    protected String getLabel(RegionModel item) {
        return item.getName();
    }
}
