/*
 * Checks what each control on HomeActivity launches and with what input. The launched screen's
 * InData is read straight from DataStore using the Intent's identifier. Results from child screens
 * are made by building those screens and handing their results back with receiveResult. The
 * play-board and caller stores, SharedPrefs and the saved player-tickets tag are shared across
 * tests. The @Before method clears the tag so Home does not reopen a saved screen when it starts.
 */
package com.valneto.tambolagenerator;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;
import app.game.GameStateStore;
import app.game.GameType;
import app.game.SharedPrefs;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.valneto.tambolagenerator.Core.DataStore;
import com.valneto.tambolagenerator.Core.InData;
import com.valneto.tambolagenerator.Core.IntentHelper;
import com.valneto.tambolagenerator.Core.OutData;
import com.valneto.tambolagenerator.Paperless.CreateTickets.CreatePlayersActivity;
import com.valneto.tambolagenerator.Paperless.GameSettingsActivity;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity;
import com.valneto.tambolagenerator.Paperless.PlayerTickets.PlayerTicketsActivity.PlayerMode;
import com.valneto.tambolagenerator.Paperless.Ticket;
import com.valneto.tambolagenerator.Patterns.PatternList.WinningPatternListActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The shared play-board store, which Home reads and writes directly.
     */
    private final GameStateStore board = AppGlobals.getPlayBoardStore();

    @Before
    public void noSavedPlayerScreen() {
        // With a tag set, Home reopens the saved player-tickets screen on start, as the end of the
        // link test shows. Clearing it keeps each test's first started activity predictable.
        PlayerTicketsActivity.Companion.setTag(null);
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs anything the click posted to the main looper before the test looks at what
        // was started.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric removes the Intent it returns, so each call yields the next start, or null once
     * none remain.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends InData> T in(Intent intent) {
        // The cast to T is unchecked, so a wrong type only fails where the caller uses the result.
        return DataStore.INSTANCE.getInData(IntentHelper.Companion.getIdentifier(intent));
    }

    private static PaperlessTicket player(String name) {
        // A player with one generated ticket. Its getUrl feeds the scan and link tests.
        return new PaperlessTicket(name, Collections.singletonList(Ticket.factory.createTicket("T1")));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(Activity a, int id) {
        // Throws ClassCastException if the background is not a ColorDrawable.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /** Ends the Generator game as its user does (End twice) and hands its result to Home. */
    private static void endGame(HomeActivity home, Intent generator) {
        // Two End clicks: the first ends the game, and the second leaves the screen with a result
        // that tells Home what to start next.
        Activity screen = Robolectric.buildActivity(GeneratorActivity.class, generator).setup().get();
        click(screen, R.id.btn_end);
        click(screen, R.id.btn_end);
        shadowOf(home).receiveResult(generator, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void startShowsTitleThemeAndTagline() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        int primary = AppGlobals.getColorConstants().getPrimaryColor();
        assertEquals("Tambola", text(home, R.id.toolbar_title));
        assertEquals(primary, background(home, R.id.rl_top_main));
        assertEquals(primary, ((TextView) home.findViewById(R.id.tv_start)).getCurrentTextColor());
        assertEquals("tbh - Tambola Bingo Housie", text(home, R.id.tv_tbh_title));
        ((TextView) home.findViewById(R.id.tv_tbh_subtitle)).setText("");
        c.pause().resume();
        assertFalse(text(home, R.id.tv_tbh_subtitle).isEmpty());
    }

    @Test
    public void startGameCreatesPlayersStoresThemAndOpensBoard() {
        // A finished board sends Start to player creation. Played games is set to 3 to show that a
        // new game resets it to 0.
        board.setGameOver(true);
        SharedPrefs.prefs.setPlayedGames(3);
        HomeActivity home = home();
        click(home, R.id.rl_start);
        Intent create = next(home);
        CreatePlayersActivity.InData createIn = in(create);
        assertEquals(CreatePlayersActivity.Mode.Create, createIn.getMode());
        assertTrue(createIn.getPlayers().isEmpty());

        CreatePlayersActivity screen = Robolectric.buildActivity(CreatePlayersActivity.class, create).setup().get();
        ArrayList<PaperlessTicket> players = new ArrayList<>(Arrays.asList(player("Asha"), player("Ravi")));
        // returnResult finishes the player screen with two players as its result.
        screen.returnResult(new CreatePlayersActivity.OutData(OutData.Companion.getCurrentType(), players));
        shadowOf(home).receiveResult(create, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        List<String> stored = board.getPlayers();
        assertEquals(2, stored.size());
        // Players are stored encoded, one string each, in the order given.
        assertEquals("Ravi", PaperlessTicket.CODEC.decodeTickets(stored.get(1)).getName());
        assertFalse(board.isGameOver());
        assertEquals(0, SharedPrefs.prefs.getPlayedGames());
        // Right after storing the players, Home opens the board with those same players.
        Intent boardIntent = next(home);
        GeneratorActivity.ActivityInData boardIn = in(boardIntent);
        assertEquals(GameType.PlayBoard, boardIn.getGameType());
        assertEquals(players, boardIn.getPlayers());

        // The ended board names PlayBoard as the next game: Home asks for new players.
        endGame(home, boardIntent);
        assertEquals(CreatePlayersActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void startGameResumesSavedGameMigratingLegacyTickets() {
        // Ending and then reopening leaves a running game with no stored players, so only the
        // legacy tickets list describes it.
        board.setGameOver(true);
        board.setGameOver(false);
        Ticket legacy = Ticket.factory.createTicket("Asha");
        // Legacy entries are lists holding a name and then the ticket numbers.
        board.setTickets(Collections.singletonList(Arrays.asList("Asha", legacy.getNumbers())));
        SharedPrefs.prefs.setPlayedGames(7);
        HomeActivity home = home();
        click(home, R.id.rl_start);

        GeneratorActivity.ActivityInData boardIn = in(next(home));
        assertEquals(GameType.PlayBoard, boardIn.getGameType());
        PaperlessTicket asha = boardIn.getPlayers().get(0);
        assertEquals("Asha", asha.getName());
        assertEquals(legacy.getNumbers(), asha.getTickets().get(0).getNumbers());
        // Migration moves the ticket into players and empties the legacy list.
        assertTrue(board.getTickets().isEmpty());
        assertEquals(1, board.getPlayers().size());
        // The count was 7 before resuming and is 4 after, so Home changes the saved count on a
        // resume as well as on a new game.
        assertEquals(4, SharedPrefs.prefs.getPlayedGames());

        // A saved player that no longer decodes: a new game is created instead.
        board.setPlayers(Arrays.asList(board.getPlayers().get(0), "not a player"));
        click(home, R.id.rl_start);
        assertEquals(CreatePlayersActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void callerClearsRunningFlagOpensCallerAndNextCaller() {
        // A running flag left from an earlier caller session, which Home must clear before opening
        // the caller.
        AppGlobals.getCallerStore().setActive(true);
        HomeActivity home = home();
        click(home, R.id.btn_caller);
        Intent caller = next(home);
        assertEquals(GameType.Caller, ((GeneratorActivity.ActivityInData) in(caller)).getGameType());
        assertFalse(AppGlobals.getCallerStore().isActive());

        // After the caller ends, Home starts another caller rather than the play board.
        endGame(home, caller);
        assertEquals(GameType.Caller, ((GeneratorActivity.ActivityInData) in(next(home))).getGameType());
    }

    @Test
    public void myTicketsOpensOwnUnnamedPlayerWithOneTicket() {
        HomeActivity home = home();
        click(home, R.id.btn_create_ticket);
        // Own mode: an unnamed player holding exactly one ticket, named "Ticket".
        PlayerTicketsActivity.InData own = in(next(home));
        assertEquals(PlayerMode.Own, own.getPlayerMode());
        assertEquals("", own.getPlayer().getName());
        assertEquals(1, own.getPlayer().getTickets().size());
        assertEquals("Ticket", own.getPlayer().getTickets().get(0).getTicketName());
    }

    @Test
    public void scanAsksCameraScansAndOpensOnlyParsedTickets() {
        String[] camera = {Manifest.permission.CAMERA};
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Denied first so that Home has to ask for it.
        app.denyPermissions(camera);
        HomeActivity home = home();
        click(home, R.id.btn_scan_ticket);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(camera, request.requestedPermissions);
        // Requesting the permission also starts the system dialog activity. It is taken off here
        // so later checks see only what follows.
        next(home); // the permission dialog

        // A denial shows a toast and starts nothing.
        home.onRequestPermissionsResult(request.requestCode, camera, new int[] {PERMISSION_DENIED});
        assertEquals("App requires camera access to scan tambola tickets's QR code", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));

        app.grantPermissions(camera);
        // After a grant, the scanner is started for a result with the scanner library's request
        // code, and that same Intent is also the next plain start.
        home.onRequestPermissionsResult(request.requestCode, camera, new int[] {PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        assertSame(scan.intent, next(home));

        PaperlessTicket asha = player("Asha");
        // A scanned player URL opens that player in MultiPlayer mode with the same ticket numbers.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", asha.getUrl()));
        PlayerTicketsActivity.InData scanned = in(next(home));
        assertEquals(PlayerMode.MultiPlayer, scanned.getPlayerMode());
        assertEquals("Asha", scanned.getPlayer().getName());
        assertEquals(asha.getTickets().get(0).getNumbers(), scanned.getPlayer().getTickets().get(0).getNumbers());

        // Scanned text that is not a player URL opens nothing.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertNull(next(home));
    }

    @Test
    public void linkOpensPlayerAtStartAndOnNewIntentElseSavedScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(player("Asha").getUrl()));
        // A view link at launch opens the linked player straight away.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, link).setup();
        Intent first = next(c.get());
        PlayerTicketsActivity.InData opened = in(first);
        assertEquals(PlayerMode.MultiPlayer, opened.getPlayerMode());
        assertEquals("Asha", opened.getPlayer().getName());

        // Left the opened screen, back on Home: the launch link does not open it again.
        PlayerTicketsActivity left = Robolectric.buildActivity(PlayerTicketsActivity.class, first).setup().get();
        left.leaveGame();
        assertEquals(HomeActivity.class.getName(), next(left).getComponent().getClassName());
        // A full stop, restart and resume cycle must not act on the launch link a second time.
        c.pause().stop().restart().resume();
        assertNull(next(c.get()));

        // A link delivered to the running Home through newIntent opens that player.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(player("Ravi").getUrl())));
        PlayerTicketsActivity.InData ravi = in(next(c.get()));
        assertEquals("Ravi", ravi.getPlayer().getName());

        // A link from another host opens nothing, not even the saved screen.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(player("Eve").getUrl().replace("tambola.example", "evil.example"))));
        assertNull(next(c.get()));

        // Without a link, the saved player-tickets screen (its tag) is opened again.
        HomeActivity home = home();
        // assertSame shows Home reopens the very InData object the last link produced, not a
        // rebuilt one.
        assertSame(ravi, in(next(home)));
    }

    @Test
    public void patternsAndSettingsIconsOpenTheirScreens() {
        HomeActivity home = home();
        click(home, R.id.iv_patterns);
        WinningPatternListActivity.InData patterns = in(next(home));
        // The patterns icon opens the list read-only, in View mode.
        assertEquals(WinningPatternListActivity.CreationMode.View, patterns.getMode());
        click(home, R.id.iv_settings);
        Intent settings = next(home);
        assertEquals(GameSettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    private static AlertDialog dialogTitled(String title) {
        // Only the most recent dialog is read, so each step checks the dialog the previous click
        // opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void press(String title, int button) {
        dialogTitled(title).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void likeDialogLeadsToRatingOrFeedbackAndTbhToStore() {
        HomeActivity home = home();
        click(home, R.id.iv_like);
        // Yes and then Yes lead to the store page for this app's own package.
        press("Enjoying Tambola?", DialogInterface.BUTTON_POSITIVE);
        press("How about a rating on the Play Store?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + home.getPackageName(), next(home).getDataString());

        click(home, R.id.iv_like);
        // No leads to a feedback list whose three items start different Intents, each checked in
        // turn below.
        press("Enjoying Tambola?", DialogInterface.BUTTON_NEGATIVE);
        AlertDialog feedback = dialogTitled("Would you mind giving us some feedback?");
        shadowOf(feedback).clickOnItem(0);
        assertEquals("https://m.me/examplestudio", next(home).getDataString());
        shadowOf(feedback).clickOnItem(1);
        assertTrue(next(home).getDataString().startsWith("https://twitter.com/messages/compose"));
        shadowOf(feedback).clickOnItem(2);
        // The third item starts a chooser, and the email Intent sits inside it as EXTRA_INTENT.
        Intent email = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"info@examplestudio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        click(home, R.id.ll_tbh);
        // The tbh banner opens a store page for a different package.
        assertEquals("market://details?id=com.valneto.sgbingo", next(home).getDataString());
    }

    private static HomeActivity home(FakeAppUpdateManager store) throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        // appUpdateManager is a Kotlin lazy property, whose backing field has the "$delegate"
        // suffix. Putting an already-filled Lazy there before setup makes Home use the fake
        // manager.
        Field manager = HomeActivity.class.getDeclaredField("appUpdateManager$delegate");
        manager.setAccessible(true);
        manager.set(c.get(), kotlin.LazyKt.lazyOf(store));
        HomeActivity home = c.setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void downloadedUpdateShowsSnackbarWhoseRestartCompletesIt() throws Exception {
        FakeAppUpdateManager store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // Version code 2 becomes available. The fake then shows its flexible-update confirmation
        // dialog, which shows Home chose that flow.
        store.setUpdateAvailable(2);
        HomeActivity home = home(store);
        assertTrue(store.isConfirmationDialogVisible());

        // The fake steps through acceptance, download start and completion. Only after the
        // completed download does Home show the snackbar.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertEquals("An update has just been downloaded.", text(home, R.id.snackbar_text));
        // The snackbar action completes the update, which the fake shows as its install splash
        // screen.
        click(home, R.id.snackbar_action);
        assertTrue(store.isInstallSplashScreenVisible());

        // An update that allows neither flow starts none.
        FakeAppUpdateManager none = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        none.setUpdateAvailable(2, -1);
        home(none);
        assertFalse(none.isConfirmationDialogVisible() || none.isImmediateFlowVisible());
    }

    @Test
    public void themeChangedEventRecoloursHome() {
        // The current theme is kept so it can be put back at the end, since the color constants
        // are shared.
        ColorTheme before = AppGlobals.getColorConstants().getColorTheme();
        // Idling lets the theme-changed event reach its subscribers before Home is built.
        SharedPrefs.prefs.setDefaultTheme(ThemePreset.BlackWhite.getColorTheme());
        ShadowLooper.idleMainLooper();
        HomeActivity home = home();
        // The theme changes while Home is already open, so only the event can recolor it.
        SharedPrefs.prefs.setDefaultTheme(ThemePreset.WhiteBlack.getColorTheme());
        ShadowLooper.idleMainLooper();
        // Equals WhiteBlack's first value, "#ffffff", at full alpha, so the top bar took the new
        // primary color.
        assertEquals(0xffffffff, background(home, R.id.rl_top_main));
        SharedPrefs.prefs.setDefaultTheme(before);
        ShadowLooper.idleMainLooper();
    }
}
