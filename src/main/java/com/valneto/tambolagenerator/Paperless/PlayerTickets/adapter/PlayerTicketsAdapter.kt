/*
 * Feeds a RecyclerView from a list of ItemBase entries, one row per entry. Each entry's ItemKind
 * ordinal is used as its view type and mapped back through values() when a holder is created.
 * Player entries get an InfoViewHolder whose notification message can scroll inside the list, and
 * Create entries get a CreateViewHolder. Both holder kinds receive the same callback given to the
 * adapter.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.adapter

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.CreateItem
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.InfoItem
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.ItemBase
import com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder.CreateViewHolder
import com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder.InfoViewHolder
import com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder.PlayerTicketViewHolder

class PlayerTicketsAdapter(private val context:Context, private val baseItems:java.util.ArrayList<ItemBase>, private val iPlayerTicketViewHolder: PlayerTicketViewHolder.Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnTouchListener{
    /**
     * View types are ordinals of this same enum, so any value from getItemViewType is a valid
     * index here.
     */
    private val itemTypes = ItemBase.ItemKind.values()

    override fun getItemCount():Int{
        return baseItems.size;
    }

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int):RecyclerView.ViewHolder {
        val itemType = itemTypes[viewType]
        when(itemType){
            ItemBase.ItemKind.Player->{
                var itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paperless_player_item, parent, false)

                val holder = InfoViewHolder(itemView, context, iPlayerTicketViewHolder);

                val ticketView = holder.ticketView
                // The touch listener, together with a scrolling movement method, lets the message
                // text scroll on its own within the list.
                ticketView.findViewById<TextView>(R.id.tv_notif_message).setOnTouchListener(this)
                (holder.ticketView.findViewById<TextView>(R.id.tv_notif_message)).movementMethod = ScrollingMovementMethod.getInstance()

                return holder
            }
            ItemBase.ItemKind.Create ->{
                var itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paperless_create_item, parent, false)

                val holder = CreateViewHolder(itemView, context, iPlayerTicketViewHolder);
                return holder
            }
        }
    }

    /**
     * Stops the parent and, up the chain, the RecyclerView from taking over the gesture, so a drag
     * on the message scrolls the text instead of the list. Returning false leaves the event for
     * the TextView to handle.
     */
    override fun onTouch(view:View?, event:MotionEvent?):Boolean {
        if(view != null){
            view.parent.requestDisallowInterceptTouchEvent(true)
        }

        return false
    }

    /**
     * The casts below are sound only because getItemViewType and onCreateViewHolder pair each
     * ItemKind with its holder class.
     */
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        val item = baseItems[position]
        when (item.type) {
            ItemBase.ItemKind.Player ->{
                val playerItem = item as InfoItem
                (holder as InfoViewHolder).ticketView.reset()
                holder.bind(playerItem)
            }
            ItemBase.ItemKind.Create->{
                val addItem = item as CreateItem
                (holder as CreateViewHolder).bind(addItem)
            }
        }
    }

    override fun getItemViewType(position:Int):Int {
        return baseItems[position].type.ordinal;
    }
}
