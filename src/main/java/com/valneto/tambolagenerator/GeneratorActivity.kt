/*
 * Runs one calling session. onCreate restores the picked and unpicked lists from the mode's
 * GameStateStore, callNext moves a random number from one list to the other and saves both, and
 * showGame redraws everything from those lists. Auto mode repeats callNext through a main-looper
 * Handler, and startAuto and pauseAuto keep running and the store's active flag in step. endGame
 * is where calling stops and the store is marked over. PlayBoard games also feed every pick to a
 * PatternTracker.
 */
package com.valneto.tambolagenerator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.BoardType
import app.game.GameStateStore
import app.game.GameType
import app.game.Screen
import app.game.SharedPrefs
import com.valneto.tambolagenerator.Core.InData as CoreInData
import com.valneto.tambolagenerator.Core.InDataWrapper
import com.valneto.tambolagenerator.Core.InDataWrapper.Companion as InDataWrapperCompanion
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.OutData as CoreOutData
import com.valneto.tambolagenerator.Core.OutData.Companion as OutDataCompanion
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.Paperless.CreateTickets.GameResultActivity
import com.valneto.tambolagenerator.Paperless.GameSettingsActivity
import com.valneto.tambolagenerator.Paperless.PaperlessTicket
import com.valneto.tambolagenerator.Patterns.PatternTracker
import com.valneto.tambolagenerator.lastpicks.LastPicksAdapter
import java.security.SecureRandom

/**
 * Calls the numbers of one game: Caller mode on the board chosen in the settings, PlayBoard mode on
 * 1 to 90 with the players' tickets checked for patterns. The game is kept in the mode's
 * GameStateStore, so it resumes when the screen opens again.
 */
class GeneratorActivity : AppCompatActivity() {
    /**
     * players is read only in PlayBoard mode, and null there gives a tracker with no players.
     */
    class ActivityInData(val gameType: GameType, val players: List<PaperlessTicket>? = null) : CoreInData()

    /**
     * Sent when New Game is tapped, with the finished game's type as nextGame.
     */
    class ActivityOutData(value: Int, val nextGame: GameType? = null) : CoreOutData(value)

    companion object {
        fun launch(activity: Activity, inData: ActivityInData) {
            IntentHelper(activity).startWithData(inData, GeneratorActivity::class.java, Screen.Generator.ordinal)
        }
    }

    private var inData: InDataWrapper<ActivityInData>? = null
    private lateinit var gameType: GameType
    private lateinit var store: GameStateStore
    private lateinit var boardType: BoardType
    private var numbers: List<String> = listOf()
    /**
     * picked is in call order, so its last entry is the latest call. unpicked holds the numbers
     * not yet called.
     */
    private val picked = arrayListOf<String>()
    private val unpicked = arrayListOf<String>()
    /**
     * The list the last-picks adapter holds. showGame refills it in place so the adapter keeps the
     * same reference.
     */
    private val lastPicks = arrayListOf<String>()
    private var tracker: PatternTracker? = null
    /**
     * True while autoCall is scheduled. autoCall reads it after each call to decide whether to
     * post itself again.
     */
    private var running = false
    private val random = SecureRandom()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var tts: TextToSpeech

    private lateinit var rootLayout: RelativeLayout
    private lateinit var toolbar: SGToolbar
    private lateinit var tvNumber: TextView
    private lateinit var tvWinners: TextView
    private lateinit var btnCall: Button
    private lateinit var btnEnd: Button
    private lateinit var gvBoard: GridView
    private lateinit var lastPicksAdapter: LastPicksAdapter

