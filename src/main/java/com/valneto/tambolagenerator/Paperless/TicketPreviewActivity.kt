/*
 * Shows one player's tickets with a QR code and lets the user share them as plain text. onCreate
 * inflates the layout, then loadData reads PreviewInData from the launching intent, and only then
 * do initToolbar and initViews run, since both read the lateinit previewData. Leaving the screen
 * always goes through navigateWith, which sets a PreviewOutData result and finishes. The
 * companion's launch starts the screen through IntentHelper, and its shareTicket can be called
 * from any activity.
 */
package com.valneto.tambolagenerator.Paperless

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.game.Screen
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.AppInitializer
import com.valneto.tambolagenerator.Core.InData
import com.valneto.tambolagenerator.Core.InDataWrapper
import com.valneto.tambolagenerator.Core.InDataWrapper.Companion as InDataWrapperCompanion
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.OutData
import com.valneto.tambolagenerator.Core.OutData.Companion as OutDataCompanion
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.ViewUtils

class TicketPreviewActivity: AppCompatActivity() {

    private lateinit var toolbar: SGToolbar
    private lateinit var topLayout: RelativeLayout

    lateinit var playerTicketView: PlayerTicketView
    lateinit var qrCodeView: ImageView
    lateinit var sendTicketButton: Button

    /**
     * Set only by a successful loadData; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var previewData: PreviewInData
    /**
     * Kept so navigateWith can hand the same wrapper back with the result; it stays null when
     * loading fails.
     */
    private var inData: InDataWrapper<PreviewInData>? = null

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setLeftButtonVisibility(View.VISIBLE)
        toolbar.setLeftButtonOnClickListener { goBack() }
        toolbar.setTitle("${previewData.player.name}'s Ticket")
        toolbar.setSubTitle("")
    }

    private fun initViews() {
        topLayout = findViewById(R.id.rl_top_main)
        playerTicketView = findViewById(R.id.tv_player_ticket)
        qrCodeView = findViewById(R.id.iv_qrcode)
        sendTicketButton = findViewById(R.id.btn_send_ticket)

        val typeFaceRegular = ViewUtils.getRegularTypeface()

        sendTicketButton.typeface = typeFaceRegular

        val player = previewData.player
        // Only exactly one ticket gets the singular label, so zero tickets also reads "Send
        // Tickets".
        if (player.tickets.size == 1) {
            sendTicketButton.text = "Send Ticket"
        } else {
            sendTicketButton.text = "Send Tickets"
        }

        playerTicketView.bindPlayer(player, listOf(), false)
        playerTicketView.setOptions(
            PlayerTicketView.PlayerTicketOption.Tickets,
            TicketView.ViewMode.View
        )

        // Uses the player's stored bitmap, else builds one; if both are null the ImageView keeps
        // whatever the layout gave it.
        val qrBitmap = player.qrBitmap ?: player.generateQrCode()
        qrBitmap?.let {
            qrCodeView.setImageBitmap(it)
        }

        sendTicketButton.setOnClickListener {
            shareTicket(player, this)
        }

        // Runs last because it colors topLayout, toolbar and sendTicketButton, which must already
        // be found above.
        applyTheme()
    }

    private fun applyTheme() {

        // Primary color goes on the header background, the button text and the status bar, while
        // the secondary color fills the button behind a 6 dp rounded corner.
        topLayout.setBackgroundColor(AppGlobals.colorConstants.primaryColor)
        toolbar.applyColors()
        ViewUtils.applyRoundedBackground(
            sendTicketButton,
            ViewUtils.dpToPx(6).toFloat(),
            AppGlobals.colorConstants.secondaryColor
        )
        sendTicketButton.setTextColor(AppGlobals.colorConstants.primaryColor)

        IntentHelperCompanion.setStatusBarColor(
            this,
            AppGlobals.colorConstants.primaryColor
        )
    }

    fun navigateWith(aOutData: PreviewOutData) {
        val helper = IntentHelper(this)
        // inData may be null here when loadData failed, so the result goes out without the
        // original request wrapper.
        helper.setResultAndFinish(inData, aOutData)
    }

    fun goBack() {
        // Backing out always reports OutData's default status.
        navigateWith(PreviewOutData(OutDataCompanion.defaultType))
    }

    fun loadData() {
        // A missing wrapper or missing data both end in goBack, which finishes the activity before
        // any view setup runs.
        val inData = InDataWrapperCompanion.fromIntent<PreviewInData>(intent)
        val previewData = inData?.data
        if (inData != null && previewData != null) {
            this.inData = inData
            this.previewData = previewData
        } else {
            goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tck_preview)
        loadData()
        // loadData has sent the screen back: there is no preview to show.
        if (isFinishing) return
        initToolbar()
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returns false after finishing, so the event is not marked as consumed.
                goBack()
                false
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    class PreviewInData(val player: PaperlessTicket) : InData() {
        companion object
    }

    class PreviewOutData(status: Int) : OutData(status) {
        companion object
    }

    companion object {
        /**
         * The request code is the ordinal of Screen.PreviewTicket, so reordering that
         * enum changes the code callers receive.
         */
        fun launch(fromActivtity: Activity, player: PaperlessTicket) {
            val helper = IntentHelper(fromActivtity)
            helper.startWithData(
                PreviewInData(player), TicketPreviewActivity::class.java,
                Screen.PreviewTicket.ordinal
            )
        }

        fun shareTicket(player: PaperlessTicket, fromActivtity: Activity): Boolean {
            // With no message, nothing is started and false is returned; otherwise the text goes
            // through a system chooser with no title and true is returned.
            val shareMessage = player.buildShareMessage()
            if (shareMessage != null) {
                AppInitializer.initialize()
                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                shareIntent.setType("text/plain")
                fromActivtity.startActivity(Intent.createChooser(shareIntent, null))
                return true
            }
            return false
        }
    }
}
