/*
 * Robolectric tests of the shared core that drive real activities and stores, then check screens,
 * result intents and SharedPreferences. The theme setter updates the global colour constants at
 * once, but Home re-colours only when the main looper runs the posted event. One identifier is
 * followed from Home to the generator screen and back: its stored input is dropped and the next
 * screen gets a fresh id. Tests that depend on a theme or on defaults set or clear SharedPrefs
 * themselves first.
 */
package com.valneto.tambolagenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.game.BoardType;
import app.game.GameStateStore;
import app.game.GameType;
import app.game.Screen;
import app.game.SharedPrefs;
import com.valneto.tambolagenerator.Core.ActivityRootViewKt;
import com.valneto.tambolagenerator.Core.DataStore;
import com.valneto.tambolagenerator.Core.GlobalLayoutListener;
import com.valneto.tambolagenerator.Core.InDataWrapper;
import com.valneto.tambolagenerator.Core.IntentHelper;
import com.valneto.tambolagenerator.Core.KeyboardEventListener;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Core.OutDataWrapper;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedCoreTest {

    /**
     * Casts the background to ColorDrawable, so this only works on views whose background is a
     * plain colour; any other drawable throws ClassCastException.
     */
    private static int colorOf(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultThemeChangeReachesColourConstantsAndHomeThroughTheBus() {
        // Starts from a known theme whose primary is #212121. The idle on the next line drains the
        // event this setter posts, so that event cannot land on Home later and spoil the
        // before/after check.
        SharedPrefs.prefs.setDefaultTheme(ThemePreset.BlueGrayGray.getColorTheme());
        ShadowLooper.idleMainLooper();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(Color.parseColor("#212121"), colorOf(home, R.id.rl_top_main));

        SharedPrefs.prefs.setDefaultTheme(ThemePreset.WhiteBlack.getColorTheme());
        // The colour constants change synchronously inside the setter, before any looper run.
        assertEquals(Color.WHITE, AppGlobals.Companion.getColorConstants().getPrimaryColor());
        assertEquals(Color.BLACK, AppGlobals.Companion.getColorConstants().getTextColor());
        assertSame(ThemePreset.WhiteBlack, SharedPrefs.prefs.getDefaultTheme().getId());
        // The AppEvent is posted to the main looper: Home re-colours only once it runs.
        assertEquals(Color.parseColor("#212121"), colorOf(home, R.id.rl_top_main));
        ShadowLooper.idleMainLooper();
        assertEquals(Color.WHITE, colorOf(home, R.id.rl_top_main));
        assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.toolbar_title)).getCurrentTextColor());
        controller.destroy();
    }

    /**
     * Counts the observer's global-layout listeners by reading its private field
     * mOnGlobalLayoutListeners by reflection and calling size on it; if the framework renames that
     * field, the lookup fails.
     */
    private static int layoutListeners(ViewTreeObserver observer) {
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "size");
    }

    @Test
    public void keyboardListenerDetachesItsLayoutListenerWhenTheScreenPauses() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        GlobalLayoutListener layout = new GlobalLayoutListener();
        ViewTreeObserver observer = ActivityRootViewKt.getRootView(controller.get()).getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layout);
        // The count is taken after adding because Home may already have listeners of its own, so
        // the test checks a drop of one rather than an absolute number.
        int added = layoutListeners(observer);
        controller.get().getLifecycle().addObserver(new KeyboardEventListener(controller.get(), layout));
        // Pausing must make the keyboard listener remove exactly the layout listener it was given.
        controller.pause();
        assertEquals(added - 1, layoutListeners(observer));
    }

    @Test
    public void intentHelperCarriesInputToGeneratorAndItsResultBackToHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppGlobals.getCallerStore().setActive(true);
        home.findViewById(R.id.btn_caller).performClick();
        assertFalse(AppGlobals.getCallerStore().isActive());
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Home asks for a result with Screen.Generator's ordinal as the request code; the
        // identifier read next is the key that ties this request to its input and to its result.
        assertEquals(Screen.Generator.ordinal(), started.requestCode);
        String inputId = IntentHelper.Companion.getIdentifier(started.intent);

        GeneratorActivity generator = Robolectric.buildActivity(GeneratorActivity.class, started.intent).setup().get();
        assertEquals("Caller", textOf(generator, R.id.toolbar_title));
        // The end button is clicked twice, and the test expects the screen to be finishing with
        // RESULT_OK only after the second click.
        generator.findViewById(R.id.btn_end).performClick();
        generator.findViewById(R.id.btn_end).performClick();
        assertTrue(generator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(generator).getResultCode());
        Intent result = shadowOf(generator).getResultIntent();
        assertEquals(inputId, IntentHelper.Companion.getIdentifier(result));
        // Finishing with a result removes the input stored under the identifier, so reading it
        // again gives null.
        assertNull(DataStore.INSTANCE.getInData(inputId));
        GeneratorActivity.ActivityOutData out = OutDataWrapper.Companion.<GeneratorActivity.ActivityOutData>fromIntent(result).getData();
        // The result carries the current OutData type, which the next test pins as 1.
        assertEquals(OutData.Companion.getCurrentType(), out.getValue());

        // Home reads the result from DataStore and, as asked (nextGame Caller), opens a new caller screen.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GeneratorActivity.class.getName(), next.getComponent().getClassName());
        // The follow-up screen gets a new identifier rather than reusing the one whose input was
        // already removed.
        assertNotEquals(inputId, IntentHelper.Companion.getIdentifier(next));
        GeneratorActivity.ActivityInData input = InDataWrapper.Companion.<GeneratorActivity.ActivityInData>fromIntent(next).getData();
        assertSame(GameType.Caller, input.getGameType());
        controller.destroy();
    }

    @Test
    public void finishingWithoutInputCancelsAndIntentsWithoutIdCarryNothing() {
        // Pins the type values, current 1 and default 0, which the other tests compare against.
        assertEquals(1, OutData.Companion.getCurrentType());
        assertEquals(0, OutData.Companion.getDefaultType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With null input the helper finishes as cancelled and sets no result intent, even though
        // an OutData is passed.
        new IntentHelper(activity).setResultAndFinish(null, new OutData(OutData.Companion.getCurrentType()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        // An intent without an identifier extra gives null from both wrappers rather than
        // throwing.
        assertNull(OutDataWrapper.Companion.fromIntent(new Intent()));
        assertNull(InDataWrapper.Companion.fromIntent(new Intent()));
    }

    @Test
    public void settingsAreStoredByOrdinalWithDefaultsAndEveryPresetBuildsItsTheme() {
        // Clearing the preferences makes every getter below fall back to its default.
        SharedPrefs.getPreferences().edit().clear().commit();
        assertSame(AudioLanguage.English, SharedPrefs.prefs.getAudioLanguage());
        assertSame(CallerMode.Auto, SharedPrefs.prefs.getCallerMode());
        assertSame(CallerStyle.Simple, SharedPrefs.prefs.getCallerStyle());
        assertSame(ThemePreset.BlueGrayGray, SharedPrefs.prefs.getDefaultTheme().getId());
        assertSame(FontStyle.Bold, SharedPrefs.prefs.getTicketStyle());

        SharedPrefs.prefs.setAudioLanguage(AudioLanguage.Tamil);
        SharedPrefs.prefs.setCallerMode(CallerMode.Manual);
        // The setting is saved as the enum's ordinal under the key audioLanguage, and -1 would
        // mean it was never written. Because ordinals are stored, reordering an enum's constants
        // would change what saved settings mean.
        assertEquals(AudioLanguage.Tamil.ordinal(), SharedPrefs.getPreferences().getInt("audioLanguage", -1));
        assertSame(AudioLanguage.Tamil, SharedPrefs.prefs.getAudioLanguage());
        assertSame(CallerMode.Manual, SharedPrefs.prefs.getCallerMode());
        // ColorThemeViewHolder compares ids with ==, on themes built anew each call.
        for (ThemePreset preset : ThemePreset.values()) {
            assertSame(preset, preset.getColorTheme().getId());
        }
        // Cleared again so that later tests start from defaults.
        SharedPrefs.getPreferences().edit().clear().commit();
    }

    @Test
    public void ticketStyleDecidesWhichThemeColourMarkedAndPlainCellsTake() {
        SharedPrefs.prefs.setDefaultTheme(ThemePreset.BlueGrayGray.getColorTheme());
        // Primary and secondary colours of the BlueGrayGray preset; the primary is the same
        // #212121 that Home shows in the theme test.
        int primary = Color.parseColor("#212121");
        int secondary = Color.parseColor("#e0e0e0");
        SharedPrefs.prefs.setTicketStyle(FontStyle.Bold);
        // Bold gives the marked cell the primary colour and the plain cell the secondary; Plain
        // swaps them.
        assertEquals(Arrays.asList(primary, secondary), cellTextColours());
        SharedPrefs.prefs.setTicketStyle(FontStyle.Plain);
        assertEquals(Arrays.asList(secondary, primary), cellTextColours());
        ShadowLooper.idleMainLooper();
    }

    /** Text colours of a marked and an unmarked cell of a ticket board. */
    private static java.util.List<Integer> cellTextColours() {
        Context context = RuntimeEnvironment.getApplication();
        // Items 5 and 7 with 5 selected, so position 0 is the marked cell and position 1 the plain
        // one.
        SelectableListAdapter adapter = new SelectableListAdapter(context, Arrays.asList("5", "7"), Arrays.asList("5"), null);
        FrameLayout parent = new FrameLayout(context);
        // getView with no view to recycle inflates a fresh row on each call, coloured under the
        // ticket style set just before.
        TextView marked = (TextView) adapter.getView(0, null, parent).findViewById(R.id.item_text);
        TextView plain = (TextView) adapter.getView(1, null, parent).findViewById(R.id.item_text);
        return Arrays.asList(marked.getCurrentTextColor(), plain.getCurrentTextColor());
    }

    @Test
    public void gameStoresReloadFromPrefsAndOnlyTheCallerChangesBoard() {
        GameStateStore caller = new GameStateStore(GameType.Caller);
        caller.setBoardType(BoardType.T1to75);
        caller.setPickedNumbers(Arrays.asList("5", "9"));
        // A second store of the same game type already sees the picked numbers, so the setter
        // saves them at once.
        assertEquals(Arrays.asList("5", "9"), new GameStateStore(GameType.Caller).getPickedNumbers());
        caller.setGameOver(true);
        // Reloading after game over keeps the board type and the game-over flag but comes back
        // with no picked numbers.
        GameStateStore reloaded = new GameStateStore(GameType.Caller);
        assertSame(BoardType.T1to75, reloaded.getBoardType());
        assertTrue(reloaded.isGameOver());
        assertTrue(reloaded.getPickedNumbers().isEmpty());

        // A PlayBoard store still reads back T1to90 after a board change.
        new GameStateStore(GameType.PlayBoard).setBoardType(BoardType.T1to30);
        assertSame(BoardType.T1to90, new GameStateStore(GameType.PlayBoard).getBoardType());
    }
}
