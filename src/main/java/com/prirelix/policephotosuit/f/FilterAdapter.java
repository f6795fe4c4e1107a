/*
 * Binds each FilterItem name into an item_filter row. On tap it calls onFilterSelected with that
 * row's position on the hosting activity, which must implement FilterSelectListener.
 */
package com.prirelix.policephotosuit.f;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.filterhelplib.FilterItem;

import java.util.ArrayList;

/**
 * The filter strip: one named item a preset; a tap hands its position to the activity.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public interface FilterSelectListener {
        void onFilterSelected(int index);
    }

    /**
     * Used both to inflate rows and as the target of the tap callback.
     */
    private final Activity activity;
    private final ArrayList<FilterItem> filters;

    public FilterAdapter(Activity activity, ArrayList<FilterItem> filters) {
        this.activity = activity;
        this.filters = filters;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row get its layout params from
        // the RecyclerView.
        return new FilterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        holder.name.setText(filters.get(position).getName());
        // An activity that does not implement FilterSelectListener fails with a ClassCastException
        // on the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FilterSelectListener) activity).onFilterSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        FilterViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding only sets the text.
            name = itemView.findViewById(R.id.filterName);
        }
    }
}
