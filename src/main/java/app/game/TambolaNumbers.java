/*
 * Builds each board's value list through one helper: numbers1to(last) yields "1" up to last, so
 * the 90, 80, 75 and 30 boards differ only in the bound. The letter board has its own loop, with
 * the digits after the letters.
 */
package app.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of each board, as unpadded strings in board order. Every call builds a new list.
 */
public final class TambolaNumbers {
    private TambolaNumbers() {
    }

    /**
     * With last below 1 the loop never runs and the list is empty. For 90 it holds 90 entries, "1"
     * through "90".
     */
    private static List<String> numbers1to(int last) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= last; i++) {
            list.add("" + i);
        }
        return list;
    }

    public static List<String> tambolaNumbers1to90() {
        return numbers1to(90);
    }

    public static List<String> tambolaNumbers1to80() {
        return numbers1to(80);
    }

    public static List<String> tambolaNumbers1to75() {
        return numbers1to(75);
    }

    public static List<String> tambolaNumbers1to30() {
        return numbers1to(30);
    }

    /**
     * 26 letters then 10 digits give 36 entries, with "A" first and "9" last.
     */
    public static List<String> tambolaNumbersAtoZN0to9() {
        ArrayList<String> list = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            list.add(String.valueOf(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            list.add(String.valueOf(c));
        }
        return list;
    }
}
