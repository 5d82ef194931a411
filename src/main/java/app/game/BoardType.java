/*
 * Lists the five board layouts a game can use and gives each its display title; GameStateStore
 * saves a board by ordinal, so constants must keep their declared order.
 */
package app.game;

public enum BoardType {
    T1to90(0),T1to80(1),T1to75(2),T1to30(3),TAtoZ0to9(4);

    BoardType(int value) {}

    public final String boardName() {
        switch (this) {
            case T1to90:
                return "1 to 90 Tambola (Housie)";
            case T1to80:
                return "1 to 80 Bingo";
            case T1to75:
                return "1 to 75 Bingo";
            case T1to30:
                return "1 to 30 Bingo";
            case TAtoZ0to9:
                return "A-Z & 0-9 Bingo";
            default:
                return "";
        }
    }
}
