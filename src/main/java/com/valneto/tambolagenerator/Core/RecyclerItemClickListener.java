/*
 * Callback for taps and long presses on a RecyclerView item, given the item view and its adapter
 * position.
 */
package com.valneto.tambolagenerator.Core;

import android.view.View;

public interface RecyclerItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
