/*
 * Feeds a list of patterns into a RecyclerView. It creates one PatternViewHolder per row from the
 * winning-pattern layout and tells each bound row whether its pattern is in the selected list. The
 * adapter only reads the two lists it is given. Selection changes go out through
 * PatternSelectionCallbacks, which the view holders call on click; the callbacks also report the
 * CreationMode the holders check while binding. After either list changes, the adapter must be
 * notified so that rows are bound again.
 */
package com.valneto.tambolagenerator.Patterns.PatternList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valneto.tambolagenerator.Patterns.Pattern;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import com.valneto.tambolagenerator.Patterns.PatternList.viewholder.PatternViewHolder;
import com.valneto.tambolagenerator.R;

import java.util.List;

public final class PatternPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final PatternSelectionCallbacks callbacks;
    private final List<? extends Pattern> patterns;
    private final List<? extends Pattern> selectedPatterns;

    /**
     * The host supplies one instance, and every PatternViewHolder shares it, calling it from its
     * click listeners and from bind.
     */
    public interface PatternSelectionCallbacks {
        void onPatternSelected(final Pattern data);

        void onPatternDeselected(final Pattern data);


        WinningPatternListActivity.CreationMode getViewMode();
    }

    public PatternPickerAdapter(final Context context, final List<? extends Pattern> patterns, final List<? extends Pattern> selectedPatterns, final PatternSelectionCallbacks callbacks) {
        this.context = context;
        this.patterns = patterns;
        this.selectedPatterns = selectedPatterns;
        this.callbacks = callbacks;
    }


    @Override
    public final int getItemCount() {
        return this.patterns.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Every row uses the same layout, so one view type, 0, covers all positions.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new PatternViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_winning_pattern, viewGroup, false), this.context, this.callbacks);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Selection is decided by selectedPatterns.contains, which relies on Pattern equality; a
        // pattern missing from that list is drawn unselected.
        final Pattern pattern = this.patterns.get(position);
        ((PatternViewHolder) holder).bind(pattern, this.selectedPatterns.contains(pattern));
    }
}
