/*
 * Shows a player's paperless tambola tickets as a list where the player can build up to three
 * tickets, start a game, mark called numbers and leave. All game state lives in one InData object
 * (aInData), which loadData takes from a saved bundle, a player URI or the launching intent, and
 * which DataStore keeps under the shared tag. Each change to that state goes through refreshItems,
 * which rebuilds the shared items list for the adapter. Events from ticket views come back through
 * the adapter callback made in loadData. loadData must run before setupToolbar and setupViews,
 * because both read aInData and the adapter. Tapping tickets during play spaces out interstitial
 * ad requests, and leaving clears the stored state and finishes with a result.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.Screen
import app.game.SharedPrefs
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.AppInitializer
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.BottomSpaceDecoration
import com.valneto.tambolagenerator.Core.DataStore
import com.valneto.tambolagenerator.Core.InDataWrapper
import com.valneto.tambolagenerator.Core.InDataWrapper.Companion as InDataWrapperCompanion
import com.valneto.tambolagenerator.Core.Logger
import com.valneto.tambolagenerator.Core.OutData.Companion as OutDataCompanion
import com.valneto.tambolagenerator.Core.OutDataWrapper
import com.valneto.tambolagenerator.Core.OutDataWrapper.Companion as OutDataWrapperCompanion
import com.valneto.tambolagenerator.Core.RecyclerItemClickListener
import com.valneto.tambolagenerator.Core.RecyclerTouchListener
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.HomeActivity
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.ViewUtils
import com.valneto.tambolagenerator.Paperless.PaperlessTicket
import com.valneto.tambolagenerator.Paperless.PlayerTicketView
import com.valneto.tambolagenerator.Paperless.TicketView
import com.valneto.tambolagenerator.Paperless.PlayerTickets.adapter.PlayerTicketsAdapter
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.CreateItem
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.InfoItem
import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.ItemBase
import com.valneto.tambolagenerator.Paperless.PlayerTickets.viewholder.PlayerTicketViewHolder
import com.valneto.tambolagenerator.Patterns.Pattern
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity

/**
 * One instance shows one player; the tag in its companion is shared by every instance.
 */
class PlayerTicketsActivity : AppCompatActivity() {

