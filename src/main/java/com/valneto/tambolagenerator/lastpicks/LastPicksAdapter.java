/*
 * Binds a list of picked values, held as strings, to LastPickViewHolder rows in a RecyclerView.
 * The adapter keeps the caller's list and reads it on each count and bind. New picks appear after
 * the caller updates that list and notifies the adapter.
 */
package com.valneto.tambolagenerator.lastpicks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.R;

import java.util.List;

public final class LastPicksAdapter extends RecyclerView.Adapter<LastPickViewHolder> {
    private final Context context;
    private final List<String> lastPicks;

    public LastPicksAdapter(final Context context, final List<String> lastPicks) {
        this.context = context;
        this.lastPicks = lastPicks;
    }

    @Override
    public final int getItemCount() {
        return this.lastPicks.size();
    }

    @Override
    public final void onBindViewHolder(final LastPickViewHolder lastPickViewHolder, final int position) {
        // Each string is shown exactly as stored, so any formatting has to happen before it enters
        // the list.
        lastPickViewHolder.bindValue(this.lastPicks.get(position));
    }

    @Override
    public final LastPickViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // The row is inflated without a parent, and the holder receives the adapter's context
        // rather than the parent's.
        return new LastPickViewHolder(this.context, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_last_pick, null));
    }
}
