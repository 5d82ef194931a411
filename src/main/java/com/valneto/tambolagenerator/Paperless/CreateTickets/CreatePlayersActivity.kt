/*
 * Screen for building a list of players, each holding one to three tickets, in Create mode, or for
 * showing players passed in, in View or Select mode. The input arrives in the launching intent and
 * is read in initData. aInData.players is the model list; refreshTickets rebuilds the adapter's
 * row list from it after every change the adapter callbacks make. The Next button runs startGame,
 * which opens the winning-pattern screen; onActivityResult then hands the players back through
 * returnResult. onCreate must run initData before setupToolbar and setupViews, because both read
 * aInData and setupViews attaches the adapter that initData creates.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.squareup.otto.Subscribe
import app.game.Screen
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.AppInitializer
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.Core.AppEvent
import com.valneto.tambolagenerator.Core.EventBusProvider.Companion as EventBusProviderCompanion
import com.valneto.tambolagenerator.Core.InData as CoreInData
import com.valneto.tambolagenerator.Core.InDataWrapper
import com.valneto.tambolagenerator.Core.InDataWrapper.Companion as InDataWrapperCompanion
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.OutData as CoreOutData
import com.valneto.tambolagenerator.Core.OutData.Companion as CoreOutDataCompanion
import com.valneto.tambolagenerator.Core.OutDataWrapper.Companion as OutDataWrapperCompanion
import com.valneto.tambolagenerator.Core.RecyclerItemClickListener
import com.valneto.tambolagenerator.Core.RecyclerTouchListener
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.Paperless.PaperlessTicket
import com.valneto.tambolagenerator.Paperless.PlayerTicketView
import com.valneto.tambolagenerator.Paperless.Ticket
import com.valneto.tambolagenerator.Paperless.TicketPreviewActivity
import com.valneto.tambolagenerator.Paperless.TicketView
import com.valneto.tambolagenerator.Paperless.CreateTickets.adapter.TicketAdapter
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.AddItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.BaseItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.items.TicketItem
import com.valneto.tambolagenerator.Paperless.CreateTickets.viewholder.TicketViewHolder
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity
import com.valneto.tambolagenerator.ViewUtils

class CreatePlayersActivity : AppCompatActivity() {
    /**
     * Input for this screen. The constructor sets View mode, the "View Tickets" title and an empty
     * subtitle, so callers that need Create or Select mode, or other labels, change these fields
     * after constructing it.
     */
    class InData(players: ArrayList<PaperlessTicket>) : CoreInData() {
        var mode: Mode
        var players: ArrayList<PaperlessTicket>
        var title: String?
        var subtitle: String?
        var pickedNumbers: List<String>? = null

        companion object InDataCompanion

        init {
            this.players = players;
            mode = Mode.View;
            title = "View Tickets";
            subtitle = "";
        }
    }

    /**
     * Result sent back to the caller. identififer carries the result type: goBack uses
     * defaultType, while the success paths use currentType. players stays null on the back path.
     */
    class OutData(identififer: Int, players: ArrayList<PaperlessTicket>? = null) : CoreOutData(identififer) {
        val players: ArrayList<PaperlessTicket>?;

        /**
         * Set only when a ticket is picked in Select mode, together with a one-player list.
         */
        var ticket: Ticket? = null;

        companion object OutDataCompanion

        init {
            this.players = players;
        }


    }

    /**
     * Create makes rows editable, shows the Next button and adds a trailing AddItem row. View is
     * read-only and shows an ad. In Select mode, picking a player's ticket returns it at once.
     */
    enum class Mode {
        Create,
        View,
        Select
    }

    private lateinit var adapter: TicketAdapter
    private var adView: AdView? = null
    private lateinit var inData: InDataWrapper<InData>
    private lateinit var aInData: InData
    private lateinit var mRecyclerView: RecyclerView
    lateinit var btn_begin: Button
    private lateinit var toolbar: SGToolbar
    private lateinit var viewGroup: RelativeLayout
    /**
     * Rows bound by the adapter, kept apart from aInData.players. It is cleared and refilled,
     * never reassigned, so the list object handed to TicketAdapter stays the one it reads.
     */
    private var players = ArrayList<BaseItem>()
    /**
     * Both view modes are overwritten in initData according to aInData.mode.
     */
    private var ticketMode: TicketView.ViewMode = TicketView.ViewMode.View
    private var playerTicketMode: PlayerTicketView.PlayerTicketOption = PlayerTicketView.PlayerTicketOption.Tickets
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_players)
        initData()
        setupToolbar()
        setupViews()
        registerEventBus()
    }

    /**
     * Pairs with registerEventBus in onCreate, so this activity stops receiving bus events once
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * In Create mode, Back opens the discard prompt and returns false without calling super, so
     * the screen stays open until the user taps Yes. Other modes fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (aInData.mode == Mode.Create) {
                confirmDiscard()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Same rule for the action-bar home item: in Create mode it asks before discarding.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (aInData.mode == Mode.Create) {
                confirmDiscard()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Otto bus subscriber. Only a theme change is handled: views are recoloured, then every row is
     * rebound so ticket rows pick up the new colours.
     */
    @Subscribe
    fun onReceivedSGCoreEvent(coreEvent: AppEvent) {
        if (coreEvent.type === AppEvent.EventType.AppThemeChanged) {
            applyTheme()
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Checks run in order and stop at the first failure. Example: with three players where the
     * second has no name, the alert reads "Please enter player2 name!" and tapping OK unchecks
     * that player. A single unnamed player gets the name alert before the count alert.
     */
    private fun startGame() {

        // Check if valid
        hideSoftKeyboard()
        for (ele in aInData.players) {
            if (!ele.hasName()) {
                showAlert("Alert", "Please enter player" + ele.position + " name!", this, {
                    dialog, which -> // uncheck the player
                    ele.isChecked = false
                    refreshTickets()
                })
                return
            }
        }

        // Check if empty participants
        if (aInData.players.size < 2) {
            showAlert("Alert", "Please add at least 2 participants to start new game", this, {
                    dialog, which ->
            })
            return

        }

        // Remember player names for the next game
        val playerNames = aInData.players.map { it.name }
        // Names are stored before the pattern screen opens, so they are kept even if no game
        // starts. showRecentPlayersDialog offers them the next time this screen opens in Create
        // mode.
        AppGlobals.getPlayBoardStore().recentPlayers = playerNames

        // Clear old bitmaps
        for (ele in aInData.players) {
            ele.qrBitmap = null
        }

        // Begin
        val data = WinningPatternListActivity.InData(WinningPatternListActivity.CreationMode.Create);
        // The outcome arrives in onActivityResult under the WinningPattern request code.
        WinningPatternListActivity.start(this, data);
    }

    /**
     * Hides the keyboard twice over: through ViewUtils, then through the input method manager for
     * the focused view's window. Any exception from the second route is ignored.
     */
    private fun hideSoftKeyboard() {
        ViewUtils.hideKeyboard(this)
        try {
            if (currentFocus != null) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputMethodManager?.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
        } catch (e1: Exception) {
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById<SGToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setLeftButtonVisibility(View.VISIBLE)
        // The toolbar's left button calls goBack directly, with no discard prompt in any mode.
        toolbar.setLeftButtonOnClickListener { goBack() }
        if (aInData.mode == Mode.Create) {
            toolbar.setTitle("New Game")
            toolbar.setSubTitle("Step1: Add players")
        } else {
            toolbar.setTitle(aInData.title)
            toolbar.setSubTitle(aInData.subtitle)
        }
    }

    private fun initData() {
        // Reads the wrapped InData from the launching intent. The wrapper is kept as well, because
        // returnResult passes it back with the result.
        val inData = InDataWrapperCompanion.fromIntent<InData>(this.intent)
        val data = inData?.data;
        if (inData != null && data != null) {
            this.inData = inData
            this.aInData = data
        } else {
            goBack()
        }

        // Every callback that changes the model ends in refreshTickets, so the rows always mirror
        // aInData.players.
        adapter = TicketAdapter(this, players, object : TicketViewHolder.Callback {
            override fun onPlayerShare(player: PaperlessTicket) {
                hideSoftKeyboard()
                validatePlayerFor(player)
            }

            override fun onAddPlayer() {
                // Add new player
                run {
                    // In Create mode, index aInData.players.size is the AddItem row. After 10 ms a
                    // player is appended with one disabled "T1" ticket. Example: with 2 players,
                    // the list scrolls to row 2 and the new player becomes player 3.
                    mRecyclerView.scrollToPosition(aInData.players.size)
                    mRecyclerView.postDelayed({run {
                        val ticket = Ticket.factory.createTicket("T1")
                        ticket.setEnabled(false)
                        val player = PaperlessTicket("", arrayListOf(ticket));
                        aInData.players.add(player)
                        refreshTickets()
                    }}, 10)
                }
            }

            override fun onAddTicket(player: PaperlessTicket) {
                // A player holds at most three tickets. Labels follow the count: a player with one
                // ticket gets "T2", then "T3", and later taps do nothing.
                if (player.tickets.size < 3) {
                    player.addTicket("T" + (player.tickets.size + 1));
                    refreshTickets()
                    hideSoftKeyboard()
                    btn_begin.visibility = View.VISIBLE
                }
            }

            override fun onPlayerPreview(player: PaperlessTicket) {
                hideSoftKeyboard()
                openPreviewFor(player)
            }

            override fun onPlayerTicketChange(player: PaperlessTicket, ticket: Ticket) {
                // Outside Select mode a ticket change is ignored. In Select mode the screen
                // returns the one player and the chosen ticket with currentType.
                if (aInData.mode == Mode.Select) {
                    val players = ArrayList<PaperlessTicket>();
                    players.add(player);
                    val outData = OutData(CoreOutDataCompanion.currentType, players);
                    outData.ticket = ticket;
                    returnResult(outData);
                }
            }

            override fun onPlayerRemove(player: PaperlessTicket) {
                // Removes one ticket at a time and drops the player only when one ticket is left.
                // Example: a player with T1 and T2 loses T2 on the first tap and disappears on the
                // second.
                if (player.tickets.size > 1) {
                    player.removeLastTicket()
                    refreshTickets()
                } else {
                    aInData.players.remove(player)
                    refreshTickets()
                }
                hideSoftKeyboard()
                btn_begin.visibility = View.VISIBLE
            }

            override fun getPickedNumbers(): List<String> {
                    return aInData.pickedNumbers ?: listOf()
                }

            override fun isEditable(): Boolean {
                    return aInData.mode == Mode.Create
                }

            // The Next button is hidden while a row is being edited and shown again when editing
            // ends.
            override fun onEditModeChange(editing: Boolean) {
                if (editing) {
                    btn_begin.visibility = View.GONE
                } else {
                    hideSoftKeyboard()
                    btn_begin.visibility = View.VISIBLE
                }
            }
        })

        // In Create mode the list is filled by the recent-players dialog or by resetPlayers. The
        // other modes show the passed players, and Select mode shows the QR code option.
        if (aInData.mode == Mode.Create) {
            ticketMode = TicketView.ViewMode.Create
            playerTicketMode = PlayerTicketView.PlayerTicketOption.None
            showRecentPlayersDialog()
        } else {
            ticketMode = TicketView.ViewMode.View
            playerTicketMode = if (aInData.mode == Mode.Select) {
                PlayerTicketView.PlayerTicketOption.QRCode
            } else {
                PlayerTicketView.PlayerTicketOption.Tickets
            }
            refreshTickets()
            setupAdView()
            AppInitializer.onViewTickets()
        }
        refreshTickets()
    }

    /**
     * Numbers players from 1 on every rebuild, so removing a player renumbers those after it. The
     * position feeds the "player N" alert text.
     */
    private fun refreshTickets() {
        players.clear()
        var position = 1
        for (player in aInData.players) {
            player.position = position
            players.add(TicketItem(player, playerTicketMode, ticketMode))
            position++
        }
        if (aInData.mode == Mode.Create) {
            players.add(AddItem())
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Starts a new game with two blank players, each holding one "T1" ticket. Only the second one
     * is checked.
     */
    fun resetPlayers() {
        aInData.players.clear()
        val ticket = Ticket.factory.createTicket("T1")
        val player = PaperlessTicket("", arrayListOf(ticket));
        player.isChecked = false;
        val newPlayer = PaperlessTicket("", arrayListOf(Ticket.factory.createTicket("T1")));
        newPlayer.isChecked = true;
        aInData.players.add(player)
        aInData.players.add(newPlayer)
        refreshTickets()
    }

    /**
     * Called only outside Create mode. The ad view is made visible, then an ad is requested.
     */
    private fun setupAdView() {
        adView = findViewById<AdView>(R.id.adView)
        adView?.visibility = View.VISIBLE
        loadAd()
        adView?.setAdListener(object : AdListener() {})
    }

    fun goBack() {
        hideSoftKeyboard()
        returnResult(OutData(CoreOutDataCompanion.defaultType))
    }

    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    /**
     * requestCode is read as a Screen ordinal, matching the ordinal codes used with IntentHelper.
     * An out-of-range code throws, and the catch ignores it. Only a WinningPattern result with
     * currentType and at least one pattern returns the full player list as the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        try {
            val screen = Screen.values()[requestCode]
            when (screen) {
                Screen.WinningPattern -> {
                    val outData = OutDataWrapperCompanion.fromIntent<WinningPatternListActivity.OutData>(data)?.data;
                    if (outData?.value == CoreOutDataCompanion.currentType && outData.patterns != null && outData.patterns!!.size > 0) {
                        returnResult(OutData(CoreOutDataCompanion.currentType, aInData.players))
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With stored names, "Add" replaces the list with one checked player per name, each holding a
     * single "T1" ticket. For example, three names give three rows plus AddItem. "Cancel", or
     * having no stored names, falls back to resetPlayers.
     */
    fun showRecentPlayersDialog() {
        val players = AppGlobals.getPlayBoardStore().recentPlayers;
        if (players.size > 0) {
            val builder: AlertDialog.Builder
            // The themed dialog style is used only on Lollipop and later.
            builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(this, R.style.AlertDialogTheme)
            } else {
                AlertDialog.Builder(this)
            }
            builder.setTitle("Add Recent Players")
                    .setMessage("Do you want to add players from your last game?")
                    .setPositiveButton("Add") { dialog, which ->
                        val newPlayers = ArrayList<PaperlessTicket>()
                        for (player in players) {
                            val ticket = Ticket.factory.createTicket("T1");
                            val item = PaperlessTicket(player, arrayListOf(ticket))
                            item.isChecked = true
                            newPlayers.add(item)
                        }
                        aInData.players.clear()
                        aInData.players.addAll(newPlayers)
                        refreshTickets()
                    }
                    .setNegativeButton("Cancel") {
                        _, _ ->
                        resetPlayers()
                    }
                    .show()
        } else {
            resetPlayers();
        }
    }

    /**
     * A failed registration is printed, and the screen stays open without theme updates.
     */
    fun registerEventBus() {
        try {
            EventBusProviderCompanion.bus.register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupViews() {
        viewGroup = findViewById<RelativeLayout>(R.id.rl_top_main)
        btn_begin = findViewById(R.id.btn_begin)
        // Only Create mode shows the Next button, labelled "Next" in the regular typeface.
        if (aInData.mode == Mode.Create) {
            btn_begin.text = "Next"
            val typeface = ViewUtils.getRegularTypeface()
            btn_begin.typeface = typeface
        }
        else {
            btn_begin.visibility = View.GONE
        }

        mRecyclerView = findViewById(R.id.rv_tickets)
        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.adapter = adapter
        // Row taps and long presses are handled by the adapter's callbacks; these handlers do
        // nothing.
        mRecyclerView.addOnItemTouchListener(RecyclerTouchListener(this, mRecyclerView, object : RecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {}

            override fun onItemLongClick(view: View, position: Int) {}
        }))
        btn_begin.setOnClickListener(View.OnClickListener {
            startGame()
        })
        applyTheme()
    }

    /**
     * "Yes" leaves through goBack with defaultType, so the caller gets no players. "Cancel" only
     * closes the dialog.
     */
    fun confirmDiscard() {
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, R.style.AlertDialogTheme)
        } else {
            AlertDialog.Builder(this)
        }
        builder.setTitle("")
                .setMessage("All your tickets will be deleted. Are you sure you want to continue?")
                .setNegativeButton("Cancel") { _, _ -> }
                .setPositiveButton("Yes") { dialog, which -> goBack() }
                .show()
    }

    fun unregisterEventBus() {
        try {
            EventBusProviderCompanion.bus.unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyTheme() {
        viewGroup.setBackgroundColor(AppGlobals.colorConstants.backgroundColor)
        toolbar.applyColors()
        mRecyclerView.setBackgroundColor(AppGlobals.colorConstants.backgroundColor)
        // The button text takes the background colour, while ViewUtils gives the button its
        // default background.
        btn_begin.setTextColor(AppGlobals.colorConstants.backgroundColor)
        ViewUtils.applyDefaultBackground(btn_begin)
        IntentHelperCompanion.setStatusBarColor(this, AppGlobals.colorConstants.backgroundColor)
    }

    /**
     * shareTicket both attempts the share and reports whether the player was valid. A false result
     * shows the same name alert as startGame, and OK unchecks the player.
     */
    private fun validatePlayerFor(player: PaperlessTicket) {

        hideSoftKeyboard()

        // Check if valid
        val valid = TicketPreviewActivity.shareTicket(player, this)
        if (!valid) {
            showAlert("Alert", "Please enter player" + player.position + " name!", this, {
                dialog, which -> // uncheck the player
                player.isChecked = false
                refreshTickets()
            })
        }
    }

    /**
     * Hands the original input wrapper and the result to IntentHelper's setResultAndFinish.
     */
    fun returnResult(aOutData: OutData) {
        IntentHelper(this).setResultAndFinish(inData, aOutData)
    }

    private fun openPreviewFor(player: PaperlessTicket) {
        TicketPreviewActivity.launch(this, player)
    }

    /**
     * One-button alert: the positive button runs the given listener, which lets callers uncheck a
     * player on OK.
     */
    fun showAlert(title: String, message: CharSequence, context: Context, onClickListener: DialogInterface.OnClickListener) {
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(context, R.style.AlertDialogTheme)
        } else {
            AlertDialog.Builder(context)
        }
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onClickListener)
                .show()
    }

    companion object {

        /**
         * Launches through IntentHelper with Screen.CreatePlayers.ordinal as the request code,
         * following the ordinal convention that onActivityResult here uses to recognise results.
         */
        fun start(fromActivtity: Activity, aInData: InData) {
            val helper = IntentHelper(fromActivtity);
            helper.startWithData(aInData, CreatePlayersActivity::class.java, Screen.CreatePlayers.ordinal)
        }
    }

}