    companion object {
        /**
         * Also overwritten by loadData when the player arrives as a URI, and reused when a saved
         * instance state is restored.
         */
        var tag: String? = null

        /**
         * Builds a fresh InData that is not started and has no inputError, so the transition
         * override in start is skipped.
         */
        fun startForPlayer(fromActivtity: Activity, player: PaperlessTicket, playerMode: PlayerMode) =
            start(fromActivtity, InData(playerMode, player))

        fun start(fromActivtity: Activity, aInData: InData) {
            // tag keeps the identifier returned by startWithData. The request code is the
            // screen's ordinal.
            tag = IntentHelper(fromActivtity).startWithData(
                aInData,
                PlayerTicketsActivity::class.java,
                Screen.PlayerTicket.ordinal
            )
            Logger.debug("PTA: ALC", "StartActivity: " + tag)
            // Passing 0, 0 removes the enter and exit animations for a launch that carries an
            // input error.
            if (aInData.inputError != null) {
                fromActivtity.overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * The same CreateItem instance is appended on every refresh in Create mode, always as the last
     * row.
     */
    private val addItem = CreateItem("Add")
    /**
     * Recomputed from aInData at the top of each refreshItems; this initial value is never read
     * before that.
     */
    private var ticketMode: TicketView.ViewMode = TicketView.ViewMode.Create
    /**
     * Changes only together with singleTicketMode in onOptionChanged: Tickets pairs with false and
     * Ticket pairs with true.
     */
    private var playerOption: PlayerTicketView.PlayerTicketOption = PlayerTicketView.PlayerTicketOption.Tickets

    private lateinit var toolbar: SGToolbar
    private lateinit var viewGroup: RelativeLayout
    /**
     * clickCount, clickThreshold and adRequested pace interstitial requests in onTicketChange.
     */
    var clickCount = 0
    var clickThreshold = 0
    var adRequested = false
    private var adView: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * The wrapper carries the identifier DataStore stores under; aInData below is its payload, and
     * both are set only by loadData.
     */
    private lateinit var inData: InDataWrapper<InData>
    private lateinit var aInData: InData
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var btn_begin: Button
    private lateinit var adapter: PlayerTicketsAdapter
    private var singleTicketMode: Boolean = false

    /**
     * Passed by reference to the adapter, so it is only changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val items = ArrayList<ItemBase>()
    /**
     * A copy of the winning patterns from SharedPrefs, handed to ticket views through getPatterns.
     */
    private val winningPatterns = ArrayList<Pattern>()

    /**
     * The banner listener is attached after the first load request and only logs events.
     */
    private fun setupAds() {

        adView = findViewById<AdView>(R.id.adView)
        // Smart banner height in pixels for this screen, used as the minimum height so the banner
        // area keeps its size before an ad arrives.
        val adSize = AdSize.SMART_BANNER.getHeightInPixels(this)
        adView?.minimumHeight = adSize
        adView?.visibility = View.VISIBLE

        loadAdRequest()

        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Logger.debug("PTA: ", "onAdFailedToLoad: $errorCode")
            }

            override fun onAdLeftApplication() {
                Logger.debug("PTA: ", "onAdLeftApplication")
            }

            override fun onAdLoaded() {
                Logger.debug("PTA: ", "onAdLoaded")
            }

            override fun onAdOpened() {
                Logger.debug("PTA: ", "onAdOpened")
            }

            override fun onAdClosed() {
                Logger.debug("PTA: ", "onAdClosed")
            }
        }
    }

    /**
     * If an interstitial is already loaded it is shown and no new request is made; only the
     * fresh-request path sets adRequested.
     */
    private fun loadInterstitial() {
        val ad = interstitialAd

        if (ad != null && ad.isLoaded) {
            showInterstitial()
            return
        }

        interstitialAd = InterstitialAd(this)
        interstitialAd!!.adUnitId = resources.getString(R.string.interstitial_ad_unit_id)
        adRequested = true
        interstitialAd!!.loadAd(AdRequest.Builder().build())
        // A freshly requested ad is shown as soon as it loads.
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                showInterstitial()
            }

            override fun onAdOpened() {
                onAdStateChanged(true)
            }

            override fun onAdClosed() {
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdLeftApplication() {
            }
        }
    }

    /**
     * Uses the toolbar from setupToolbar and the views from setupViews, so it can only run after
     * both; setupViews calls it last.
     */
    fun applyTheme() {
        viewGroup.setBackgroundColor(AppGlobals.getColorConstants().primaryColor)
        toolbar.applyColors()

        mRecyclerView.setBackgroundColor(AppGlobals.getColorConstants().primaryColor)
        btn_begin.setTextColor(AppGlobals.getColorConstants().primaryColor)
        ViewUtils.applyDefaultBackground(btn_begin)
        IntentHelperCompanion.setStatusBarColor(this, AppGlobals.getColorConstants().primaryColor)
    }

    /**
     * With no tickets this does nothing. Setting started makes refreshItems switch to Play mode
     * and drop the add row, and it blocks adding tickets through canAddTicket.
     */
    fun startGame() {

        if (aInData.player.tickets.size == 0)
            return

        if (aInData.player.name.isEmpty()) {
            aInData.player.name = "Hello"
        }

        aInData.started = true
        refreshItems()

        btn_begin.visibility = View.GONE
    }

