/*
 * Each bound row shows one category's name and fills a container with a newly inflated text row
 * for each active sub-category; tapping one starts SubcategoryActivity with that sub-category as
 * an extra. The list is held by reference, so changes to it show only after the caller notifies
 * the adapter.
 */
package com.obvimex.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.R;
import com.obvimex.model.RC_ChildData2;
import com.obvimex.model.RC_ChildData3;
import com.obvimex.view.SubcategoryActivity;

import java.util.List;

/**
 * A seller's categories, each listing its active sub-categories; a sub-category opens its own.
 */
public class SellerCategoryViewAdapter extends RecyclerView.Adapter<SellerCategoryViewAdapter.ViewHolder> {
    private Context mContext;
    private List<RC_ChildData2> mCategoryList;

    public SellerCategoryViewAdapter(Context context, List<RC_ChildData2> categoryList) {
        mContext = context;
        mCategoryList = categoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.seller_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RC_ChildData2 category = mCategoryList.get(position);
        holder.mName.setText(category.getName());
        // Holders are reused, so rows left from the category bound before must be cleared first,
        // or they would pile up.
        holder.mSubCategories.removeAllViews();
        // A category without children keeps just its name.
        if (category.getChildrenData() == null) {
            return;
        }
        for (final RC_ChildData3 subCategory : category.getChildrenData()) {
            // Sub-categories whose active flag is zero or negative get no row.
            if (subCategory.getIsActive() <= 0) {
                continue;
            }
            // Inflated against the container for its layout params but not attached, so addView
            // below adds it exactly once.
            TextView row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.text_row, holder.mSubCategories, false);
            row.setText(subCategory.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SubcategoryActivity.class);
                    // true here, with an RC_ChildData3, where SubCategoryAdapter sends false with
                    // an RC_ChildData4.
                    intent.putExtra("cat_status", true);
                    intent.putExtra("child_data", subCategory);
                    mContext.startActivity(intent);
                }
            });
            holder.mSubCategories.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        LinearLayout mSubCategories;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.category_name);
            mSubCategories = itemView.findViewById(R.id.sub_category_layout);
        }
    }
}
