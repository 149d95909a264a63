package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row view built by a GBRecyclerViewIndicator.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V mView;

    public GBRecyclerViewHolder(V view) {
        super(view);
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
