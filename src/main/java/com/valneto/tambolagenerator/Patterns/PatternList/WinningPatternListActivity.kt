/*
 * Shows every Pattern as a row whose checked state is the shared selectedPatterns list. The
 * adapter reads that list, and this activity changes it through the selection callbacks and then
 * redraws. The launch input is read back from the starting Intent by InDataWrapper.fromIntent; if
 * it is missing, the screen closes at once. Done (confirm) and back (goBack) both end through
 * IntentHelper.setResultAndFinish. Done sends currentType with a copy of the selection, and back
 * sends defaultType with no patterns. Theme colors from AppGlobals are applied once, at the end of
 * onCreate.
 */
package com.valneto.tambolagenerator.Patterns.PatternList

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.Screen
import app.game.SharedPrefs
import com.valneto.tambolagenerator.AppGlobals
import com.valneto.tambolagenerator.Core.InData as CoreInData
import com.valneto.tambolagenerator.Core.InDataWrapper
import com.valneto.tambolagenerator.Core.InDataWrapper.Companion as InDataWrapperCompanion
import com.valneto.tambolagenerator.Core.IntentHelper
import com.valneto.tambolagenerator.Core.IntentHelper.Companion as IntentHelperCompanion
import com.valneto.tambolagenerator.Core.OutData as CoreOutData
import com.valneto.tambolagenerator.Core.OutData.Companion as OutDataCompanion
import com.valneto.tambolagenerator.Core.SGToolbar
import com.valneto.tambolagenerator.Patterns.Pattern
import com.valneto.tambolagenerator.Patterns.PatternList.adapter.PatternPickerAdapter
import com.valneto.tambolagenerator.R
import com.valneto.tambolagenerator.ViewUtils

/**
 * Lists all patterns. In View mode nothing can be selected; the other modes start from the saved
 * choice, and Done returns the new choice and saves it when it holds a pattern.
 */
class WinningPatternListActivity : AppCompatActivity(), PatternPickerAdapter.PatternSelectionCallbacks {

    /**
     * mode decides whether the selection can change. title is set through setLabel and, when not
     * null, replaces the default toolbar title "Dividends".
     */
    class InData(val mode: CreationMode) : CoreInData() {
        var title: String? = null

        fun setLabel(label: String) {
            title = label
        }
    }

    /**
     * value carries currentType on Done and defaultType on back. patterns is null on back and a
     * separate list on Done.
     */
    class OutData(value: Int, val patterns: List<Pattern>? = null) : CoreOutData(value)

    /**
     * View hides Done and turns both selection callbacks into no-ops. The other three modes behave
     * alike in this class, and the adapter can read the mode through getViewMode.
     */
    enum class CreationMode {
        View,
        Create,
        Player,
        Edit
    }

    private lateinit var toolbar: SGToolbar
    private lateinit var topLayout: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnDone: Button
    private lateinit var adapter: PatternPickerAdapter
    private lateinit var inData: InDataWrapper<InData>
    private lateinit var aInData: InData
    /**
     * The adapter gets this same list object, so edits here show after notifyDataSetChanged. It
     * keeps the order of selection and never holds a duplicate, because onPatternSelected checks
     * contains first.
     */
    private val selectedPatterns = ArrayList<Pattern>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_winning_pattern_list)
        val inData = InDataWrapperCompanion.fromIntent<InData>(intent)
        val data = inData?.data
        // Without both the wrapper and its data, the activity finishes before any lateinit field
        // is set, and the return keeps the code below from touching them.
        if (inData == null || data == null) {
            finish()
            return
        }
        this.inData = inData
        aInData = data
        // The saved default is a fixed-size list, so it is copied.
        selectedPatterns.addAll(SharedPrefs.prefs.winningPatterns)

        toolbar = findViewById(R.id.toolbar)
        toolbar.setLeftButtonVisibility(View.VISIBLE)
        toolbar.setLeftButtonOnClickListener { goBack() }
        toolbar.setTitle(aInData.title ?: "Dividends")
        toolbar.setSubTitle("")

        topLayout = findViewById(R.id.rl_top_main)
        btnDone = findViewById(R.id.btn_done)
        btnDone.typeface = ViewUtils.getRegularTypeface()
        btnDone.setOnClickListener { confirm() }
        if (aInData.mode == CreationMode.View) {
            btnDone.visibility = View.GONE
        }

        recyclerView = findViewById(R.id.rv_patterns)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Builds one row per constant in declaration order; the selection goes in by reference,
        // not as a copy.
        adapter = PatternPickerAdapter(this, Pattern.values().toList(), selectedPatterns, this)
        recyclerView.adapter = adapter

        applyTheme()
    }

    private fun applyTheme() {
        topLayout.setBackgroundColor(AppGlobals.getColorConstants().primaryColor)
        toolbar.applyColors()
        ViewUtils.applyDefaultBackground(btnDone)
        btnDone.setTextColor(AppGlobals.getColorConstants().primaryColor)
        IntentHelperCompanion.setStatusBarColor(this, AppGlobals.getColorConstants().primaryColor)
    }

    override fun onPatternSelected(data: Pattern) {
        // Ignored in View mode and for a pattern already chosen, so tapping the same row twice
        // cannot add it twice.
        if (aInData.mode != CreationMode.View && !selectedPatterns.contains(data)) {
            selectedPatterns.add(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPatternDeselected(data: Pattern) {
        if (aInData.mode != CreationMode.View) {
            // remove on a pattern that is not in the list changes nothing, but the list is still
            // redrawn.
            selectedPatterns.remove(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getViewMode(): CreationMode {
        return aInData.mode
    }

    private fun confirm() {
        // An empty choice is returned but not saved, so the saved choice stays.
        if (selectedPatterns.isNotEmpty()) {
            SharedPrefs.prefs.setWinningPatterns(selectedPatterns)
        }
        // The new ArrayList is what the caller receives, so later changes to selectedPatterns
        // cannot alter that result.
        IntentHelper(this).setResultAndFinish(inData, OutData(OutDataCompanion.currentType, ArrayList(selectedPatterns)))
    }

    private fun goBack() {
        // Both the toolbar's left button and system back end here. Selection changes made on the
        // screen are then neither saved nor returned.
        IntentHelper(this).setResultAndFinish(inData, OutData(OutDataCompanion.defaultType))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends system back through goBack, so the caller still receives a defaultType result
        // rather than a bare finish.
        goBack()
    }

    companion object {
        fun start(fromActivity: Activity, aInData: InData) {
            // IntentHelper stores the InData and launches this activity with it. The launched
            // screen reads it back in onCreate, and HomeActivityTest reads it back the same way to
            // check the mode.
            IntentHelper(fromActivity).startWithData(aInData, WinningPatternListActivity::class.java, Screen.WinningPattern.ordinal)
        }
    }
}
