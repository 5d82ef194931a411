package com.valneto.tambolagenerator.Patterns.winners.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.Patterns.PatternResult;
import com.valneto.tambolagenerator.Patterns.winners.viewholder.WinnerViewHolder;
import com.valneto.tambolagenerator.R;

import java.util.List;

/**
 * One row per PatternResult in winners, in list order. The list is kept by reference, so changes
 * need a notify call to appear.
 */
public final class WinnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PatternResult> winners;

    public WinnersAdapter(final Context context, final List<PatternResult> winners) {
        this.context = context;
        this.winners = winners;
    }


    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public final int getItemCount() {
        return this.winners.size();
    }

    /**
     * All rows share one layout, so every row is view type 0.
     */
    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public final int getItemViewType(final int n) {
        return 0;
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new WinnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_pme_result, viewGroup, false), this.context);
    }

    @Override  // androidx.recyclerview.widget.RecyclerView$Adapter
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // Each position is a direct index into winners. An empty list shows no rows.
        final PatternResult patternResult = this.winners.get(n);
        ((WinnerViewHolder) holder).bind(patternResult);
    }
}
