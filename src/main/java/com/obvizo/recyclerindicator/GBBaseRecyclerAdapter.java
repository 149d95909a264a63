/*
 * A RecyclerView adapter whose rows are indicators. A subclass turns its data into indicators in
 * addListData, which passes them to addGBListIndicators. getItemViewType hands out view type
 * numbers from mViewTypeKeys. onCreateViewHolder maps a type back to an indicator that builds and
 * initialises the view, and onBindViewHolder lets the row's own indicator refresh it. Keys are
 * added as types are asked for and are dropped only when the list is cleared.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are GBRecyclerViewIndicators. Each row view is created by its
 * indicator, initialised once with the indicator's UI parameters for mSectionId, and refreshed on
 * each bind.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT
    }

    protected final Context mContext;
    protected String mSectionId;
    protected final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();

    /** View types: one per indicator class whose views are reused, one per row for the others. */
    private final List<Object> mViewTypeKeys = new ArrayList<>();

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    public int getGBColumnsCount() {
        return 1;
    }

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * The layout manager for the list that shows this adapter.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        // LINEAR_LAYOUT is the only type, so a grid appears only when a subclass returns more than
        // one column; three columns give a GridLayoutManager of three.
        if (getLayoutManagerType() == GBRecyclerLayoutManagerType.LINEAR_LAYOUT && getGBColumnsCount() == 1) {
            return new LinearLayoutManager(mContext);
        }
        return new GridLayoutManager(mContext, getGBColumnsCount());
    }

    public abstract void addListData(List<T> list, boolean clearOldList);

    public void addGBListIndicators(List<GBRecyclerViewIndicator> indicators, boolean clear) {
        // Keys are cleared with the rows so type numbers do not point at indicators that are gone;
        // without clear, new rows are appended and existing numbers stay.
        if (clear) {
            mIndicators.clear();
            mViewTypeKeys.clear();
        }
        mIndicators.addAll(indicators);
        notifyDataSetChanged();
    }

    public GBRecyclerViewIndicator getIndicator(int position) {
        return mIndicators.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        // Reusable rows key on their class, so all rows of one class share a type; other rows key
        // on themselves and get a type each. For example, rows A1, A2 and a non-reusable B1 get
        // types 0, 0 and 1.
        Object key = indicator.isViewAllowedReuse() ? indicator.getClass() : indicator;
        if (!mViewTypeKeys.contains(key)) {
            mViewTypeKeys.add(key);
        }
        return mViewTypeKeys.indexOf(key);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object key = mViewTypeKeys.get(viewType);
        GBRecyclerViewIndicator indicator = null;
        // The first row matching the key builds the view: by identity for a row's own key, or by
        // class for a shared one, so the first row of a class builds the views of every row of
        // that class.
        for (GBRecyclerViewIndicator row : mIndicators) {
            if (row == key || row.getClass() == key) {
                indicator = row;
                break;
            }
        }
        View view = indicator.getViewCell(mContext, parent);
        // A cell without layout params gets full width and wrapped height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
        // initCell runs once per created view; refreshCell runs on every bind with the row's
        // position and section 0.
        indicator.initCell(holder, indicator.getUIParameters(mSectionId));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        indicator.refreshCell(holder, this, indicator.getUIParameters(mSectionId), position, 0);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }
}