    /**
     * Called just before the player's tickets or player are changed, then refreshItems fills the
     * list again.
     */
    fun clearItems() {
        items.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Order: drop the stored state, navigate away, then set the result and finish.
     */
    fun leaveGame() {
        try {
            // Failing to clear inData is only printed and does not stop leaving.
            DataStore.INSTANCE.clearInData(inData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // As task root, plain back would leave the app, so Home is started with its parent stack
        // instead.
        if (isTaskRoot) {
            val intent = Intent(this, HomeActivity::class.java)
            val builder = TaskStackBuilder.create(this)
            builder.addNextIntentWithParentStack(intent)
            builder.startActivities()
        } else {
            super.onBackPressed()
        }

        // The result always carries the default output type.
        sendResult(OutData(OutDataCompanion.defaultType))
    }

    /**
     * The input data passed is null; only the output data goes back.
     */
    fun sendResult(aOutData: OutData) {
        IntentHelper(this).setResultAndFinish<InData, OutData>(null, aOutData)
    }

    /**
     * The request code is read as a Screen ordinal, matching start's use of Screen ordinals as
     * request codes. A code out of range throws, and the empty catch ignores it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (intent != null) {
            try {
                val screen = Screen.values()[requestCode]
                when (screen) {
                    Screen.WinningPattern -> {
                        val data = OutDataWrapperCompanion.fromIntent<WinningPatternListActivity.OutData>(intent)
                        if (data != null) {
                            val outData = data.data
                            // The returned patterns only gate the reload; the list itself is read
                            // again from SharedPrefs.
                            if (outData != null
                                && outData.value == OutDataCompanion.currentType
                                && outData.patterns != null
                            ) {
                                winningPatterns.clear()
                                winningPatterns.addAll(SharedPrefs.prefs.winningPatterns)
                                refreshItems()
                            }
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * loadData must come first, because setupToolbar's title and setupViews' adapter depend on
     * what it sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_player_tickets)
        Logger.debug("PTA: ALC", "onCreate: " + tag)

        Logger.debug("PTA: onCreate:", " onSaveInstanceState")
        loadData(savedInstanceState)
        // loadData has left the game: there is no player to show.
        if (isFinishing) return
        setupToolbar()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("PTA: ALC", "onDestroy")
    }

    /**
     * The back key opens the exit confirmation and is not passed to super, so leaving happens only
     * through the dialog's Yes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Handles a player URI delivered to a running instance, and always treats it as a Game player.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        Logger.debug("PTA: ALC", "onNewIntent: " + tag)

        // Shadows the parameter with the intent just stored by setIntent.
        val intent = getIntent()
        val dataString: String? = intent.getDataString()

        if (dataString != null) {
            val player: PaperlessTicket? = PaperlessTicket.CODEC.fromPath(dataString)
            if (player != null) {
                player.reset()
                // Example: the current game is Game mode and not started, so there is no error and
                // the player is replaced. If the game is started, or the current mode is Own, a
                // confirmation dialog decides instead.
                checkPlayerState(player, PlayerMode.Game)
                val inputError = aInData.inputError
                if (inputError != null) {
                    handleStartError(inputError)
                } else {
                    aInData.player = player
                    refreshItems()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button asks before leaving, as back does.
            android.R.id.home -> {
                showExitDialog()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()
        Logger.debug("PTA: ALC", "onRestart: " + tag)
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("PTA: ALC", "onResume: " + tag)
    }

    /**
     * Both save overloads store the same JSON, each before calling super.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        saveData(outState)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    fun onAdStateChanged(showAd: Boolean) {
    }

    /**
     * Left button asks to exit; the right settings button opens pattern tracking. updateTitle
     * needs aInData, which is already loaded.
     */
    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar.setLeftButtonVisibility(View.VISIBLE)
        toolbar.setRightButtonVisibility(View.VISIBLE)

        toolbar.setLeftButtonOnClickListener({
            showExitDialog()
        })

        toolbar.setRightButtonImageResource(R.drawable.ic_setting_white)
        toolbar.setRightButtonOnClickListener({
            openWinningPatterns()
        })
        updateTitle()
    }

    /**
     * Does nothing while the banner view is missing.
     */
    fun loadAdRequest() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    /**
     * Called both when the cached ad is reused and from onAdLoaded; an unloaded ad is never shown.
     */
    fun showInterstitial() {
        interstitialAd?.let {
            if (it.isLoaded) {
                it.show()
            }
        }
    }

    /**
     * Opens pattern selection in Player mode; what it returns is read in onActivityResult's
     * WinningPattern branch.
     */
    fun openWinningPatterns() {
        val patternInData = WinningPatternListActivity.InData(WinningPatternListActivity.CreationMode.Player)
        patternInData.setLabel("Track Dividends")
        WinningPatternListActivity.start(this, patternInData)
    }

    /**
     * Mode choice: started gives Play; not started with Own gives Create; Game or MultiPlayer not
     * started gives View, with no add row.
     */
    fun refreshItems() {

        items.clear()

        ticketMode = if (aInData.started) TicketView.ViewMode.Play
        else if (aInData.playerMode == PlayerMode.Own) TicketView.ViewMode.Create
        else TicketView.ViewMode.View

        // singleTicketMode is only set while a game is started with more than one ticket.
        if (singleTicketMode) {
            var idx = 1
            for (ticket in aInData.player.tickets) {
                // Each ticket becomes its own player named from 1, so three tickets give rows
                // "#1", "#2" and "#3".
                val player = PaperlessTicket("#$idx", listOf(ticket))
                val item = InfoItem(player, ticketMode, playerOption)
                items.add(item)
                idx++
            }
        } else {
            val item = InfoItem(aInData.player, ticketMode, playerOption)
            items.add(item)
        }
        // The add-ticket row is offered only while an Own player's tickets are being created.
        if (ticketMode == TicketView.ViewMode.Create) {
            items.add(addItem)
        }
        adapter.notifyDataSetChanged()

        onRefreshed()
    }

    fun onRefreshed() {

    }

    /**
     * AppInitializer runs before any view is set up.
     */
    fun setupViews() {

        AppInitializer.initialize()

        viewGroup = findViewById(R.id.rl_top_main)

        btn_begin = findViewById(R.id.btn_begin)
        btn_begin.typeface = ViewUtils.getRegularTypeface()
        // A restored, already started game keeps the begin button hidden.
        if (aInData.started) {
            btn_begin.visibility = View.GONE
        } else {
            btn_begin.visibility = View.VISIBLE
        }
        mRecyclerView = findViewById(R.id.recyler_view)

        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.adapter = adapter

        // Both click handlers are empty; ticket interaction goes through the adapter callback.
        mRecyclerView.addOnItemTouchListener(RecyclerTouchListener(this,
            mRecyclerView, object : RecyclerItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                }

                override fun onItemLongClick(view: View, position: Int) {
                }
            }))

        // Adds 12 dp of space below the rows.
        val spacing = ViewUtils.dpToPx(12)
        mRecyclerView.addItemDecoration(BottomSpaceDecoration(spacing))

        btn_begin.setOnClickListener {
            startGame()
        }
        // Rows are built before the ads are set up and the theme is applied.
        refreshItems()

        setupAds()

        applyTheme()
    }

