/*
 * Shows a list of BaseItem entries in a RecyclerView, where each item's ItemType picks both its
 * row layout and its view holder. getItemViewType reports the type's ordinal, onCreateViewHolder
 * turns that ordinal back into an ItemType and inflates the matching row, and onBindViewHolder
 * hands the item to that holder. Both holder kinds get the same context and callback. The adapter
 * keeps the caller's list itself rather than a copy, so later edits to that list show on the next
 * bind.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.AddItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.BaseItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.BaseItem.ItemType
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.TicketItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder.PlayerTicketViewHolder
import com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder.AddPlayerViewHolder
import com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder.TicketViewHolder
import com.valneto.tambolagenerator.R

class TicketAdapter(
    private val context: Context,
    private val ticketItems: ArrayList<BaseItem>,
    private val iTicketViewHolder: TicketViewHolder.Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached once so each ordinal from getItemViewType can be mapped straight back to its ItemType
     * by index.
     */
    private val viewTypes = ItemType.values()

    override fun getItemCount() = ticketItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Only ordinals made by getItemViewType are valid here; any other value is out of range
        // and throws.
        val itemViewType = viewTypes[viewType]

        // Used as an expression over an enum, this when must cover every ItemType, so a new type
        // will not compile until it has a branch.
        return when (itemViewType) {
            ItemType.ADD -> {
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is still passed so the row's layout params resolve.
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_ticket_add, parent, false)
                AddPlayerViewHolder(view, context, iTicketViewHolder)
            }

            ItemType.TICKETV1 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_ticket_detail_v1, parent, false)
                PlayerTicketViewHolder(view, context, iTicketViewHolder)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = ticketItems[position];
        when (item.itemType) {
            // These casts hold only while an item's itemType matches its class, such as ADD with
            // AddItem; a mismatch throws ClassCastException.
            ItemType.ADD -> (holder as AddPlayerViewHolder).bind(item as AddItem)
            ItemType.TICKETV1 -> (holder as PlayerTicketViewHolder).bind(item as TicketItem)
        }
    }

    /**
     * The ordinal round trip with viewTypes in onCreateViewHolder keeps each item's type and its
     * holder paired.
     */
    override fun getItemViewType(position: Int): Int {
        val item = ticketItems[position]
        val itemType = item.itemType
        return itemType.ordinal
    }
}
