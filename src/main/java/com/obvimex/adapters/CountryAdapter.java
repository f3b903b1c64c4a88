package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.CountryModel;

import java.util.List;

/** The countries to choose from in the address form. */
public class CountryAdapter extends LabelAdapter<CountryModel> {

    public CountryAdapter(Context context, int layout, List<CountryModel> list) {
        super(context, layout, list);
    }

    @Override
    protected String getLabel(CountryModel item) {
        return item.getFullNameLocale();
    }
}
