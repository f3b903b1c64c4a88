package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.SearchLocationModel;
import com.obvimex.view.SearchLocationActivity;

import java.util.List;

/** The places found for the search text; a tap looks up the place's position. */
public class SearchLocationAdapter extends TextRowAdapter<SearchLocationModel> {

    public SearchLocationAdapter(Context context, List<SearchLocationModel> list) {
        super(context, list, false);
    }

    @Override
    protected String getLabel(SearchLocationModel item) {
        return item.getDescription();
    }

    @Override
    protected void onTap(SearchLocationModel item) {
        ((SearchLocationActivity) mContext).getLatLng(item.getDescription());
    }
}
