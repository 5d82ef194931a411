/*
 * Enumerates the app's screens, from home through settings to pattern detail.
 */
package app.game;

public enum Screen {
    Home,Generator,DisplayPickedNumber,CreatePlayers,PreviewTicket,PlayerTicket,WinningPattern,GameResult,GameSettings,AudioSettings,PatternDetail
}
