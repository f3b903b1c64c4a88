/*
 * Two overrides put getLabel's text into both the closed spinner row and the open list, so
 * subclasses only choose which field of an item to show.
 */
package com.obvimex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/** A spinner adapter whose rows, closed and open, show each item's label. */
public abstract class LabelAdapter<T> extends ArrayAdapter<T> {

    public LabelAdapter(Context context, int layout, List<T> list) {
        super(context, layout, list);
    }

    protected abstract String getLabel(T item);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter inflates or reuses the layout and fills it with the item's toString; the
        // cast needs the layout's root to be a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getLabel(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        // Without this override the open list would show toString instead of the label.
        view.setText(getLabel(getItem(position)));
        return view;
    }
}
