/*
 * Creates one holder per item from layoutId and has convert fill it with the item at that
 * position. Each bind sets a click handler that reads the holder's current position when tapped
 * and passes it to the one registered listener.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, one layout per item; subclasses bind in convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> data;
    private final int layoutId;
    /**
     * Read when a row is tapped, so a listener set after rows are bound still gets clicks.
     */
    private RecyclerOnIntemClickListener listener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T model, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The position is read at click time, not captured, so after inserts or removals the
        // listener gets the row's current index.
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION means the row is leaving the adapter, so the tap is dropped.
            if (listener != null && holder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
        // Throws when data is null, but getItemCount then reports zero, so no bind happens.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }

    public interface RecyclerOnIntemClickListener {
        void onItemClick(View view, int position);
    }
}
