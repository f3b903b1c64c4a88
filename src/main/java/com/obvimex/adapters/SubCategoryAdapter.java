/*
 * Rows show each item's name with no choice mark; a tap starts SubcategoryActivity with the tapped
 * item as the "child_data" extra.
 */
package com.obvimex.adapters;

import android.content.Context;
import android.content.Intent;

import com.obvimex.model.RC_ChildData4;
import com.obvimex.view.SubcategoryActivity;

import java.util.List;

/** A category's sub-categories; a tap opens the next level. */
public class SubCategoryAdapter extends TextRowAdapter<RC_ChildData4> {

    public SubCategoryAdapter(Context context, List<RC_ChildData4> list) {
        super(context, list, false);
    }

    @Override
    protected String getLabel(RC_ChildData4 item) {
        return item.getName();
    }

    @Override
    protected void onTap(RC_ChildData4 item) {
        Intent intent = new Intent(mContext, SubcategoryActivity.class);
        // false here, where SellerCategoryViewAdapter sends true with an RC_ChildData3.
        intent.putExtra("cat_status", false);
        intent.putExtra("child_data", item);
        mContext.startActivity(intent);
    }
}
