/*
 * Runs the app's home screen. It wires each button to another screen: the caller, the play board,
 * creating players, the player's own tickets, QR scanning, winning patterns, settings, and rating
 * and feedback prompts. Before the play board opens, legacy saved tickets are migrated into
 * encoded players in the play board store, and saved players are decoded back. Incoming ticket
 * links, scan results and saved player-ticket state all lead into PlayerTicketsActivity. The
 * screen runs the Play in-app update flow on creation and on resume, and it re-applies theme
 * colours when an AppThemeChanged event arrives on the Otto bus.
 */
package com.valneto.tambolagenerator

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.game.GameType
import app.game.Screen
import app.game.SharedPrefs
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.zxing.integration.android.IntentIntegrator
import com.valneto.tambolagenerator.Core.AppEvent
import com.valneto.tambolagenerator.Core.EventBusProvider
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.Logger
import com.valneto.tambolagenerator.Core.OutData
import com.valneto.tambolagenerator.Core.OutDataWrapper
import com.valneto.tambolagenerator.Core.DataStore
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.Paperless.CreateTickets.CreatePlayersActivity
import com.valneto.tambolagenerator.Paperless.GameSettingsActivity
import com.valneto.tambolagenerator.Paperless.PaperlessTicket
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity
import com.valneto.tambolagenerator.Paperless.Ticket
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity
import com.squareup.otto.Subscribe
import com.valneto.tambolagenerator.Core.EventBusProvider.Companion as EventBusProviderCompanion
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.OutData.Companion as OutDataCompanion
import com.valneto.tambolagenerator.Core.OutDataWrapper.Companion as OutDataWrapperCompanion
import com.valneto.tambolagenerator.ViewUtils.applyDefaultBackground
import com.valneto.tambolagenerator.ViewUtils.applyRoundedBackground
import com.valneto.tambolagenerator.ViewUtils.dpToPx
import com.valneto.tambolagenerator.ViewUtils.getRegularTypeface

class HomeActivity : AppCompatActivity() {
    companion object {
        /**
         * Request code passed to startUpdateFlowForResult in both checkForAppUpdate and onResume.
         */
        private const val UPDATE_REQUEST_CODE = 1991
        /**
         * Package id put into both the market and the web store URLs that openTbhPlayStore builds.
         */
        private const val tbhPackage = "com.valneto.sgbingo"
    }

    var updateAvailability = 0
        private set