    /**
     * Each run calls one number and reposts itself after callingInterval seconds, e.g. 5 gives a
     * 5000 ms delay. When callNext ends the game, endGame clears running, so the chain stops.
     */
    private val autoCall = object : Runnable {
        override fun run() {
            callNext()
            if (running) {
                handler.postDelayed(this, SharedPrefs.prefs.callingInterval * 1000L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generator)
        inData = InDataWrapperCompanion.fromIntent(intent)
        // Without intent data there is no game type, so the screen closes at once, before anything
        // else is built.
        val aInData = inData?.data ?: run { finish(); return }
        gameType = aInData.gameType
        // Caller and PlayBoard keep separate stores, so each mode resumes its own game.
        store = if (gameType == GameType.Caller) AppGlobals.getCallerStore() else AppGlobals.getPlayBoardStore()
        tts = TextToSpeech(this, null)

        numbers = store.getTambolaNumbers()
        boardType = store.getBoardType()
        picked.addAll(store.getPickedNumbers())
        unpicked.addAll(store.getUnPickedNumbers())
        // Ending a game clears the stored lists, so a finished game comes back from the saved state
        // when the screen is recreated. A fresh open starts a new game.
        if (store.isGameOver() && savedInstanceState != null) {
            picked.addAll(savedInstanceState.getStringArrayList("picked") ?: arrayListOf())
        } else if (store.isGameOver() || (picked.isEmpty() && unpicked.isEmpty())) {
            // Reached for an ended game on a fresh open, or for a store with both lists empty, as
            // on the first run.
            startNewGame()
        }
        if (gameType == GameType.PlayBoard) {
            val patterns = SharedPrefs.prefs.winningPatterns
            tracker = PatternTracker(aInData.players ?: listOf(), patterns)
            // Checks the restored picks first and marks a finished game, so the tracker starts
            // from the restored state rather than empty.
            tracker!!.checkPatterns(patterns, picked)
            tracker!!.setFinished(store.isGameOver())
        }

        rootLayout = findViewById(R.id.rl_top_main)
        toolbar = findViewById(R.id.toolbar)
        tvNumber = findViewById(R.id.tv_number)
        tvWinners = findViewById(R.id.tv_winners)
        btnCall = findViewById(R.id.btn_call)
        btnEnd = findViewById(R.id.btn_end)
        gvBoard = findViewById(R.id.gv_board)
        val rvLastPicks = findViewById<RecyclerView>(R.id.rv_last_picks)
        rvLastPicks.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        lastPicksAdapter = LastPicksAdapter(this, lastPicks)
        rvLastPicks.adapter = lastPicksAdapter
        // The winners text shows only in PlayBoard mode, where a tracker exists.
        tvWinners.visibility = if (tracker == null) View.GONE else View.VISIBLE

        toolbar.setRightButtonVisibility(View.VISIBLE)
        if (gameType == GameType.Caller) {
            toolbar.setTitle("Caller")
            toolbar.setRightButtonImageResource(R.drawable.ic_setting_white)
            toolbar.setRightButtonOnClickListener {
                // Auto calling pauses before settings open, so no number is called while the board
                // may be changing.
                pauseAuto()
                GameSettingsActivity.launcher.start(this, GameSettingsActivity.ModeInData(GameType.Caller))
            }
        } else {
            toolbar.setTitle("Play Board")
            toolbar.setRightButtonImageResource(R.drawable.ic_trophy_white)
            toolbar.setRightButtonOnClickListener {
                // The results screen gets a copy of picked, so later calls don't change the list
                // it was given.
                GameResultActivity.COMPANION.start(this, GameResultActivity.GameResultInData(tracker!!, ArrayList(picked)))
            }
        }

        btnCall.setOnClickListener {
            // callerMode is read at tap time. In Manual each tap calls one number, and in Auto the
            // same button toggles the timer.
            if (SharedPrefs.prefs.callerMode == CallerMode.Manual) {
                callNext()
            } else if (running) {
                pauseAuto()
            } else {
                startAuto()
            }
            showGame()
        }
        btnEnd.setOnClickListener {
            // Once the game is over this is the New Game button, which closes the screen with the
            // game type as its result. Before that it ends the game and the screen stays.
            if (store.isGameOver()) {
                IntentHelper(this).setResultAndFinish(inData, ActivityOutData(OutDataCompanion.currentType, gameType))
            } else {
                endGame()
                showGame()
            }
        }

        // Auto calling that ran when the screen was recreated goes on.
        if (savedInstanceState != null && store.isActive()) {
            // store.isActive() survives recreation but running does not, so this restarts the
            // timer. The first call waits a full interval.
            running = true
            handler.postDelayed(autoCall, SharedPrefs.prefs.callingInterval * 1000L)
        }
        applyColors()
        showGame()
    }

    /**
     * Board and values are read again, since settings may have changed them. Every value goes back
     * into unpicked (90 entries on the 1 to 90 board), and both lists are saved with the game
     * marked not over.
     */
    private fun startNewGame() {
        numbers = store.getTambolaNumbers()
        boardType = store.getBoardType()
        picked.clear()
        unpicked.clear()
        unpicked.addAll(numbers)
        store.setPickedNumbers(picked)
        store.setUnPickedNumbers(unpicked)
        store.setGameOver(false)
    }

    /**
     * Moves one random unpicked number to the picked list, saves both and announces it.
     */
    private fun callNext() {
        // Needs a non-empty unpicked list, because nextInt's bound must be positive. Ending the
        // game when the list empties disables the call button and stops autoCall, which keeps this
        // rule. With 3 left, nextInt(3) gives 0, 1 or 2, and that index is removed.
        val number = unpicked.removeAt(random.nextInt(unpicked.size))
        picked.add(number)
        // Both lists are saved on every call, which lets onCreate resume mid-game.
        store.setUnPickedNumbers(unpicked)
        store.setPickedNumbers(picked)
        speak(number)
        // The tracker gets the whole picked list each time, not only the new number.
        tracker?.findPatterns(picked)
        if (unpicked.isEmpty()) {
            endGame()
        }
        showGame()
    }

    private fun speak(number: String) {
        // Under Digits a two-digit number's digits come first, e.g. "5, 2. 52".
        val text = if (SharedPrefs.prefs.callerStyle == CallerStyle.Digits && number.length == 2) "${number[0]}, ${number[1]}. $number" else number
        // Language, pitch and rate are applied before every call, so a setting changed mid-game
        // takes effect from the next number.
        tts.setLanguage(SharedPrefs.prefs.audioLanguage.locale)
        tts.setPitch(SharedPrefs.prefs.callerPitch)
        tts.setSpeechRate(SharedPrefs.prefs.callerSpeechRate)
        // QUEUE_FLUSH drops any speech still playing, so a short interval cuts off the previous
        // call. The text also serves as the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    private fun startAuto() {
        running = true
        store.setActive(true)
        // post rather than postDelayed, so the first number is called at once.
        handler.post(autoCall)
    }

    private fun pauseAuto() {
        running = false
        store.setActive(false)
        // removeCallbacks cancels a pending run. Clearing running also stops a run that is already
        // executing from reposting.
        handler.removeCallbacks(autoCall)
    }

    /**
     * Runs when the last number is drawn or End Game is tapped. The lists are left as they are, so
     * the board still shows every call.
     */
    private fun endGame() {
        pauseAuto()
        store.setGameOver(true)
        tracker?.setFinished(true)
    }

    private fun showGame() {
        // Blank before the first call.
        tvNumber.text = picked.lastOrNull() ?: ""
        // A new adapter each time, because HighlightListAdapter marks the last pick when built.
        gvBoard.adapter = HighlightListAdapter(this, numbers, picked)
        lastPicks.clear()
        // Newest first, at most five, e.g. picked [7, 21, 3] shows 3, 21, 7.
        lastPicks.addAll(picked.takeLast(5).reversed())
        lastPicksAdapter.notifyDataSetChanged()
        // Reads e.g. "12 of 90 called".
        toolbar.setSubTitle("${picked.size} of ${numbers.size} called")
        tvWinners.text = tracker?.results?.joinToString("\n") { it.name + ": " + it.summary } ?: ""
        btnCall.isEnabled = !store.isGameOver()
        btnCall.text = if (SharedPrefs.prefs.callerMode == CallerMode.Manual) "Call" else if (running) "Pause" else "Start"
        btnEnd.text = if (store.isGameOver()) "New Game" else "End Game"
    }

    private fun applyColors() {
        val colors = AppGlobals.getColorConstants()
        rootLayout.setBackgroundColor(colors.backgroundColor)
        tvNumber.setTextColor(colors.textColor)
        tvWinners.setTextColor(colors.textColor)
        toolbar.applyColors()
        IntentHelperCompanion.setStatusBarColor(this, colors.backgroundColor)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only picked is saved. onCreate reads it back only for a finished game.
        outState.putStringArrayList("picked", picked)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A board changed in the settings ends the game, as the settings dialog says.
        if (requestCode == Screen.GameSettings.ordinal && store.getBoardType() != boardType) {
            // Only a changed board type restarts the game. Other settings, such as the interval,
            // apply as they are read.
            store.setGameOver(true)
            startNewGame()
        }
        applyColors()
        showGame()
    }

    override fun onDestroy() {
        // Removing the pending run keeps autoCall from firing after the screen is gone. The
        // isInitialized check covers an onCreate that finished before tts was built.
        handler.removeCallbacks(autoCall)
        if (::tts.isInitialized) {
            tts.shutdown()
        }
        super.onDestroy()
    }
}
