/*
 * Keeps one game's state as a string-keyed map that SharedPrefs stores as JSON under a key built
 * from the game type. The constructor loads the map. Each getter reads one key and falls back to a
 * default when the value is missing or of another type. Each setter writes its key and then saves
 * the whole map. Only the caller game keeps a chosen board; the other game always reads and writes
 * 1 to 90.
 */
package app.game;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class GameStateStore {
    /**
     * Holds values as Gson decodes them from JSON, so stored numbers come back as Double rather
     * than Integer.
     */
    private HashMap<String, Object> values;

    private final String boardTypeKey;

    private final String unPickedNumbersKey;

    private final String pickedNumbersKey;

    private final String ticketsDataKey;

    private final String playersDataKey;

    private final String gameOverKey;

    private final String recentPlayersKey;

    private final GameType gameType;

    public GameStateStore(GameType type) {
        this.values = new HashMap<>();
        this.boardTypeKey = "selectedBoardType";
        this.unPickedNumbersKey = "unPickedNumbers";
        this.pickedNumbersKey = "pickedNumbers";
        this.ticketsDataKey = "ticketsData";
        this.playersDataKey = "playersData";
        this.gameOverKey = "gameOver";
        this.recentPlayersKey = "recentPlayers";
        this.gameType = type;
        // Loads what save() last wrote under this game's key, or an empty map when nothing has
        // been saved yet.
        this.values = SharedPrefs.prefs.getConfig(storageKey());
    }

    public final BoardType getBoardType() {
        if (this.gameType == GameType.Caller) {
            // The ordinal is stored as a Double, the form Gson reads numbers back in
            Object obj = this.values.get(this.boardTypeKey);
            if (!(obj instanceof Double)) {
                obj = null;
            }
            Double storedOrdinal = (Double) obj;
            if (storedOrdinal == null) {
                return BoardType.T1to90;
            }
            // The Double is cast to an index, so a stored 2.0 gives T1to75; a number outside the
            // enum's range would throw.
            return BoardType.values()[(int) storedOrdinal.doubleValue()];
        }
        return BoardType.T1to90;
    }

    public final List<String> getPickedNumbers() {
        Object obj = this.values.get(this.pickedNumbersKey);
        if (!(obj instanceof List)) {
            obj = null;
        }
        // A missing key or a non-list value gives an immutable empty list, so callers must not add
        // to the result.
        List<String> list = (List) obj;
        return list != null ? list : Collections.emptyList();
    }

    public final List<List<Object>> getTickets() {
        Object obj = this.values.get(this.ticketsDataKey);
        if (!(obj instanceof List)) {
            obj = null;
        }
        List<List<Object>> list = (List) obj;
        return list != null ? list : Collections.emptyList();
    }

    public final List<String> getUnPickedNumbers() {
        Object obj = this.values.get(this.unPickedNumbersKey);
        if (!(obj instanceof List)) {
            obj = null;
        }
        List<String> list = (List) obj;
        return list != null ? list : Collections.emptyList();
    }

    public final boolean isGameOver() {
        Object obj = this.values.get(this.gameOverKey);
        if (!(obj instanceof Boolean)) {
            obj = null;
        }
        Boolean bool = (Boolean) obj;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public final boolean isActive() {
        // A missing key or a non-boolean value reads as inactive, since only an exact TRUE
        // matches.
        return Boolean.TRUE.equals(this.values.get("active"));
    }

    public final void setActive(boolean active) {
        this.values.put("active", active);
        save();
    }

    /**
     * Writes the whole map, so any setter rewrites all of this game's state, not only its own key.
     */
    public final void save() {
        SharedPrefs.prefs.putConfig(storageKey(), this.values);
    }

    public final void setBoardType(BoardType newValue) {
        // Only the caller game can change the board; other games always use 1 to 90
        if (this.gameType == GameType.Caller) {
            this.values.put(this.boardTypeKey, Double.valueOf(newValue.ordinal()));
        } else {
            this.values.put(this.boardTypeKey, Double.valueOf(BoardType.T1to90.ordinal()));
        }
        save();
    }

    public final void setGameOver(boolean gameOver) {
        // Ending a game clears numbers, tickets and players but keeps the board type and recent
        // players; each inner setter saves too, so ending writes five times.
        if (gameOver) {
            setUnPickedNumbers(null);
            setPickedNumbers(null);
            setTickets(null);
            setPlayers(null);
        }
        this.values.put(this.gameOverKey, gameOver);
        save();
    }

    public final void setPickedNumbers(List<String> list) {
        this.values.put(this.pickedNumbersKey, list);
        save();
    }

    public final void setPlayers(List<String> list) {
        this.values.put(this.playersDataKey, list);
        save();
    }

    public final void setRecentPlayers(List<String> newValue) {
        this.values.put(this.recentPlayersKey, newValue);
        save();
    }

    public final void setTickets(List<? extends List<? extends Object>> list) {
        this.values.put(this.ticketsDataKey, list);
        save();
    }

    public final void setUnPickedNumbers(List<String> list) {
        this.values.put(this.unPickedNumbersKey, list);
        save();
    }

    /**
     * Caller maps to GameType-0 and PlayBoard to GameType-1, so reordering GameType would swap the
     * two games' saved state.
     */
    public final String storageKey() {
        return "GameType-" + this.gameType.ordinal();
    }

    public final List<String> getTambolaNumbers() {
        // Non-caller games always get the 1 to 90 set, because getBoardType returns T1to90 for
        // them.
        switch (getBoardType()) {
            case T1to90:
                return TambolaNumbers.tambolaNumbers1to90();
            case T1to80:
                return TambolaNumbers.tambolaNumbers1to80();
            case T1to75:
                return TambolaNumbers.tambolaNumbers1to75();
            case T1to30:
                return TambolaNumbers.tambolaNumbers1to30();
            case TAtoZ0to9:
                return TambolaNumbers.tambolaNumbersAtoZN0to9();
            default:
                return TambolaNumbers.tambolaNumbers1to90();
        }
    }

    public final List<String> getPlayers() {
        Object obj = this.values.get(this.playersDataKey);
        if (!(obj instanceof List)) {
            obj = null;
        }
        List<String> list = (List) obj;
        return list != null ? list : Collections.emptyList();
    }

    /**
     * Recent players outlive setGameOver(true), which clears only the current players.
     */
    public final List<String> getRecentPlayers() {
        Object obj = this.values.get(this.recentPlayersKey);
        if (!(obj instanceof List)) {
            obj = null;
        }
        List<String> list = (List) obj;
        return list != null ? list : Collections.emptyList();
    }
}
