/*
 * Two game kinds; GameStateStore keys each one's saved state by ordinal.
 */
package app.game;

public enum GameType {
    Caller(0),PlayBoard(1);

    GameType(int value) {}
}