    fun showExitDialog() {
        // The custom dialog style is applied only on Lollipop and later.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AlertDialog.Builder(this, R.style.AlertDialogCustom)
        else
            AlertDialog.Builder(this)
        builder.setTitle("Exit Game?")
            .setMessage("Your current game will be ended. Are you sure you want to continue?")
            .setNegativeButton("Cancel") { _, _ -> }
            .setPositiveButton("Yes") { _, _ ->
                leaveGame()
            }.show()
    }

    /**
     * Game shows "Game Tickets"; Own and MultiPlayer both show "My Tickets".
     */
    fun updateTitle() {

        if (aInData.playerMode == PlayerMode.Game)
            toolbar.setTitle("Game Tickets")
        else
            toolbar.setTitle("My Tickets")

        toolbar.setSubTitle("")
    }

    /**
     * The whole InData, including started, inputError and pickedValues, is written as JSON under
     * the key loadData reads.
     */
    private fun saveData(outState: Bundle?) {
        if (outState != null) {
            Logger.debug("PTA: initializeData:", " onSaveInstanceState")
            val gson = Gson()
            outState.putString("aInData", gson.toJson(aInData))
        }
    }

    /**
     * Sources in order: saved bundle, player URI on the intent, then the InData wrapper in the
     * intent. If the chosen source gives nothing, leaveGame runs. Patterns and the adapter are set
     * up in every case.
     */
    fun loadData(savedInstanceState: Bundle?) {

        if (savedInstanceState != null) {
            val gson = Gson()
            val json = savedInstanceState.getString("aInData")
            val data: InData? = gson.fromJson(json, object : TypeToken<InData>() {

            }.type)
            if (data != null) {
                aInData = data
                // The restored state replaces the stored one under tag, so Home reopens it and
                // leaveGame can clear it.
                this.inData = InDataWrapper(aInData, tag)
                DataStore.INSTANCE.putInDataWithValue(this.inData)
            } else {
                leaveGame()
            }
        } else {
            val inData = InDataWrapperCompanion.fromIntent<InData>(intent)
            val data = inData?.data

            val uriPlayer: Uri? = getIntent()?.data

            // A URI launch always starts a fresh Game player, and its new wrapper identifier
            // becomes the shared tag.
            if (uriPlayer != null && uriPlayer.path != null) {
                val player = PaperlessTicket.CODEC.fromUri(uriPlayer)
                if (player != null) {
                    aInData = InData(PlayerMode.Game, player)
                    this.inData = InDataWrapper(aInData)
                    tag = this.inData.getIdentifier()
                    DataStore.INSTANCE.putInDataWithValue(this.inData)
                } else {
                    leaveGame()
                }
            } else if (inData != null && data != null) {
                this.inData = inData
                aInData = data
            } else {
                leaveGame()
            }
        }

        winningPatterns.clear()
        winningPatterns.addAll(SharedPrefs.prefs.winningPatterns)

        // Ticket views report edits here, and every change is applied to aInData.
        adapter = PlayerTicketsAdapter(this, items, object : PlayerTicketViewHolder.Callback {
            override fun onOptionChange(optionType: PlayerTicketView.PlayerTicketOption) {
                onOptionChanged(optionType)
            }

            override fun canAddTicket(): Boolean {
                return !aInData.started
            }

            // A player always keeps at least one ticket: with one ticket, removal is ignored.
            override fun onRemoveTicket() {
                if (aInData.player.tickets.size > 1) {
                    clearItems()
                    aInData.player.removeLastTicket()
                    refreshItems()
                }
            }

            override fun getPatterns(): List<Pattern> {
                return winningPatterns
            }

            // Only taps during a started game are counted.
            override fun onTicketChange() {

                print("clickCount: $clickCount")
                if (!aInData.started) {
                    return
                }

                // Every 15 taps the threshold moves up and another interstitial may be requested
                if (clickCount % 15 == 0) {
                    clickThreshold += 15
                    adRequested = false
                }
                clickCount++

                if (clickCount >= clickThreshold && !adRequested) {
                    loadInterstitial()
                }
            }

            override fun onAddClick() {
                // At most three tickets: with three, the add tap is ignored.
                if (aInData.player.tickets.size < 3) {
                    clearItems()
                    aInData.player.addTicket("Ticket")
                    refreshItems()
                }
            }

            // Returns the live list, not a copy.
            override fun getCalledNumbers(): List<String> {
                return aInData.pickedValues
            }

            // ArrayList keeps duplicates, so a value marked twice appears twice, and each unmark
            // removes one copy.
            override fun updatePickedValues(value: String, marked: Boolean): List<String> {
                if (marked) {
                    aInData.pickedValues.add(value)
                } else {
                    aInData.pickedValues.remove(value)
                }
                return aInData.pickedValues
            }
        })
    }

