/*
 * Subclasses supply the label and the tap action; the base inflates a CheckedTextView row, binds
 * it and tracks one chosen position for the whole list. A tap records the position, rebinds every
 * row so only that one is checked, then calls onTap.
 */
package com.obvimex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvimex.R;

import java.util.List;

/**
 * A list of one-line rows, one per item. A tap reaches onTap; in a list of choices the tapped row
 * is also marked as the chosen one.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.ViewHolder> {
    protected Context mContext;
    private List<T> mList;
    private boolean mMarksChoice;
    /**
     * Adapter position of the last tapped row; the starting -1 checks no row.
     */
    private int mChosen = -1;

    public TextRowAdapter(Context context, List<T> list, boolean marksChoice) {
        mContext = context;
        mList = list;
        mMarksChoice = marksChoice;
    }

    protected abstract String getLabel(T item);

    protected abstract void onTap(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(mContext).inflate(R.layout.text_row, parent, false);
        if (mMarksChoice) {
            // Only lists of choices get the radio mark; other lists still track the chosen row but
            // draw no mark.
            row.setCheckMarkDrawable(android.R.drawable.btn_radio);
        }
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final T item = mList.get(position);
        holder.mText.setText(getLabel(item));
        // Set on every bind because holders are reused and would keep an earlier row's check.
        holder.mText.setChecked(position == mChosen);
        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than using the bound position, since the row may have
                // moved; a holder no longer in the list gives -1, which checks nothing.
                mChosen = holder.getAdapterPosition();
                notifyDataSetChanged();
                onTap(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mText;

        ViewHolder(CheckedTextView itemView) {
            super(itemView);
            mText = itemView;
        }
    }
}
