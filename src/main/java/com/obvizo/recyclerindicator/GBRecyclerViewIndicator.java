package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter (view V, data D, UI parameters P of the adapter's section):
 * it builds the row's view, initialises it once and refreshes it on each bind.
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, P> {

    public D objectData;

    public GBRecyclerViewIndicator(D data) {
        objectData = data;
    }

    public abstract V getViewCell(Context context, ViewGroup parent);

    public abstract void initCell(GBRecyclerViewHolder<V> holder, P parameters);

    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter<?> adapter, P parameters, int row, int section);

    public abstract P getUIParameters(String sectionId);

    /**
     * When false the row gets a view of its own that no other row reuses.
     */
    public boolean isViewAllowedReuse() {
        return true;
    }
}
