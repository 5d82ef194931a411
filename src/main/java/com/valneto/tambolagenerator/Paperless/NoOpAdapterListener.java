/*
 * A SelectableListAdapter.Callback with no body of its own, used as TicketView's default.
 */
package com.valneto.tambolagenerator.Paperless;

import com.valneto.tambolagenerator.SelectableListAdapter;

public final class NoOpAdapterListener implements SelectableListAdapter.Callback {

    NoOpAdapterListener() {
    }

}
