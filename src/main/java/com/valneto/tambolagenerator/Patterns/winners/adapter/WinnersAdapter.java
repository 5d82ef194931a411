/*
 * Shows a list of PatternResult entries in a RecyclerView, with one WinnerViewHolder per entry
 * inflated from the result row layout. The adapter keeps the caller's list and reads it on each
 * count and bind call. Changes to that list appear once the adapter is notified.
 */
package com.valneto.tambolagenerator.Patterns.winners.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.Patterns.PatternResult;
import com.valneto.tambolagenerator.Patterns.winners.viewholder.WinnerViewHolder;
import com.valneto.tambolagenerator.R;

import java.util.List;

public final class WinnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PatternResult> winners;

    public WinnersAdapter(final Context context, final List<PatternResult> winners) {
        this.context = context;
        this.winners = winners;
    }


    @Override
    public final int getItemCount() {
        return this.winners.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Only one row layout is used, so every position reports view type 0.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, which attaches the row itself later.
        return new WinnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_pme_result, viewGroup, false), this.context);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates WinnerViewHolder instances.
        final PatternResult patternResult = this.winners.get(position);
        ((WinnerViewHolder) holder).bind(patternResult);
    }
}
