/*
 * Turns the list's add cell into a button: the print_icon view is made clickable and tinted with
 * the theme's secondary color. bind adds nothing to TicketViewHolder.bind.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.AddItem

/**
 * Holder for the tappable add-player icon; the base TicketViewHolder does the binding.
 */
class AddPlayerViewHolder(itemView:View, context: Context, callback: TicketViewHolder.Callback) : TicketViewHolder(itemView, context, callback) {

    private val icon: ImageView

    init {
        icon = itemView.findViewById<ImageView>(R.id.print_icon)
        icon.setClickable(true)
        // Tapping the icon only calls callback.onAddPlayer().
        icon.setOnClickListener {
            callback.onAddPlayer()
        }
        // The tint is read once, at construction.
        icon.setColorFilter(AppGlobals.colorConstants.secondaryColor)
    }

    fun bind(item: AddItem) {
        super.bind(item)
    }
}
