/*
 * Rows show the items' names with no choice mark.
 */
package com.obvimex.adapters;

import android.content.Context;

import com.obvimex.model.RC_ChildData5;

import java.util.List;

/** The deepest level of sub-categories, by name. */
public class SubCategoryAdapter1 extends TextRowAdapter<RC_ChildData5> {

    public SubCategoryAdapter1(Context context, List<RC_ChildData5> list) {
        super(context, list, false);
    }

    @Override
    protected String getLabel(RC_ChildData5 item) {
        return item.getName();
    }

    /**
     * A tap still sets the chosen position and rebinds every row in TextRowAdapter, but does
     * nothing more.
     */
    @Override
    protected void onTap(RC_ChildData5 item) {
    }
}