    /**
     * The option passed in is the current one and flips to the other. It only flips during a
     * started game with at least two tickets.
     */
    fun onOptionChanged(optionType: PlayerTicketView.PlayerTicketOption) {

        if (aInData.started) {
            // Example: a started game with two tickets and option Tickets switches to Ticket, and
            // refreshItems shows two rows.
            if (aInData.player.tickets.size > 1) {
                if (optionType == PlayerTicketView.PlayerTicketOption.Tickets) {
                    playerOption = PlayerTicketView.PlayerTicketOption.Ticket
                    singleTicketMode = true
                    refreshItems()
                } else if (optionType == PlayerTicketView.PlayerTicketOption.Ticket) {
                    playerOption = PlayerTicketView.PlayerTicketOption.Tickets
                    singleTicketMode = false
                    refreshItems()
                }
            }
        }
    }

    /**
     * Same mode and not started clears the error. Same mode and started gives GameAlreadyStarted.
     * A different mode always gives DifferentPlayerMode, started or not.
     */
    fun checkPlayerState(player: PaperlessTicket, playerMode: PlayerMode) {
        if (playerMode == aInData.playerMode) {
            if (aInData.started) {
                aInData.inputError = InData.InputError(player, playerMode, InData.ErrorKind.GameAlreadyStarted)
            } else {
                aInData.inputError = null
            }
        } else {
            aInData.inputError = InData.InputError(player, playerMode, InData.ErrorKind.DifferentPlayerMode)
        }
    }

