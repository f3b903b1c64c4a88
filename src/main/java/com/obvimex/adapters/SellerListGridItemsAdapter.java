/*
 * Each bound cell shows a seller's name in the given typeface and dark gray, and its image, loaded
 * by Picasso from the seller's image address or replaced by a placeholder. A tap starts
 * SingleSellerCategoriesActivity with the seller's id, name and image as extras.
 */
package com.obvimex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.R;
import com.obvimex.model.SelletItemsModel;
import com.obvimex.utils.CustomBackground;
import com.obvimex.view.SingleSellerCategoriesActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A store group's sellers, each with its name and image; a tap opens the seller's categories.
 */
public class SellerListGridItemsAdapter extends RecyclerView.Adapter<SellerListGridItemsAdapter.ViewHolder> {
    private Context mContext;
    private List<SelletItemsModel> mSellerList;
    private Typeface mTypeface;

    /** The grid screen passes false for the last argument; nothing here depends on it. */
    public SellerListGridItemsAdapter(Context context, List<SelletItemsModel> sellerList, Typeface typeface, boolean fromSearch) {
        mContext = context;
        mSellerList = sellerList;
        mTypeface = typeface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.seller_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelletItemsModel seller = mSellerList.get(position);
        holder.mName.setText(seller.getName());
        holder.mName.setTypeface(mTypeface);
        // Color.parseColor throws IllegalArgumentException if CustomBackground.mDarkGray is not a
        // color string such as "#RRGGBB".
        holder.mName.setTextColor(Color.parseColor(CustomBackground.mDarkGray));
        // A null or empty image goes straight to the placeholder; Picasso rejects an empty path
        // with an exception.
        if (seller.getImage() == null || seller.getImage().equals("")) {
            // Setting the image here also replaces one that a recycled holder showed for an
            // earlier seller.
            holder.mImage.setImageResource(R.drawable.place_holder);
        } else {
            // The placeholder shows while the download runs.
            Picasso.with(mContext).load(seller.getImage()).placeholder(R.drawable.place_holder).into(holder.mImage);
        }
        // The listener is set on each bind so the tap uses the seller now at this position,
        // captured as the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SingleSellerCategoriesActivity.class);
                intent.putExtra("seller_id", seller.getSellerId());
                intent.putExtra("seller_name", seller.getName());
                // This extra may be null or empty, as the check above allows.
                intent.putExtra("seller_image", seller.getImage());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSellerList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.seller_item_image);
            mName = itemView.findViewById(R.id.seller_item_name);
        }
    }
}