    // Init
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * Registered only for flexible updates. It shows the restart snackbar once the download
     * finishes, and it unregisters itself once the install is reported. onDestroy also removes it,
     * in case the activity dies first.
     */
    private val installStateListener: InstallStateUpdatedListener by lazy {
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar()
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    appUpdateManager.unregisterListener(this)
                } else {
                    Logger.debug("App Update state: ", "${installState.installStatus()}")
                }
            }

        }
    }
    /**
     * Sent with the camera permission request, and matched again in onRequestPermissionsResult to
     * retry the scan.
     */
    private val CAMERA_REQUEST_CODE = 1021

    private lateinit var toolbar: SGToolbar
    private lateinit var topMainLayout: RelativeLayout
    private lateinit var btnScanTicket: Button
    private lateinit var ivSettings: ImageView
    private lateinit var ivPatterns: ImageView
    private lateinit var ivLike: ImageView
    private lateinit var rlStart: RelativeLayout
    private lateinit var tvStart: TextView
    private lateinit var tvStartCaption: TextView
    private lateinit var btnCaller: Button
    private lateinit var btnCreateTicket: Button
    private lateinit var llTbh: LinearLayout
    private lateinit var tvTbh: TextView
    private lateinit var tvTbhTitle: TextView
    private lateinit var tvTbhSubtitle: TextView
    private lateinit var ivTicket: ImageView

    /**
     * Set by handleScanResult so that the next onRestart skips checkIntent once, then clears
     * itself.
     */
    private var intentHandled = false

    /**
     * Opens the generator in PlayBoard mode with already-decoded players. Both startGame and the
     * CreatePlayers result feed it.
     */
    private fun openPlayBoard(list: List<PaperlessTicket>) {
        val inData = GeneratorActivity.ActivityInData(GameType.PlayBoard, list)
        GeneratorActivity.launch(this, inData)
    }

    /**
     * Starts player creation in Create mode from an empty list, so no earlier players carry over.
     */
    private fun openCreatePlayers() {
        val paperlessTickets = arrayListOf<PaperlessTicket>()
        val inData = CreatePlayersActivity.InData(paperlessTickets)
        inData.mode = CreatePlayersActivity.Mode.Create
        CreatePlayersActivity.start(this@HomeActivity, inData)
    }

    /**
     * Builds a throwaway player with an empty name and a single ticket named "Ticket", then opens
     * it in Own mode.
     */
    private fun openOwnTickets() {
        AppInitializer.onOwnTicketsOpened()

        val paperlessTicket = PaperlessTicket("", listOf(Ticket("Ticket")))
        PlayerTicketsActivity.startForPlayer(this@HomeActivity, paperlessTicket, PlayerTicketsActivity.PlayerMode.Own)
    }

    /**
     * The update info arrives asynchronously, so the flow may start after onCreate has returned.
     * Updates that are not UPDATE_AVAILABLE are ignored here; onResume deals with downloaded and
     * in-progress ones.
     */
    private fun checkForAppUpdate() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    var appUpdateType: Int? = null

                    // Flexible is tried first, so immediate is used only when flexible is not
                    // allowed.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        appUpdateType = AppUpdateType.FLEXIBLE
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateType = AppUpdateType.IMMEDIATE
                    }
                    // Neither flow is allowed, so there is no update to start.
                    if (appUpdateType == null) return@addOnSuccessListener

                    // Only the flexible flow downloads in the background and reports through the
                    // install listener. The immediate flow is not tracked here.
                    if (appUpdateType != null && appUpdateType == AppUpdateType.FLEXIBLE) {
                        appUpdateManager.registerListener(installStateListener)
                    }

                    // The `!!` cannot fail, because a null type has already returned above.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        appUpdateType!!,
                        this@HomeActivity,
                        UPDATE_REQUEST_CODE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // Only SendIntentException is caught, and it is only printed.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The snackbar needs rl_top_main, so it must only run after setContentView. With
     * LENGTH_INDEFINITE it stays until the user acts.
     */
    private fun showUpdateSnackbar() {
        val topLayout = findViewById<View>(R.id.rl_top_main)
        val snackbar = Snackbar.make(topLayout, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)

        snackbar.setAction("RESTART") {
            AppInitializer.onUpdateRestart()

            // Installs the downloaded flexible update, which restarts the app.
            appUpdateManager.completeUpdate()
        }

        // snackbar_text is the Material Snackbar's own message view. It is recoloured so the text
        // matches the theme.
        val textView: TextView = snackbar.view.findViewById(R.id.snackbar_text)
        snackbar.view.setBackgroundColor(AppGlobals.getColorConstants().primaryColor)
        textView.setTextColor(AppGlobals.getColorConstants().secondaryColor)
        snackbar.setActionTextColor(AppGlobals.getColorConstants().secondaryColor)
        snackbar.show()
    }

    /**
     * Must run before initViews, because applyTheme calls applyColors on this lateinit toolbar.
     */
    private fun setupToolbar() {
        toolbar = findViewById<SGToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar.setTitle("Tambola")
        toolbar.setSubTitle("")
    }

    private fun initViews() {
        topMainLayout = findViewById<RelativeLayout>(R.id.rl_top_main)
        btnScanTicket = findViewById<Button>(R.id.btn_scan_ticket)
        ivSettings = findViewById<ImageView>(R.id.iv_settings)
        ivPatterns = findViewById<ImageView>(R.id.iv_patterns)
        ivLike = findViewById<ImageView>(R.id.iv_like)
        rlStart = findViewById<RelativeLayout>(R.id.rl_start)
        tvStart = findViewById<TextView>(R.id.tv_start)
        tvStartCaption = findViewById<TextView>(R.id.tv_start_caption)
        btnCaller = findViewById<Button>(R.id.btn_caller)
        btnCreateTicket = findViewById<Button>(R.id.btn_create_ticket)
        llTbh = findViewById<LinearLayout>(R.id.ll_tbh)
        tvTbh = findViewById<TextView>(R.id.tv_tbh)
        tvTbhTitle = findViewById<TextView>(R.id.tv_tbh_title)
        tvTbhSubtitle = findViewById<TextView>(R.id.tv_tbh_subtitle)
        ivTicket = findViewById<ImageView>(R.id.iv_ticket)

        // The ticket image stays hidden, although applyTheme still colours it.
        ivTicket.setVisibility(View.GONE)

        llTbh.setClickable(true)
        rlStart.setClickable(true)

        // Set fonts
        val regularTypeface = getRegularTypeface()
        tvStart.setTypeface(regularTypeface)
        tvStartCaption.setTypeface(regularTypeface)
        btnScanTicket.setTypeface(regularTypeface)

        btnCaller.setTypeface(regularTypeface)
        btnCreateTicket.setTypeface(regularTypeface)
        tvTbh.setTypeface(regularTypeface)
        tvTbhTitle.setTypeface(regularTypeface)
        tvTbhSubtitle.setTypeface(regularTypeface)

        // Each listener only forwards to a method below, so those methods can also be called from
        // outside the clicks.
        ivLike.setOnClickListener {
            showRatePrompt()
        }

        ivPatterns.setOnClickListener {
            val inData = WinningPatternListActivity.InData(WinningPatternListActivity.CreationMode.View)
            WinningPatternListActivity.start(this, inData)
        }

        ivSettings.setOnClickListener {
            val inData = GameSettingsActivity.ModeInData(null)
            GameSettingsActivity.launcher.start(this@HomeActivity, inData)
        }

        btnScanTicket.setOnClickListener {
            startQrScan()
        }

        rlStart.setOnClickListener {
            startGame()
        }

        btnCreateTicket.setOnClickListener {
            openOwnTickets()
        }

        btnCaller.setOnClickListener {
            onCallerClick()
        }

        llTbh.setOnClickListener {
            openTbhPlayStore()
        }

        // Runs last, because it touches every view bound above.
        applyTheme()
    }

    /**
     * A bus exception is printed rather than thrown, so onDestroy still goes on to remove the
     * update listener.
     */
    fun unregisterEvents() {
        try {
            EventBusProviderCompanion.bus.unregister(this)
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs on every onResume, so the subtitle may change each time the screen returns. Repeated
     * entries weight the random picks. For example, tambola and bingo each have 4 of 10 chances
     * and housie has 2. Friends and family each have 3 of 6. Each action has 3 of 12. The composed
     * phrase and the fixed feature line have one chance in two each.
     */
    fun updateTaglines() {
        val tbhN = arrayListOf("tambola", "bingo", "housie", "tambola", "bingo", "housie", "tambola", "bingo", "tambola", "bingo")
        val tbhName = tbhN.random()

        val tbhPersonsN = arrayListOf("friends", "family", "friends", "family", "friends", "family")
        val tbhPersons = tbhPersonsN.random()

        val tbhActionN = arrayListOf("Organize", "Host", "Play", "Online", "Organize", "Host", "Play", "Online", "Organize", "Host", "Play", "Online")
        val tbhAction = tbhActionN.random()

        val taglineN = arrayListOf<String>("$tbhAction $tbhName with $tbhPersons", "In-app Chat | 46 Dividends | Claims")
        val tagline = taglineN.random()

        tvTbhTitle.text = "tbh - Tambola Bingo Housie"
        tvTbhSubtitle.text = tagline
    }

    /**
     * Reads every colour fresh from AppGlobals. That lets the theme event handler call it again to
     * recolour the views in place.
     */
    fun applyTheme() {
        // Top
        topMainLayout.setBackgroundColor(AppGlobals.getColorConstants().primaryColor)
        toolbar.applyColors()
        applyDefaultBackground(rlStart)
        applyDefaultBackground(btnCaller)

        applyRoundedBackground(btnScanTicket, dpToPx(8).toFloat(), AppGlobals.getColorConstants().secondaryColor)
        applyRoundedBackground(btnCreateTicket, dpToPx(8).toFloat(), AppGlobals.getColorConstants().secondaryColor)

        tvStart.setTextColor(AppGlobals.getColorConstants().primaryColor)
        tvStartCaption.setTextColor(AppGlobals.getColorConstants().primaryColor)

        btnScanTicket.setTextColor(AppGlobals.getColorConstants().primaryColor)
        btnCaller.setTextColor(AppGlobals.getColorConstants().primaryColor)
        btnCreateTicket.setTextColor(AppGlobals.getColorConstants().primaryColor)

        ivSettings.setColorFilter(AppGlobals.getColorConstants().secondaryColor)
        ivPatterns.setColorFilter(AppGlobals.getColorConstants().secondaryColor)
        ivLike.setColorFilter(AppGlobals.getColorConstants().secondaryColor)

        // TBH
        ivTicket.setBackgroundColor(AppGlobals.getColorConstants().secondaryColor)
        ivTicket.setColorFilter(AppGlobals.getColorConstants().primaryColor)
        applyDefaultBackground(llTbh)

        applyRoundedBackground(tvTbh, dpToPx(8).toFloat(), AppGlobals.getColorConstants().primaryColor)
        tvTbh.setTextColor(AppGlobals.getColorConstants().secondaryColor)
        tvTbhTitle.setTextColor(AppGlobals.getColorConstants().primaryColor)
        tvTbhSubtitle.setTextColor(AppGlobals.getColorConstants().primaryColor)

        IntentHelperCompanion.setStatusBarColor(this, AppGlobals.getColorConstants().primaryColor)
    }

    fun onCallerClick() {
        openCaller()
    }

    /**
     * items and codes are parallel lists. The tapped index `which` picks its code, so the order of
     * the adds decides which action each label runs.
     */
    fun showFeedbackDialog() {
        AppInitializer.onFeedbackDialog()
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Would you mind giving us some feedback?")
            .setMessage(null)

        val items = arrayListOf<CharSequence>()
        val codes = arrayListOf<Int>()

        val messengerString = "Facebook Messenger"
        items.add(messengerString)
        codes.add(0)

        val twitterString = "Twitter"
        items.add(twitterString)
        codes.add(1)

        val emailString = "Email"
        items.add(emailString)
        codes.add(2)

        builder.setItems(items.toTypedArray()) { dialog, which ->
            val code = codes[which]
            if (code == 0) {
                openMessenger()
            } else if(code == 1) {
                openTwitter()
            } else if(code == 2) {
                sendFeedbackEmail()
            }
        }

        builder.setNegativeButton("No, Thanks", null)

        builder.create().show()
    }

    /**
     * A dark themed builder is used from Lollipop up, and the default builder below that. Only the
     * positive button leads anywhere, to openPlayStore.
     */
    fun showRatingDialog() {
        AppInitializer.onRatingDialog()
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_Dark)
        else
            builder = AlertDialog.Builder(this)

        builder.setTitle("How about a rating on the Play Store?")
            .setMessage(null)
            .setNegativeButton("No, Thanks") { dialog, which -> }
            .setPositiveButton("Ok, sure") { dialog, which ->
                openPlayStore()
            }
            .show()
    }

    /**
     * Avoids repeating the maker when the model string already starts with it. For a maker "maker"
     * and a model "maker X1", the result is "Maker X1". For a model "X1", the result is "Maker
     * X1". capitalize only uppercases the first character.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    fun openMessenger() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://m.me/examplestudio")
        startActivity(intent)
    }

    /**
     * If the package lookup fails, the body stays empty and the mail is still offered. A missing
     * email app shows a toast, and any other launch failure is silently dropped.
     */
    fun sendFeedbackEmail() {
        AppInitializer.onFeedbackEmail()
        val i = Intent(Intent.ACTION_SEND_MULTIPLE)
        i.type = "message/rfc822"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("info@examplestudio.example"))
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback: Tambola Generator")
        var text = "";

        try {
            // The version name, the version code and getDeviceName are appended below the greeting
            // so the feedback identifies the build and the device.
            val pInfo = packageManager.getPackageInfo(packageName, 0)

            text += "Hi,\n\n\n\n"
            text += "App: " + "Tambola Generator" + "\n"
            text += "Version: " + pInfo.versionName + " (" + pInfo.versionCode + ")\n"
            text += "Device: " + getDeviceName() + "\n"

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        i.putExtra(Intent.EXTRA_TEXT, text)

        try {
            startActivity(Intent.createChooser(i, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
        }catch (ex: Exception) {

        }
    }

    /**
     * The market scheme is tried first. Any exception falls back to the web store page, including
     * a missing handler or a throw from the analytics call.
     */
    fun openPlayStore() {
        try {
            AppInitializer.onPlayStoreOpened()
            val uri = Uri.parse("market://details?id=$packageName")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exp: Exception) {
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Same market-then-web fallback as openPlayStore, but aimed at tbhPackage, with an extra click
     * event logged first.
     */
    fun openTbhPlayStore() {
        AppInitializer.onTbhClicked()
        try {
            AppInitializer.onPlayStoreOpened()
            val uri = Uri.parse("market://details?id=$tbhPackage")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (exp: Exception) {
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=$tbhPackage")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    fun openTwitter() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://twitter.com/messages/compose?recipient_id=1234567890")
        startActivity(intent)
    }

    /**
     * Must run after initViews. An event handled by onReceivedSGCoreEvent calls applyTheme, which
     * reads lateinit views.
     */
    fun registerEvents() {
        try {
            EventBusProviderCompanion.bus.register(this)
        } catch (exp: Exception) {
            exp.printStackTrace()
        }

    }

    /**
     * Entry point of the rating funnel. "Not really" goes to the feedback options and "Yes!" asks
     * for a store rating.
     */
    fun showRatePrompt() {
        val builder: AlertDialog.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_Dark)
        } else {
            builder = AlertDialog.Builder(this)
        }

        builder.setTitle("Enjoying Tambola?")
            .setMessage(null)
            .setNegativeButton("Not really") { dialog: DialogInterface, which: Int -> showFeedbackDialog() }
            .setPositiveButton("Yes!") { dialog: DialogInterface, which: Int -> showRatingDialog() }
            .show()
    }

    /**
     * Legacy saved tickets are migrated first, then saved encoded players are decoded. The play
     * board opens only when every saved player decodes; otherwise player creation opens. A
     * finished game skips both steps and always leads to player creation.
     */
    fun startGame(){
        // Migrate the unversioned Tickets to paperless fmt

        val paperlessTickets = arrayListOf<PaperlessTicket>()

        // The legacy format stores single tickets. Each one becomes its own player below.
        val tickets = AppGlobals.getPlayBoardStore().tickets
        if(tickets != null && tickets.size > 0 && !AppGlobals.getPlayBoardStore().isGameOver()) {
            for (ticket in tickets) {
                // A null result means the saved data could not be read. That ticket is dropped,
                // which fails the size check further down.
                val convertedTicket = Ticket.factory.createTicketFromSavedData(ticket)
                if(convertedTicket != null) {
                    val pTicket = PaperlessTicket(convertedTicket.ticketName, listOf(convertedTicket))
                    paperlessTickets.add(pTicket)

                    // The player has already taken the original name, so only the ticket itself is
                    // renamed.
                    convertedTicket.ticketName = "T1"
                }
            }

            // Migration continues only if every legacy ticket converted. Otherwise the legacy list
            // is left as it is and is retried on the next start.
            if(tickets.size == paperlessTickets.size) {
                val fmtTickets = arrayListOf<String>()
                for (pt in paperlessTickets) {
                    val fmtTicket = pt.encodeTickets()
                    if(fmtTicket != null) {
                        fmtTickets.add(fmtTicket)
                    }
                }

                // A player that fails to encode keeps the legacy list, as a failed conversion does.
                if(fmtTickets.size == paperlessTickets.size) {
                    // The encoded players are written first and the legacy list is cleared after,
                    // so a finished migration is never run again.
                    AppGlobals.getPlayBoardStore().setPlayers(fmtTickets)
                    AppGlobals.getPlayBoardStore().setTickets(null)

                    print("Migration successful")
                }
            }
        }

        // Migrated

        val fmtPaperlessTickets = AppGlobals.getPlayBoardStore().players
        // Reads the players just migrated, or players saved by an earlier session.
        if(fmtPaperlessTickets != null && fmtPaperlessTickets.size > 0 && !AppGlobals.getPlayBoardStore().isGameOver()) {
            val savedPlayers = arrayListOf<PaperlessTicket>()

            for (encodedPlayer in fmtPaperlessTickets) {
                // Returns null for a string that cannot be decoded, and that player is skipped.
                val pt = PaperlessTicket.CODEC.decodeTickets(encodedPlayer)
                if(pt != null) {
                    savedPlayers.add(pt)
                }
            }

            // A single undecodable player makes the sizes differ. All saved players are then
            // ignored and player creation opens instead.
            if(fmtPaperlessTickets.size == savedPlayers.size) {
                val count = SharedPrefs.prefs.getPlayedGames()
                // Caps the stored played-games count when resuming. A count of 7 becomes 4, while
                // a count of 3 stays 3.
                if(count >= 5){
                    SharedPrefs.prefs.setPlayedGames(4)
                }

                openPlayBoard(savedPlayers)
                return
            }
        }

        openCreatePlayers()
    }

    fun openCaller() {
        if(AppGlobals.getCallerStore().isActive()) {
            AppGlobals.getCallerStore().setActive(false)
        }

        val inData = GeneratorActivity.ActivityInData(GameType.Caller)
        GeneratorActivity.launch(this, inData)
    }

    fun startQrScan(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            val integrator = IntentIntegrator(this);

            integrator.setPrompt(
                "Scan QR code from Tambola Generator app")
            integrator.setBeepEnabled(true)
            integrator.setOrientationLocked(false
            )
            integrator.initiateScan()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        }
    }

    /**
     * A result is first matched to a Screen by using requestCode as an index. If no Screen
     * matches, or the intent is null, or any other exception occurs, control falls through to the
     * QR scan result parsing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        intent?.let {
            try {
                // An index with no matching Screen throws here. The empty catch below swallows
                // that exception.
                val screen = Screen.values()[requestCode]

                when (screen) {
                    Screen.CreatePlayers -> {
                        val outData = OutDataWrapperCompanion.fromIntent<CreatePlayersActivity.OutData>(it)?.data

                        // The result is used only when its value equals OutData's currentType and
                        // it carries players.
                        if (outData != null && outData.value == OutDataCompanion.currentType && outData.players != null) {
                            // The played-games counter is reset before encoding, so it stays reset
                            // even if encoding fails below.
                            SharedPrefs.prefs.setPlayedGames(0)

                            val fmtPlayers = arrayListOf<String>()
                            for(pPlayer in outData.players!!){
                                val fmtPlayer = pPlayer.encodeTickets()
                                if(fmtPlayer != null){
                                    fmtPlayers.add(fmtPlayer)
                                } else {
                                    // One player that fails to encode abandons the whole result:
                                    // nothing is stored and the board does not open.
                                    return
                                }
                            }

                            // The players are stored and the game-over flag is cleared before the
                            // board opens, so startGame can resume this game later.
                            AppGlobals.getPlayBoardStore().setPlayers(fmtPlayers)
                            AppGlobals.getPlayBoardStore().setGameOver(false)
                            openPlayBoard(outData.players!!)
                        }
                        return
                    }
                    Screen.Generator -> {
                        val outData = OutDataWrapperCompanion.fromIntent<GeneratorActivity.ActivityOutData>(it)?.data

                        // The generator can ask for a follow-up game. Caller reopens the caller,
                        // and PlayBoard starts a fresh player creation rather than reusing saved
                        // players.
                        if (outData != null && outData.nextGame != null) {
                            if (outData.nextGame == GameType.Caller) {
                                openCaller()
                            } else if (outData.nextGame == GameType.PlayBoard) {
                                openCreatePlayers()
                            }
                        }
                        return
                    }
                    else -> {}
                }
            }catch(ex: Exception){

            }
        }

        // Gives null when the result is not from the scanner. A cancelled scan has null contents
        // and is ignored.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.contents != null) {
            val qrCode = scanResult.contents
            handleScanResult(qrCode)
        }
    }

    /**
     * The flag is set before decoding, so even an unreadable code skips the next restart's
     * checkIntent.
     */
    private fun handleScanResult(qrCode: String) {
        intentHandled = true

        // A string the codec cannot read gives null, and then nothing opens.
        val paperlessTicket = PaperlessTicket.CODEC.fromPath(qrCode)
        if(paperlessTicket != null) {
            AppInitializer.onTicketsScanned(paperlessTicket.tickets.size)

            PlayerTicketsActivity.startForPlayer(
                this@HomeActivity,
                paperlessTicket,
                PlayerTicketsActivity.PlayerMode.MultiPlayer
            )
        }
    }

    private fun initComponents() {
    }

    /**
     * The layout must be set before anything that looks up views. registerEvents comes after
     * initViews, so theme events only arrive once the views are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        Logger.debug("HomeActivity: ALC", "onCreate Begin")

        checkForAppUpdate()

        AppInitializer.onHomeCreated()
        // This runs before the views are bound. A link or saved player-ticket state can launch
        // PlayerTicketsActivity straight from app start.
        checkIntent(this.intent)
        initComponents()

        setupToolbar()
        initViews()
        registerEvents()

        Logger.debug("HomeActivity: ALC", "onCreate End")
    }

    /**
     * Unregisters from the bus and the update listener so that neither calls back into a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("HomeActivity: ALC", "onDestroy")

        unregisterEvents()
        appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * The new intent is checked directly, so a link delivered to a running home screen is opened
     * too.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Logger.debug("HomeActivity: ALC", "onNewIntent")

        checkIntent(intent)
    }

    /**
     * Delivered through the Otto bus while registered. Only AppThemeChanged is acted on.
     */
    @Subscribe
    fun onReceivedSGCoreEvent(coreEvent: AppEvent) {
        if (coreEvent.type === AppEvent.EventType.AppThemeChanged) {
            applyTheme()
        }
    }

    // Handle request permission results
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the camera request is handled. After a grant, startQrScan runs again and now passes
        // its permission check.
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                if ((grantResults.isNotEmpty()) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrScan()
                } else {
                    Toast.makeText(this, "App requires camera access to scan tambola tickets's QR code", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Runs when returning from another screen without recreating this one.
     */
    override fun onRestart() {
        super.onRestart()
        Logger.debug("HomeActivity: ALC", "onRestart")

        if(intentHandled) {
            intentHandled = false
            Logger.debug("HomeActivity: ALC", "onRestart: not calling checkIntent")
        } else {
            // checkIntent runs on every restart: a link is consumed when handled, while saved
            // player-tickets state relaunches that screen until it is left.
            checkIntent(intent)
        }
    }

    /**
     * An intent URI with a path takes priority over saved state. Otherwise saved
     * PlayerTicketsActivity data is reopened when its tag is still set. With neither, nothing
     * happens.
     */
    fun checkIntent(intent: Intent?){
        val intentUri = intent?.data
        Logger.debug("HomeActivity: checkIntent data", "$intentUri")
        Logger.debug("HomeActivity: checkIntent PTA ad", "${PlayerTicketsActivity.tag}")

        if(intentUri != null && intentUri.path != null) {
            // A URI the codec cannot read gives null. The data is still cleared below, so a bad
            // link is not retried.
            val paperlessTicket = PaperlessTicket.CODEC.fromUri(intentUri)
            if(paperlessTicket != null) {
                AppInitializer.onTicketsLinkOpened(paperlessTicket.tickets.size)

                PlayerTicketsActivity.startForPlayer(this@HomeActivity, paperlessTicket, PlayerTicketsActivity.PlayerMode.MultiPlayer)
            }
            // Consumed, so returning to this screen does not open the same link again.
            intent?.data = null

            return
        }

        // The tag stays set while saved player-ticket state exists. If no InData is stored under
        // it, nothing opens, but the method still returns.
        val savedTag = PlayerTicketsActivity.tag
        if(savedTag != null) {
            val inData = DataStore.INSTANCE.getInData<PlayerTicketsActivity.InData>(savedTag)
            if (inData != null) {
                PlayerTicketsActivity.start(this@HomeActivity, inData)
            }
            return
        }
    }

    /**
     * Runs after onCreate and after each return, so the update checks below repeat every time the
     * screen shows.
     */
    override fun onResume() {
        super.onResume()
        Logger.debug("HomeActivity: ALC", "onResume")

        updateTaglines()

        // The download may finish while the activity is in the background. This check shows the
        // restart prompt that the listener may have missed.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                showUpdateSnackbar()
            }

            try{
                // An update the app started earlier that is still running is resumed as an
                // immediate flow, whichever type began it.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this@HomeActivity,
                        UPDATE_REQUEST_CODE)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
