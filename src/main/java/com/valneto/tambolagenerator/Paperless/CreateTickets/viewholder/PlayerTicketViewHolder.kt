/*
 * Binds one player's paperless tickets into a list row, connecting a PlayerTicketView, a QR image,
 * a send button, a ticket container and an info icon to a callback. bind sets the shared `player`
 * field first, and every listener and helper below reads that field. In editable mode, bind
 * refreshes the QR image, sets up focus on the name field and shows or hides the ticket container.
 * In read-only mode it disables the name field and hides the container. Ticket view events are
 * passed to the callback, and add, remove and clear events also drop the stored QR bitmap and
 * rebuild the image.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.ViewUtils
import com.valneto.tambolagenerator.Paperless.PaperlessTicket
import com.valneto.tambolagenerator.Paperless.PlayerTicketView
import com.valneto.tambolagenerator.Paperless.Ticket
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.TicketItem
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PlayerTicketViewHolder(itemView:View, context: Context, callback: TicketViewHolder.Callback) : TicketViewHolder(itemView, context, callback) {

    /**
     * Assigned only in bind; the listeners below read it, so any of them firing before the first
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var player: PaperlessTicket
    private val qrImage: ImageView
    private val sendButton: Button
    private val ticketContainer: RelativeLayout
    private val playerTicketView: PlayerTicketView
    private val infoIcon: ImageView
    private val statusText: TextView

    init {
        playerTicketView = itemView.findViewById<PlayerTicketView>(R.id.player_ticket_view)
        qrImage = itemView.findViewById<ImageView>(R.id.qr_image)
        sendButton = itemView.findViewById<Button>(R.id.button_send)
        ticketContainer = itemView.findViewById<RelativeLayout>(R.id.ticket_container)
        statusText = itemView.findViewById<TextView>(R.id.tv_status)
        infoIcon = itemView.findViewById<ImageView>(R.id.info_msg)

        // Tapping the info icon hides the ticket container and brings it back after 2000 ms, but
        // only if the player has a name by then.
        infoIcon.setOnClickListener {
            showTicketDelayed(false, true, 2000)
        }

        // This tap can only reveal the container, and only when edits are allowed and a name
        // exists; it never hides it.
        playerTicketView.setOnClickListener {
            if(callback.isEditable() && player.hasName()){
                ticketContainer.visibility = View.VISIBLE;
            }
        }

        ticketContainer.setOnClickListener {
            callback.onPlayerPreview(player);
        }

        sendButton.setTypeface(ViewUtils.getRegularTypeface())
        sendButton.setOnClickListener {
            callback.onPlayerShare(player)
        }

        playerTicketView.setListener(object : PlayerTicketView.Listener{
            override fun onTicketSelect(ticket:Ticket) {
                callback.onPlayerTicketChange(player, ticket)
            }

            override fun onEditRequest(view:PlayerTicketView) {
            }

            override fun onTicketValueChange(ticket:Ticket, value:String, valid:Boolean) {
            }

            override fun onOptionChange(view:PlayerTicketView, option:PlayerTicketView.PlayerTicketOption) {
               // The QRCode option is routed to onPlayerPreview, the same as tapping the ticket
               // container.
               if(option == PlayerTicketView.PlayerTicketOption.QRCode){
                    callback.onPlayerPreview(player)
                }
            }

            override fun onAddRequest(view:PlayerTicketView) {
                callback.onAddTicket(player)
                clearPlayerImage()
            }

            override fun onClear(view:PlayerTicketView) {
                clearPlayerImage()
            }

            override fun onRemoveRequest(view:PlayerTicketView) {
                callback.onPlayerRemove(player)
                clearPlayerImage()
            }

            override fun onEditModeChange(editing:Boolean) {
                callback.onEditModeChange(editing)
            }

        })
        // Colours are applied once, at construction; rows that are already built keep them until
        // applyTheme runs again.
        applyTheme()
    }

    /**
     * Nulls the player's stored bitmap before refreshing, so updateTicketImage starts from no
     * cached image.
     */
    fun clearPlayerImage(){
        player.qrBitmap = null
        updateTicketImage()
    }

    fun updateTicketImage(){
        if(player.hasName()){
            // The QR code is generated in the background and shown on the UI thread, unless the
            // holder has been bound to another player meanwhile.
            val qrPlayer = player
            doAsync {
                val bitmap = qrPlayer.generateQrCode()
                uiThread {
                    if (qrPlayer !== player) return@uiThread
                    qrImage.setImageBitmap(bitmap)
                    sendButton.isClickable = true
                }

            }
            // The container is shown at once, while the QR image and the send button's
            // clickability only update later, when the background task finishes.
            ticketContainer.visibility = View.VISIBLE
        }else{
            // Without a name there is nothing to encode, so the image is cleared and sending is
            // blocked.
            qrImage.setImageBitmap(null)
            sendButton.isClickable = false
            ticketContainer.visibility = View.INVISIBLE
        }
    }

    fun applyTheme(){
        ViewUtils.applyRoundedBackground(sendButton, ViewUtils.dpToPx(6).toFloat(), AppGlobals.colorConstants.primaryColor)
        sendButton.setTextColor(AppGlobals.colorConstants.secondaryColor)
        playerTicketView.applyTheme()
        ViewUtils.applyRoundedBackground(ticketContainer, ViewUtils.dpToPx(12).toFloat(), AppGlobals.colorConstants.secondaryColor)
        statusText.setTextColor(AppGlobals.colorConstants.primaryColor)
        infoIcon.setColorFilter(AppGlobals.colorConstants.primaryColor)
    }

    /**
     * With show=true the container appears at once and delay is ignored. With show=false it is
     * hidden, and after delay ms it reappears if the player has a name; for example, an unnamed
     * player bound with delay 1000 is re-checked one second later.
     */
    fun showTicketDelayed(show:Boolean, transition:Boolean, delay:Long){
        if(show){
            ticketContainer.visibility = View.VISIBLE
        }else{
            ticketContainer.visibility = View.INVISIBLE
            // Handler() binds to the calling thread's looper; every caller here runs on the UI
            // thread, so the check runs there too.
            Handler().postDelayed({
                // Reads `player` when the delay ends, so if the holder has been rebound meanwhile,
                // the newly bound player is checked.
                if(player.hasName()) {
                    showTicketDelayed(true, true, 0)
                }
            }, delay)
        }

    }

    fun bind(item: TicketItem) {
        player = item.getPlayer()

        if(callback.isEditable()){
            updateTicketImage()
            playerTicketView.setClickable(true)
            playerTicketView.et_name.setClickable(true)
            playerTicketView.et_name.setHint("Player ${player.position} name")
            playerTicketView.et_name.isFocusableInTouchMode = true

            // isChecked limits auto-focus to one time per player. The first bind of an unnamed
            // player turns on edit mode, focuses the name field, shows the keyboard and sets the
            // flag, so a later rebind, such as after scrolling, does not take focus again.
            if(!player.isChecked) {
                if(!player.hasName()){
                    callback.onEditModeChange(true)
                    player.isChecked = true
                    playerTicketView.et_name.setFocusable(true);
                    playerTicketView.et_name.requestFocus()
                    ViewUtils.showKeyboard(playerTicketView.et_name, context)

                }else{
                    playerTicketView.et_name.setFocusable(false);

                }
            }else{
                playerTicketView.et_name.setFocusable(false);
            }
            // The picked numbers come from the callback each time the row is bound, so the view
            // shows the current draw state.
            playerTicketView.bindPlayer(player, callback.getPickedNumbers(), true)
            playerTicketView.setOptions(item.getOptionType(), item.getViewMode())

            // A named player's container is shown at once, and the -1 delay has no effect because
            // show is true; an unnamed player's container is hidden and re-checked after 1000 ms.
            if(item.getPlayer().hasName()) {
                showTicketDelayed(true, false, -1)
            }else{
                showTicketDelayed(false, false, 1000)
            }

            // Exactly one ticket gives the singular label; any other count, zero included, gives
            // the plural.
            if(player.tickets.size == 1){
                sendButton.setText("Send Ticket");
            }else{
                sendButton.setText("Send Tickets");
            }
        }else{
            // Read-only rows get no QR image work, and their name field is disabled and cannot
            // take focus.
            playerTicketView.setClickable(false)
            playerTicketView.et_name.setClickable(false)
            playerTicketView.et_name.setEnabled(false)
            playerTicketView.et_name.setFocusable(false)
            playerTicketView.bindPlayer(player, callback.getPickedNumbers(), false)
            playerTicketView.setOptions(item.getOptionType(), item.getViewMode())
            ticketContainer.visibility = View.INVISIBLE
        }
    }
}
