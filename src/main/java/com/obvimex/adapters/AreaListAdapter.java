package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.AreaModel;

import java.util.List;

/** The areas to choose from in the address form. */
public class AreaListAdapter extends LabelAdapter<AreaModel> {

    public AreaListAdapter(Context context, int layout, List<AreaModel> list) {
        super(context, layout, list);
    }

    @Override
    protected String getLabel(AreaModel item) {
        return item.getArea_name();
    }
}