    /**
     * Both error kinds currently show the same dialog text.
     */
    private fun handleStartError(inputError: InData.InputError) {

        when (inputError.error) {
            InData.ErrorKind.GameAlreadyStarted ->
                showConfirmDialog("Start New Game?", "Your current game will be ended. Are you sure you want to continue?")
            InData.ErrorKind.DifferentPlayerMode ->
                showConfirmDialog("Start New Game?", "Your current game will be ended. Are you sure you want to continue?")
        }
    }

    /**
     * Yes resets the game to the pending player and mode, unstarted with no picks. Cancel keeps
     * the current game, and inputError stays until the next checkPlayerState.
     */
    fun showConfirmDialog(title: String, message: String) {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AlertDialog.Builder(this, R.style.AlertDialogCustom)
        else
            AlertDialog.Builder(this)
        builder.setTitle(title)
            .setMessage(message)
            .setNegativeButton("Cancel") { _, _ -> }
            .setPositiveButton("Yes!") { _, _ ->
                val inputError = aInData.inputError
                if (inputError != null) {
                    // Rows are cleared before the player is swapped, so refreshItems rebuilds them
                    // for the new mode.
                    clearItems()
                    aInData.player = inputError.player
                    aInData.pickedValues.clear()
                    aInData.started = false
                    aInData.playerMode = inputError.playerMode
                    btn_begin.visibility = View.VISIBLE
                    refreshItems()
                    updateTitle()
                    aInData.inputError = null
                }
            }.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        saveData(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * leaveGame sends this with the default output type.
     */
    class OutData(value: Int) : com.valneto.tambolagenerator.Core.OutData(value) {
        companion object

    }

    /**
     * Own allows ticket creation before start; Game and MultiPlayer show tickets read-only until
     * start.
     */
    enum class PlayerMode {
        Own,
        Game,
        MultiPlayer,
    }

    /**
     * Serialized whole by Gson in saveData, so every field here survives a restore.
     */
    class InData(playerMode: PlayerMode, player: PaperlessTicket) : com.valneto.tambolagenerator.Core.InData() {
        var started: Boolean = false
        var inputError: InputError? = null
        var playerMode: PlayerMode = playerMode
        var player: PaperlessTicket = player
        val pickedValues = ArrayList<String>()

        companion object

        /**
         * Holds the incoming player and mode while the confirmation dialog is pending.
         */
        class InputError(val player: PaperlessTicket, val playerMode: PlayerMode, val error: ErrorKind)
        enum class ErrorKind {
            DifferentPlayerMode,
            GameAlreadyStarted
        }

    }


}
