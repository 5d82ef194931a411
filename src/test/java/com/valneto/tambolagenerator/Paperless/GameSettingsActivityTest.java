/*
 * Checks the settings screen on both entry paths: opened from the caller it shows board choices,
 * and opened from home it shows ticket styles. Each change is read back from where the screen
 * saves it, either SharedPrefs.prefs or a new GameStateStore for the caller, rather than from the
 * screen's own state. The helpers build a fresh home, click through to settings, and build
 * settings from the started intent. The home field is set on every open, so a test can check
 * home's views after settings changes them. One test checks the nested audio screen's result on
 * its way back to settings.
 */
package com.valneto.tambolagenerator.Paperless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.BoardType;
import app.game.GameStateStore;
import app.game.GameType;
import app.game.SharedPrefs;

import com.valneto.tambolagenerator.AppGlobals;
import com.valneto.tambolagenerator.AudioLanguage;
import com.valneto.tambolagenerator.CallerMode;
import com.valneto.tambolagenerator.ColorConsts;
import com.valneto.tambolagenerator.ColorTheme;
import com.valneto.tambolagenerator.FontStyle;
import com.valneto.tambolagenerator.GeneratorActivity;
import com.valneto.tambolagenerator.HomeActivity;
import com.valneto.tambolagenerator.R;
import com.valneto.tambolagenerator.ThemePreset;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.OutDataWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsActivityTest {
    /**
     * Replaced on every open, so it always refers to the home behind the current settings screen.
     */
    private HomeActivity home;

    /** Home's settings icon: settings without a game mode. */
    private ActivityController<GameSettingsActivity> openFromHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_settings).performClick();
        return open(home);
    }

    /** Home's caller button, then the caller's settings action. */
    private ActivityController<GameSettingsActivity> openFromCaller() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_caller).performClick();
        // The caller is built from home's own intent, so it gets the data home passes to it; its
        // right toolbar button opens settings.
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity caller = Robolectric.buildActivity(GeneratorActivity.class, intent).setup().get();
        caller.findViewById(R.id.btn_right).performClick();
        return open(caller);
    }

    private ActivityController<GameSettingsActivity> open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GameSettingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GameSettingsActivity> controller =
                Robolectric.buildActivity(GameSettingsActivity.class, intent).setup();
        // Lets posted setup work run before the test reads views.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static int background(View view) {
        // Expects a plain colour background and throws ClassCastException for any other drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void callerModeAndIntervalAreSavedAndShown() {
        // Set before opening, so the screen shows 8 seconds once Auto is chosen.
        SharedPrefs.prefs.setCallingInterval(8);
        GameSettingsActivity screen = openFromCaller().get();
        Button auto = screen.findViewById(R.id.btnCallerAuto);
        SeekBar slider = screen.findViewById(R.id.sb_caller_interval);

        // Manual hides the slider and drops the interval from the Auto label.
        screen.findViewById(R.id.btnCallerManual).performClick();
        assertEquals(CallerMode.Manual, SharedPrefs.prefs.getCallerMode());
        assertEquals("Auto", auto.getText().toString());
        assertEquals(View.GONE, slider.getVisibility());

        auto.performClick();
        assertEquals(CallerMode.Auto, SharedPrefs.prefs.getCallerMode());
        assertEquals("Auto 8s", auto.getText().toString());
        assertEquals(View.VISIBLE, slider.getVisibility());

        // The slider's position is an index into {2, 3, 5, 8, 10, 12, 15}; only a user's move saves.
        slider.setProgress(4);
        assertEquals(8, SharedPrefs.prefs.getCallingInterval());
        // Calling the listener with fromUser true saves index 4, which gives 10 seconds and the
        // label "Auto 10s".
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 4, true);
        assertEquals(10, SharedPrefs.prefs.getCallingInterval());
        assertEquals("Auto 10s", auto.getText().toString());
    }

    @Test
    public void boardChangeAsksAndAppliesOnlyOnConfirm() {
        // Set before opening, so choosing 1-75 counts as a change and prompts for confirmation.
        AppGlobals.getCallerStore().setBoardType(BoardType.T1to90);
        GameSettingsActivity screen = openFromCaller().get();
        // The ticket style row is hidden on the caller path.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_style).getVisibility());
        screen.findViewById(R.id.btn1to75).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A new store is read so the check sees the saved board: Cancel leaves it at 1-90.
        assertEquals(BoardType.T1to90, new GameStateStore(GameType.Caller).getBoardType());

        // A fresh screen is opened so its buttons reflect the unchanged board.
        screen = openFromCaller().get();
        Button oneTo30 = screen.findViewById(R.id.btn1to30);
        oneTo30.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BoardType.T1to30, new GameStateStore(GameType.Caller).getBoardType());
        // The chosen board is drawn inverted: its label in the background colour.
        int backgroundColor = AppGlobals.getColorConstants().getBackgroundColor();
        assertEquals(backgroundColor, oneTo30.getCurrentTextColor());
        // Only the chosen board is inverted; 1-90 keeps a different text colour.
        assertFalse(backgroundColor == ((Button) screen.findViewById(R.id.btn1to90)).getCurrentTextColor());
    }

    @Test
    public void themeTapRecoloursThisScreenAndHome() {
        // Starting from EbonyPewter means tapping the first item, BlackWhite, is a real change.
        SharedPrefs.prefs.setDefaultTheme(ThemePreset.EbonyPewter.getColorTheme());
        GameSettingsActivity screen = openFromHome().get();
        RecyclerView strip = screen.findViewById(R.id.recyler_view);
        View first = strip.getChildAt(0);
        // getLeft and getTop are relative to the strip, matching the coordinates the strip's
        // dispatchTouchEvent expects.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms later at the same point, so the two events form a tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        ColorTheme chosen = ThemePreset.BlackWhite.getColorTheme();
        assertEquals(ThemePreset.BlackWhite, SharedPrefs.prefs.getDefaultTheme().getThemePreset());
        assertEquals(chosen.getPrimaryColor(), background(screen.findViewById(R.id.rl_top_main)));
        assertEquals(chosen.getPrimaryColor(), background(screen.findViewById(R.id.li_toolbar)));
        assertEquals(chosen.getSecondaryColor(), ((TextView) screen.findViewById(R.id.tv_theme)).getCurrentTextColor());
        // Home is recoloured too, without being rebuilt.
        assertEquals(chosen.getPrimaryColor(), background(home.findViewById(R.id.rl_top_main)));
    }

    @Test
    public void ticketStyleRedrawsThePreview() {
        GameSettingsActivity screen = openFromHome().get();
        // The board row is hidden on the home path.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_board).getVisibility());
        screen.findViewById(R.id.btnPlain).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FontStyle.Plain, SharedPrefs.prefs.getTicketStyle());
        assertPreviewDrawn(screen);

        screen.findViewById(R.id.btnBold).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FontStyle.Bold, SharedPrefs.prefs.getTicketStyle());
        assertPreviewDrawn(screen);
    }

    /** The preview's 15 numbers: four shown picked, the rest plain, in the current style's colours. */
    private static void assertPreviewDrawn(Activity screen) {
        // Colours are read after the style change, so the expected values follow the current
        // style.
        ColorConsts colors = AppGlobals.getColorConstants();
        List<TextView> cells = new ArrayList<>();
        collectCells(screen.findViewById(R.id.playerTicketView), cells);
        int picked = 0;
        int plain = 0;
        for (TextView cell : cells) {
            // Empty cells are blanks on the ticket and are skipped.
            if (cell.getText().length() == 0) {
                continue;
            }
            // Cells drawn in neither colour are not counted, so a wrong colour lowers a count and
            // fails the 4 and 11 checks.
            if (cell.getCurrentTextColor() == colors.getBoardBackgroundColor()) {
                picked++;
            } else if (cell.getCurrentTextColor() == colors.getBoardForegroundColor()) {
                plain++;
            }
        }
        assertEquals(4, picked);
        assertEquals(11, plain);
    }

    /**
     * A depth-first walk that collects every item_text view in layout order and does not search
     * inside them.
     */
    private static void collectCells(View view, List<TextView> cells) {
        if (view.getId() == R.id.item_text) {
            cells.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    @Test
    public void audioRowOpensAudioSettingsAndShowsTheChosenLanguage() {
        // Starting from English means picking Tamil is a change the settings label must show.
        SharedPrefs.prefs.setAudioLanguage(AudioLanguage.English);
        ActivityController<GameSettingsActivity> controller = openFromHome();
        GameSettingsActivity screen = controller.get();
        screen.findViewById(R.id.rl_audio).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Pausing settings stands in for it being covered by the audio screen, so the later resume
        // can refresh the label.
        controller.pause();
        AudioSettingsActivity audio = Robolectric.buildActivity(AudioSettingsActivity.class, intent).setup().get();
        RadioGroup languages = audio.findViewById(R.id.rg_language);
        // The radio buttons follow the enum's order, so a language's ordinal is its child index.
        RadioButton tamil = (RadioButton) languages.getChildAt(AudioLanguage.Tamil.ordinal());
        assertEquals("Tamil", tamil.getText().toString());
        tamil.performClick();
        assertEquals(AudioLanguage.Tamil, SharedPrefs.prefs.getAudioLanguage());
        // The sliders' ends are pitch 1.5 and speech rate 2.0.
        ((SeekBar) audio.findViewById(R.id.sb_pitch)).setProgress(100);
        ((SeekBar) audio.findViewById(R.id.sb_speech_rate)).setProgress(150);
        // The pitch and speech-rate values are saved as soon as the sliders move.
        assertEquals(1.5f, SharedPrefs.prefs.getCallerPitch(), 0.001f);
        assertEquals(2.0f, SharedPrefs.prefs.getCallerSpeechRate(), 0.001f);

        audio.findViewById(R.id.btn_left).performClick();
        assertTrue(audio.isFinishing());
        // Passes the audio screen's result back to settings before it resumes.
        shadowOf(screen).receiveResult(intent, shadowOf(audio).getResultCode(), shadowOf(audio).getResultIntent());
        // The chosen language shows once settings resumes.
        controller.resume();
        assertEquals("Tamil", ((TextView) screen.findViewById(R.id.tv_selected_audio)).getText().toString());
    }

    @Test
    public void backClosesWithTheCancelledResult() {
        // Built here without the helpers' looper idle, since back is clicked straight after setup.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_settings).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        GameSettingsActivity screen = Robolectric.buildActivity(GameSettingsActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_left).performClick();
        assertTrue(screen.isFinishing());
        OutData out = OutDataWrapper.Companion.<OutData>fromIntent(shadowOf(screen).getResultIntent()).getData();
        // Back reports the default value, the same as a cancelled screen.
        assertEquals(OutData.Companion.getDefaultType(), out.getValue());
    }
}
