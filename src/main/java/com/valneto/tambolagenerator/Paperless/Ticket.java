/*
 * Models a tambola ticket as 27 number strings in row-major order, where "0" marks an empty cell,
 * and tests it against a set of called numbers for many winning patterns. The nested factory
 * builds tickets in several ways: by random generation, from caller-supplied column values, from a
 * Base64 "numbers#name" string, from a hex cell encoding, or from a saved two-element list. Every
 * factory path that returns a ticket ends in applyNumbers, which derives the row lists and value
 * bands that all pattern checks read. The two generators first mark which cells are filled, row by
 * row, and then fill each column with ascending values. getEncodedData and getHexData produce the
 * forms that decodeTicket and createTicketFromHex read back.
 */
package com.valneto.tambolagenerator.Paperless;

import android.os.Build;

import com.valneto.tambolagenerator.Patterns.Pattern;

import kotlin.NoWhenBranchMatchedException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The name can be changed at any time through setTicketName, while the cell list and every set
 * derived from it are replaced only as a whole by applyNumbers.
 */
public final class Ticket {

    /**
     * Static and shared by all tickets; it is read once when baseUrl is built, so reassigning it
     * later would not change baseUrl.
     */
    private static String domain = "tickets.example";
    /**
     * getTicketUrl appends the Base64 payload straight after the query parameter.
     */
    private static String baseUrl = "https://" + domain + "/apps/tambolagenerator/ng?q=";

    /**
     * The only factory instance, since its constructor is private; instance methods such as
     * getEncodedData and createTicketFromHex call back through it.
     */
    public static final TicketFactory factory = new TicketFactory();

    /**
     * Holds no state of its own; each method builds or inspects tickets passed in or created
     * inside it.
     */
    public static final class TicketFactory {
        private TicketFactory() {}

        /**
         * The name is set before generation, so the printTicket call at the end of generateTicket
         * already shows this name and its URL.
         */
        public Ticket createTicket(String name) {
            Ticket ticket = new Ticket();
            ticket.setTicketName(name);
            ticket.generateTicket();
            return ticket;
        }

        /**
         * Reverses getEncodedData: the Base64 text is decoded to a string such as
         * "5,0,...,90#Table 4", split into numbers and name, and the 27 fields go to applyNumbers.
         * Returns null for any other shape and for any exception along the way, including
         * malformed Base64 and fields that fail to parse as integers inside applyNumbers.
         */
        public Ticket decodeTicket(String encodedData) {
            try {
                String decodedString = decodeBase64(encodedData);
                // The -1 limit keeps trailing empty strings, so "...#" gives two segments with an
                // empty name rather than one segment; a name that itself contains '#' keeps only
                // the text up to its first '#'.
                List<String> segments = Arrays.asList(decodedString.split("#", -1));

                // Fewer than two segments means the text had no '#' at all.
                if (segments.size() >= 2) {
                    List<String> numbers = Arrays.asList(segments.get(0).split(",", -1));

                    // Exactly 27 fields are needed because applyNumbers reads indices 0 to 26 as
                    // three rows of nine cells.
                    if (numbers.size() == 27) {
                        String name = segments.get(1);
                        Ticket ticket = new Ticket();

                        ticket.setTicketName(name);
                        ticket.applyNumbers(numbers);

                        return ticket;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.print("exception: encodedData: " + encodedData);
            }

            // Reached both for input of the wrong shape and after a caught exception.
            return null;
        }

        /**
         * Reverses getHexData: the string is cut into three-character chunks, each chunk becomes a
         * cell index and a number, and the 27-cell list is rebuilt with "0" in every cell that has
         * no chunk. Returns null unless exactly 15 distinct cells are found. A chunk that is not
         * valid hex makes Long.parseLong throw NumberFormatException, which is not caught here.
         */
        public Ticket createTicketFromHex(String hexData) {
            List<String> hexValues = new ArrayList<>();
            // Three characters per chunk matches getHexData, whose values lie between 1001 and
            // 3690 and so always print as exactly three hex digits; if the length is not a
            // multiple of three, the last chunk is shorter and is still parsed.
            for (int start = 0; start < hexData.length(); start += 3) {
                hexValues.add(hexData.substring(start, Math.min(hexData.length(), start + 3)));
            }
            List<String> validNumbers = new ArrayList<>();
            HashMap<Integer, Integer> dataMap = new HashMap<>();

            // each chunk holds (cell index + 10) * 100 + number
            for (String hexValue : hexValues) {
                // Example: chunk "e6a" is 3690, giving cell 3690 / 100 - 10 = 26 and number 3690 %
                // 100 = 90.
                int num = (int) Long.parseLong(hexValue, 16);

                // An all-zero chunk carries no cell and is skipped.
                if (num != 0) {
                    int cellIndex = num / 100 - 10;
                    int value = num % 100;
                    // A repeated cell index overwrites the earlier value, so the map size counts
                    // distinct cells, not chunks.
                    dataMap.put(cellIndex, value);
                }
            }

            // A generated ticket has five numbers in each of its three rows, so 15 cells are
            // demanded; fewer or more rejects the whole string.
            if (dataMap.size() != 15) {
                return null;
            }

            // Rebuilds the full row-major list for indices 0 to 26; cells absent from the map
            // become "0", the empty marker that applyNumbers skips.
            for (int i = 0; i <= 26; i++) {
                Integer value = dataMap.get(i);

                if (value == null || value == 0) {
                    validNumbers.add("0");
                } else {
                    validNumbers.add(String.valueOf(value));
                }
            }

            // createTicket first generates and prints a random ticket; applyNumbers below then
            // replaces every derived field, so only the empty name remains, which also makes
            // getTicketUrl return null for this ticket.
            Ticket ticket = factory.createTicket("");
            ticket.applyNumbers(validNumbers);

            return ticket;
        }

        /**
         * Uses java.util.Base64 from API level 26 (O) onward and android.util.Base64 on older
         * devices, with NO_WRAP so neither path expects line breaks. Bytes are read as UTF-8 to
         * match encodeBase64, so names outside ASCII survive the round trip. Malformed input
         * throws, which decodeTicket catches.
         */
        public String decodeBase64(String encoded) {
            byte[] decodedBytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decodedBytes = Base64.getDecoder().decode(encoded);
            } else {
                decodedBytes = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
            }

            return new String(decodedBytes, StandardCharsets.UTF_8);
        }

        /**
         * Same version split as decodeBase64; both branches encode the UTF-8 bytes and produce a
         * single line with no breaks.
         */
        public String encodeBase64(String toEncode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Base64.getEncoder().encodeToString(toEncode.getBytes(StandardCharsets.UTF_8));
            } else {
                return android.util.Base64.encodeToString(toEncode.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
            }
        }

        /**
         * Gives the same row layout as a random ticket, but the column values come from
         * numbersData. It needs nine inner lists, one per column, each with at least three entries
         * because three are drawn from it; ten times the column index is added to each drawn
         * entry, so entries act as offsets within that column.
         */
        public Ticket createTicketWithNumbers(String name, List<? extends List<Integer>> numbersData) {
            Ticket ticket = new Ticket();
            ticket.setTicketName(name);
            ticket.generateFromColumns(numbersData);

            return ticket;
        }

        /**
         * Accepts the form [name, numbers]. Any other size, a name that is not a String, or a
         * second item that is not a List yields null. The cast to List<String> is unchecked, so
         * elements that are not numeric strings, or fewer than 27 of them, fail inside
         * applyNumbers with an exception that is not caught here.
         */
        @SuppressWarnings("unchecked")
        public Ticket createTicketFromSavedData(List<?> savedTicketData) {
            // The size check comes first, so both get calls below stay within bounds.
            if (savedTicketData.size() == 2) {
                Ticket ticket = new Ticket();

                Object ticketName = savedTicketData.get(0);
                if (ticketName instanceof String) {
                    ticket.setTicketName((String) ticketName);

                    Object ticketNumbers = savedTicketData.get(1);
                    if (ticketNumbers instanceof List) {
                        ticket.applyNumbers((List<String>) ticketNumbers);
                        return ticket;
                    }
                }
            }

            return null;
        }

        /**
         * Returns true for an empty list and stops at the first ticket that is not complete, so
         * later tickets are not checked and their completed flag is not updated during that call.
         * Each ticket that is checked latches completed to true once all its numbers are picked.
         */
        public boolean allTicketsCompleted(HashSet<String> pickedNumbers, List<Ticket> tickets) {
            boolean ret = true;

            for (Ticket ticket : tickets) {
                ret = ticket.checkCompleted(pickedNumbers);

                if (!ret) {
                    break;
                }
            }

            return ret;
        }
    }

    /**
     * Set by checkCompleted and cleared by reset.
     */
    private boolean completed;

    /**
     * Row-major cells: indices 0 to 8 are the top row, 9 to 17 the middle and 18 to 26 the bottom,
     * with "0" for an empty cell. The list stays empty until applyNumbers runs, so any pattern
     * check that reads a cell throws on a ticket built only with the no-argument constructor.
     */
    private List<String> numbers = Collections.emptyList();

    private String ticketName = "";

    /**
     * Every non-empty number on the ticket, with "0" removed; full house and the matched-count
     * checks read it.
     */
    private Set<String> allNumbers = Collections.emptySet();

    private Set<String> topRowNumbers = Collections.emptySet();

    private Set<String> middleRowNumbers = Collections.emptySet();

    private Set<String> bottomRowNumbers = Collections.emptySet();

    /**
     * Holds only the non-empty numbers of each row, in column order, so index k is the k-th number
     * in that row rather than column k. A generated row has five entries, and the shape getters
     * use positions 0 to 4.
     */
    private List<String> topRow = Collections.emptyList();

    private List<String> middleRow = Collections.emptyList();

    private List<String> bottomRow = Collections.emptyList();

    /**
     * Value bands filled in by applyNumbers: low is 30 and below, mid is 31 to 60, high is 61 and
     * above, first half is 45 and below, and second half is the rest.
     */
    private Set<String> lowNumbers = Collections.emptySet();

    private Set<String> midNumbers = Collections.emptySet();

    private Set<String> highNumbers = Collections.emptySet();

    private Set<String> firstHalfNumbers = Collections.emptySet();

    private Set<String> secondHalfNumbers = Collections.emptySet();

    // empty template for one row of nine columns
    private final Integer[] columnCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Leaves the cells and every derived set empty; applyNumbers or a generator must run before
     * any pattern check.
     */
    public Ticket() {
        this.ticketName = "";
    }

    /**
     * Generates at once; the name is assigned first, so the printout at the end of generation
     * already includes it.
     */
    public Ticket(String name) {
        this.ticketName = name;
        this.generateTicket();
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public Set<String> getAllNumbers() {
        return allNumbers;
    }

    public Set<String> getLowNumbers() {
        return lowNumbers;
    }

    public Set<String> getMidNumbers() {
        return midNumbers;
    }

    public Set<String> getHighNumbers() {
        return highNumbers;
    }

    public Set<String> getFirstHalfNumbers() {
        return firstHalfNumbers;
    }

    public Set<String> getSecondHalfNumbers() {
        return secondHalfNumbers;
    }

    /**
     * A name made only of spaces counts as present, because isBlank checks only for null and
     * empty; getEncodedData and getTicketUrl return null when this is false.
     */
    public boolean hasTicketName() {
        return !isBlank(ticketName);
    }

    /**
     * Sends each Pattern constant to its check; a constant with no case throws Kotlin's
     * NoWhenBranchMatchedException. Every check reads fields set by applyNumbers, so the ticket
     * must have numbers first.
     */
    public boolean matchesPattern(Pattern pattern, Set<String> pickedNumbers) {
        switch (pattern) {
            case Fullhouse:
                return isFullhouse(pickedNumbers);
            case Topline:
                return isTopline(pickedNumbers);
            case Middleline:
                return isMiddleline(pickedNumbers);
            case Bottomline:
                return isBottomline(pickedNumbers);
            case Corners:
                return isCorners(pickedNumbers);
            case Pyramid:
                return isPyramid(pickedNumbers);
            case Reversepyramid:
                return isReversepyramid(pickedNumbers);
            case Centerladdu:
                return isCenterladdu(pickedNumbers);
            case Lucky7:
                return isLucky7(pickedNumbers);
            case Lucky5:
                return isLucky5(pickedNumbers);
            case Lucky13:
                return isLucky13(pickedNumbers);
            case Circle:
                return isCircle(pickedNumbers);
            case Ellipse:
                return isEllipse(pickedNumbers);
            case Plus:
                return isPlus(pickedNumbers);
            case Cross:
                return isCross(pickedNumbers);
            case Star:
                return isStar(pickedNumbers);
            case Odds:
                return isOdds(pickedNumbers);
            case Even:
                return isEven(pickedNumbers);
            case Firsthalf:
                return isFirsthalf(pickedNumbers);
            case Secondhalf:
                return isSecondhalf(pickedNumbers);
            case Loveatfirstcall:
                return isLoveatfirstcall(pickedNumbers);
            case Day:
                return isDay(pickedNumbers);
            case Night:
                return isNight(pickedNumbers);
            case Breakfast:
                return isBreakfast(pickedNumbers);
            case Lunch:
                return isLunch(pickedNumbers);
            case Dinner:
                return isDinner(pickedNumbers);
            case Bamboo:
                return isBamboo(pickedNumbers);
            case Lchar:
                return isLchar(pickedNumbers);
            case Hchar:
                return isHchar(pickedNumbers);
            case Tchar:
                return isTchar(pickedNumbers);
            case N123:
                return isN123(pickedNumbers);
            case Cchar:
                return isCchar(pickedNumbers);
            case Ichar:
                return isIchar(pickedNumbers);
            case Dchar:
                return isDchar(pickedNumbers);
            case Uchar:
                return isUchar(pickedNumbers);
            case Wchar:
                return isWchar(pickedNumbers);
            case Tic:
                return isTic(pickedNumbers);
            case Hit:
                return isHit(pickedNumbers);
            case Lid:
                return isLid(pickedNumbers);
            case Cid:
                return isCid(pickedNumbers);
            case N143:
                return isN143(pickedNumbers);
            case Queencorner:
                return isQueencorner(pickedNumbers);
            case Kingcorner:
                return isKingcorner(pickedNumbers);
            case Railwaylines:
                return isRailwaylines(pickedNumbers);
            case Fence:
                return isFence(pickedNumbers);
            case Safe:
                return isSafe(pickedNumbers);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * print adds no line breaks, so the name, URL and cell list run together; the URL part shows
     * "null" when the ticket has no name.
     */
    public void printTicket() {
        System.out.print("Ticket: " + ticketName);
        System.out.print("Ticket Url: " + getTicketUrl());
        System.out.print("" + numbers);
    }

    /**
     * Works in two phases on a 3x9 grid of Integers: each row first gets cells marked 1, five per
     * row, and each marked cell is then replaced by a real number from its column. Finally the
     * grid is flattened row by row into 27 strings for applyNumbers.
     */
    private void generateTicket() {
        List<Integer> numbers = new ArrayList<>();
        List<Integer> excep = new ArrayList<>();

        // How many more columns the current row picks; it drops below five only for the bottom
        // row, by one for each column forced into that row.
        int repeatInRow = 5;

        Collections.addAll(numbers, 0, 1, 2, 3, 4, 5, 6, 7, 8);

        List<Integer> row1 = new ArrayList<>();
        List<Integer> row2 = new ArrayList<>();
        List<Integer> row3 = new ArrayList<>();

        Collections.addAll(row1, columnCounts);
        Collections.addAll(row2, columnCounts);
        Collections.addAll(row3, columnCounts);

        List<List<Integer>> tickets = new ArrayList<>();
        tickets.add(row1);
        tickets.add(row2);
        tickets.add(row3);

        for (int vIndex = 0; vIndex <= 2; vIndex++) {
            // For the two upper rows excep is empty and numbers offers all nine columns; for the
            // bottom row numbers offers only columns used above, and pickSpacedNumbers returns the
            // forced excep columns together with its own picks.
            List<Integer> nums = pickSpacedNumbers(numbers, repeatInRow, excep);

            for (int hIndex = 0; hIndex <= 8; hIndex++) {
                if (nums.contains(hIndex)) {
                    tickets.get(vIndex).set(hIndex, 1);
                }
            }

            // Runs once, after the middle row is marked, so every column ends with at least one
            // filled cell. Example: if the upper rows leave columns 2 and 7 empty, both are marked
            // in the bottom row, repeatInRow becomes 3, and the three remaining picks come only
            // from the other seven columns.
            if (vIndex == 1) {
                // columns empty in both upper rows go to the bottom row, the rest is picked from the others
                numbers = new ArrayList<>();

                for (int hIndex = 0; hIndex <= 8; hIndex++) {
                    int val1 = tickets.get(0).get(hIndex) + tickets.get(1).get(hIndex);

                    if (val1 == 0) {
                        repeatInRow -= 1;
                        tickets.get(2).set(hIndex, 1);
                        excep.add(hIndex);
                    } else {
                        numbers.add(hIndex);
                    }
                }
            }
        }

        // Each column draws three distinct offsets, sorted ascending, and adds ten times the
        // column index: column 0 gives 1 to 9, columns 1 to 7 give their tens, and column 8 gives
        // 80 to 90.
        for (int hIndex = 0; hIndex <= 8; hIndex++) {
            List<Integer> numberRange = getColumnRange(hIndex);
            List<Integer> choosenNumbers = pickRandomSample(numberRange, 3);

            for (int vIndex = 0; vIndex <= 2; vIndex++) {
                Integer value = tickets.get(vIndex).get(hIndex);

                if (value != null && value == 1) {
                    // The top and middle rows take the smallest remaining offset in turn, so
                    // values grow down the column. The bottom row takes any offset still left
                    // without removing it, and that offset is still larger than any used above.
                    // Example: offsets [2,5,8] in column 3 with only the top and bottom marked
                    // give 32 at the top and 35 or 38 at the bottom.
                    if (vIndex == 2) {
                        int number = choosenNumbers.get(ThreadLocalRandom.current().nextInt(choosenNumbers.size()));
                        tickets.get(vIndex).set(hIndex, number + 10 * hIndex);
                    } else {
                        int number = choosenNumbers.remove(0);
                        tickets.get(vIndex).set(hIndex, number + 10 * hIndex);
                    }
                }
            }
        }

        List<String> result = new ArrayList<>();

        for (int vIndex = 0; vIndex <= 2; vIndex++) {
            int hIndex = 0;

            while (hIndex <= 8) {
                int value = tickets.get(vIndex).get(hIndex);
                result.add("" + value);

                hIndex += 1;
            }
        }

        // applyNumbers has to run before printTicket, which reads the cell list and, through
        // getTicketUrl, the encoded data.
        applyNumbers(result);
        printTicket();
    }

    /**
     * Follows generateTicket step for step, with the same row layout and the same top-to-bottom
     * ordering within each column; only the source of each column's offsets differs.
     */
    private void generateFromColumns(List<? extends List<Integer>> columnNumbers) {
        List<Integer> numbers = new ArrayList<>();
        List<Integer> excep = new ArrayList<>();

        int repeatInRow = 5;

        Collections.addAll(numbers, 0, 1, 2, 3, 4, 5, 6, 7, 8);

        List<Integer> row1 = new ArrayList<>();
        List<Integer> row2 = new ArrayList<>();
        List<Integer> row3 = new ArrayList<>();

        Collections.addAll(row1, columnCounts);
        Collections.addAll(row2, columnCounts);
        Collections.addAll(row3, columnCounts);

        List<List<Integer>> tickets = new ArrayList<>();
        tickets.add(row1);
        tickets.add(row2);
        tickets.add(row3);

        for (int vIndex = 0; vIndex <= 2; vIndex++) {
            List<Integer> nums = pickSpacedNumbers(numbers, repeatInRow, excep);

            for (int hIndex = 0; hIndex <= 8; hIndex++) {
                if (nums.contains(hIndex)) {
                    tickets.get(vIndex).set(hIndex, 1);
                }
            }

            if (vIndex == 1) {
                numbers = new ArrayList<>();

                for (int hIndex = 0; hIndex <= 8; hIndex++) {
                    int val1 = tickets.get(0).get(hIndex) + tickets.get(1).get(hIndex);

                    if (val1 == 0) {
                        repeatInRow -= 1;
                        tickets.get(2).set(hIndex, 1);
                        excep.add(hIndex);
                    } else {
                        numbers.add(hIndex);
                    }
                }
            }
        }

        for (int hIndex = 0; hIndex <= 8; hIndex++) {
            // Three offsets are drawn from the caller's list for column hIndex, so that list needs
            // at least three entries; the stored value is the offset plus ten times hIndex, and it
            // is not checked against any range.
            List<Integer> choosenNumbers = pickRandomSample(columnNumbers.get(hIndex), 3);

            for (int vIndex = 0; vIndex <= 2; vIndex++) {
                Integer value = tickets.get(vIndex).get(hIndex);

                if (value != null && value == 1) {
                    if (vIndex == 2) {
                        int number = choosenNumbers.get(ThreadLocalRandom.current().nextInt(choosenNumbers.size()));
                        tickets.get(vIndex).set(hIndex, number + 10 * hIndex);
                    } else {
                        int number = choosenNumbers.remove(0);
                        tickets.get(vIndex).set(hIndex, number + 10 * hIndex);
                    }
                }
            }
        }

        List<String> result = new ArrayList<>();

        for (int vIndex = 0; vIndex <= 2; vIndex++) {
            int hIndex = 0;

            while (hIndex <= 8) {
                int value = tickets.get(vIndex).get(hIndex);
                result.add("" + value);

                hIndex += 1;
            }
        }

        applyNumbers(result);
        printTicket();
    }

    // digits that may follow the column's tens digit
    private List<Integer> getColumnRange(int hIndex) {
        // Column 0 leaves out 0, which would produce the empty-cell marker "0"; column 8 adds 10,
        // which yields 90.
        if (hIndex == 0) {
            return Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
        } else if (hIndex == 8) {
            return Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        } else {
            return Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        }
    }

    /**
     * Draws pickNumber values without replacement from a copy of the source, so the caller's list
     * is never changed, and returns them sorted ascending. If pickNumber exceeds the source size,
     * nextInt receives 0 and throws IllegalArgumentException.
     */
    private ArrayList<Integer> pickRandomSample(List<Integer> sourceArray, int pickNumber) {
        List<Integer> sample = new ArrayList<>(sourceArray);
        List<Integer> choosenNumbers = new ArrayList<>();

        for (int index = 1; index <= pickNumber; index++) {
            int randomIndex = new SecureRandom().nextInt(sample.size());
            int value = sample.remove(randomIndex);

            choosenNumbers.add(value);
        }

        ArrayList<Integer> sorted = new ArrayList<>(choosenNumbers);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Picks pickNumber columns from sourceArray so that the picks and the excep columns together
     * never contain three adjacent columns. After each pick v, any still-available column that
     * would complete such a run with v is taken out of data. Example: picking 4 and then 5 removes
     * 3 and 6; picking 3 and then 5 removes 4. The result is sorted and holds excep plus the
     * picks.
     */
    private ArrayList<Integer> pickSpacedNumbers(List<Integer> sourceArray, int pickNumber, List<Integer> excep) {
        List<Integer> data = new ArrayList<>();
        data.addAll(sourceArray);

        // Working on copies keeps the caller's column list and forced-column list unchanged.
        List<Integer> excepts = new ArrayList<>();
        excepts.addAll(excep);

        List<Integer> choosenNumbers = new ArrayList<>();

        for (int index = 1; index <= pickNumber; index++) {
            int randomIndex = new SecureRandom().nextInt(data.size());
            int value = data.remove(randomIndex);

            // The six checks cover every run of three that contains v: {v-2,v-1,v}, {v-1,v,v+1}
            // and {v,v+1,v+2}. The inner "not contains" guards skip columns that are already
            // chosen. Integer.valueOf makes remove work by value, where a bare int would remove by
            // position; removing a column that is absent or out of range does nothing.
            if (excepts.contains(value - 1)) {
                if (!excepts.contains(value - 2)) {
                    data.remove(Integer.valueOf(value - 2));
                }
            }

            if (excepts.contains(value - 1)) {
                if (!excepts.contains(value + 1)) {
                    data.remove(Integer.valueOf(value + 1));
                }
            }

            if (excepts.contains(value + 1)) {
                if (!excepts.contains(value - 1)) {
                    data.remove(Integer.valueOf(value - 1));
                }
            }

            if (excepts.contains(value + 1)) {
                if (!excepts.contains(value + 2)) {
                    data.remove(Integer.valueOf(value + 2));
                }
            }

            if (excepts.contains(value - 2)) {
                if (!excepts.contains(value - 1)) {
                    data.remove(Integer.valueOf(value - 1));
                }
            }

            if (excepts.contains(value + 2)) {
                if (!excepts.contains(value + 1)) {
                    data.remove(Integer.valueOf(value + 1));
                }
            }

            // v is recorded only after the checks, so later picks treat it as chosen.
            excepts.add(value);

            choosenNumbers.add(value);
        }

        // Returns excepts rather than choosenNumbers, so the forced excep columns appear in the
        // result alongside the picks.
        ArrayList<Integer> sorted = new ArrayList<>(excepts);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Stores the given list reference as the cell list and derives every view the pattern checks
     * use. The list needs at least 27 entries, and each non-"0" entry must parse as an int;
     * otherwise this throws partway, with numbers and allNumbers already replaced.
     */
    private void applyNumbers(List<String> numbers) {
        this.numbers = numbers;

        // Duplicates collapse and "0" is dropped, so a generated ticket yields its 15 numbers
        // here.
        HashSet<String> allSet = new HashSet<>(numbers);
        allSet.remove("0");
        allNumbers = allSet;

        List<String> row1Numbers = new ArrayList<>();
        List<String> row2Numbers = new ArrayList<>();
        List<String> row3Numbers = new ArrayList<>();

        // The three loops split the flat list at 9 and 18 and keep only filled cells, which is why
        // the row lists index numbers by position rather than by column.
        for (int hIndex = 0; hIndex <= 8; hIndex++) {
            String number = this.numbers.get(hIndex);

            if (!"0".equals(number)) {
                row1Numbers.add(number);
            }
        }

        for (int hIndex = 9; hIndex <= 17; hIndex++) {
            String number = this.numbers.get(hIndex);

            if (!"0".equals(number)) {
                row2Numbers.add(number);
            }
        }

        for (int hIndex = 18; hIndex <= 26; hIndex++) {
            String number = this.numbers.get(hIndex);

            if (!"0".equals(number)) {
                row3Numbers.add(number);
            }
        }

        topRow = row1Numbers;
        middleRow = row2Numbers;
        bottomRow = row3Numbers;

        topRowNumbers = new HashSet<>(topRow);
        middleRowNumbers = new HashSet<>(middleRow);
        bottomRowNumbers = new HashSet<>(bottomRow);

        HashSet<String> lowSet = new HashSet<>();
        HashSet<String> midSet = new HashSet<>();
        HashSet<String> highSet = new HashSet<>();
        HashSet<String> fHalfSet = new HashSet<>();
        HashSet<String> sHalfSet = new HashSet<>();

        // Example: 30 goes to low and first half, 45 to mid and first half, 46 to mid and second
        // half, and 61 to high and second half.
        for (String number : allNumbers) {
            int intNumber = Integer.parseInt(number);

            if (intNumber <= 30) {
                lowSet.add(number);
            } else if (intNumber >= 61) {
                highSet.add(number);
            } else {
                midSet.add(number);
            }

            if (intNumber <= 45) {
                fHalfSet.add(number);
            } else {
                sHalfSet.add(number);
            }
        }

        lowNumbers = lowSet;
        midNumbers = midSet;
        highNumbers = highSet;

        firstHalfNumbers = fHalfSet;
        secondHalfNumbers = sHalfSet;
    }

    /**
     * Latches: once every ticket number is in pickedNumbers, this returns true on all later calls,
     * even with a smaller set, until reset clears it. The size comparison skips containsAll while
     * too few numbers have been picked.
     */
    public boolean checkCompleted(HashSet<String> pickedNumbers) {
        if (!this.completed) {
            if (pickedNumbers.size() >= this.allNumbers.size()) {
                if (pickedNumbers.containsAll(this.allNumbers)) {
                    this.completed = true;
                }
            }
        }

        return this.completed;
    }

    /**
     * Same test as checkCompleted but without the latch, and it accepts any Set.
     */
    public boolean isFullhouse(Set<String> pickedNumbers) {
        return pickedNumbers.size() >= this.allNumbers.size() && pickedNumbers.containsAll(this.allNumbers);
    }

    /**
     * The row checks compare whole row sets; an empty row set matches at once, because containsAll
     * of an empty set is true.
     */
    public boolean isTopline(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.topRowNumbers);
    }

    public boolean isMiddleline(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.middleRowNumbers);
    }

    public boolean isBottomline(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.bottomRowNumbers);
    }

    /**
     * Takes the first and fifth number of the top and bottom rows, so each of those rows needs at
     * least five numbers, or get throws IndexOutOfBoundsException.
     */
    public Set<String> getCornersCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(4));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    public boolean isCorners(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getCornersCells());
    }

    /**
     * By position within each row: the third number of the top row, the second and fourth of the
     * middle, and the first, third and fifth of the bottom.
     */
    public Set<String> getPyramidCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(2));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(2));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    public boolean isPyramid(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getPyramidCells());
    }

    /**
     * The pyramid turned upside down: the first, third and fifth of the top row, the second and
     * fourth of the middle, and the third of the bottom.
     */
    public Set<String> getReversePyramidCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(2));
        cells.add(this.topRow.get(4));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    public boolean isReversepyramid(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getReversePyramidCells());
    }

    /**
     * The third number of the middle row, the same cell that isCenterladdu tests.
     */
    public String getMiddleRowCenter() {
        return this.middleRow.get(2);
    }

    /**
     * A single cell, so it matches as soon as that one number is picked.
     */
    public boolean isCenterladdu(Set<String> pickedNumbers) {
        return pickedNumbers.contains(this.middleRow.get(2));
    }

    /**
     * Counts how many ticket numbers are among the picks; this is true only when exactly one is,
     * so it turns false again after a second match.
     */
    public boolean isLoveatfirstcall(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int loveC = common.size();

        return loveC == 1;
    }

    /**
     * Like the other lucky checks, this needs an exact count, so it is true at seven matched
     * numbers and false again at eight.
     */
    public boolean isLucky7(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int lucky7 = common.size();

        return lucky7 == 7;
    }

    public boolean isLucky5(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int lucky5 = common.size();

        return lucky5 == 5;
    }

    public boolean isLucky13(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int lucky13 = common.size();

        return lucky13 == 13;
    }

    public Set<String> getOddsCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(2));
        cells.add(this.topRow.get(4));
        cells.add(this.middleRow.get(0));
        cells.add(this.middleRow.get(2));
        cells.add(this.middleRow.get(4));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(2));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    /**
     * The count check rules out a match cheaply: nine distinct cells cannot all be picked while
     * fewer than nine ticket numbers are. The cells are the first, third and fifth number of each
     * row.
     */
    public boolean isOdds(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 9) {
            return pickedNumbers.containsAll(this.getOddsCells());
        }
        return false;
    }

    public Set<String> getEvenCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(1));
        cells.add(this.topRow.get(3));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(1));
        cells.add(this.bottomRow.get(3));

        return cells;
    }

    /**
     * The threshold of six equals the number of cells: the second and fourth number of each row.
     */
    public boolean isEven(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 6) {
            return pickedNumbers.containsAll(this.getEvenCells());
        }
        return false;
    }

    public Set<String> getFirstHalfCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(1));
        cells.add(this.topRow.get(2));
        cells.add(this.middleRow.get(0));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(2));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(1));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    /**
     * Needs nine matched numbers before testing the first three numbers of each row.
     */
    public boolean isFirsthalf(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 9) {
            return pickedNumbers.containsAll(this.getFirstHalfCells());
        }
        return false;
    }

    public Set<String> getSecondHalfCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(2));
        cells.add(this.topRow.get(3));
        cells.add(this.topRow.get(4));
        cells.add(this.middleRow.get(2));
        cells.add(this.middleRow.get(3));
        cells.add(this.middleRow.get(4));
        cells.add(this.bottomRow.get(2));
        cells.add(this.bottomRow.get(3));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    /**
     * Tests the third to fifth number of each row; the third position is shared with the
     * first-half cells.
     */
    public boolean isSecondhalf(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 9) {
            return pickedNumbers.containsAll(this.getSecondHalfCells());
        }
        return false;
    }

    /**
     * Tests by value rather than position: every ticket number of 45 or less, where isNight takes
     * those above 45.
     */
    public boolean isDay(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.firstHalfNumbers);
    }

    public boolean isNight(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.secondHalfNumbers);
    }

    /**
     * The meal checks use the value bands: 30 and below, 31 to 60, and 61 and above.
     */
    public boolean isBreakfast(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.lowNumbers);
    }

    public boolean isLunch(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.midNumbers);
    }

    public boolean isDinner(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.highNumbers);
    }

    /**
     * Eight cells: the second to fourth numbers of the top and bottom rows plus the first and
     * fifth of the middle row, which is why isEllipse waits for eight matches.
     */
    public Set<String> getEllipseCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(1));
        cells.add(this.topRow.get(2));
        cells.add(this.topRow.get(3));
        cells.add(this.middleRow.get(0));
        cells.add(this.middleRow.get(4));
        cells.add(this.bottomRow.get(1));
        cells.add(this.bottomRow.get(2));
        cells.add(this.bottomRow.get(3));

        return cells;
    }

    public boolean isEllipse(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 8) {
            return pickedNumbers.containsAll(this.getEllipseCells());
        }
        return false;
    }

    /**
     * Uses the middle row without its first and last column; empty cells are dropped, so only
     * filled cells must be picked.
     */
    public boolean isSafe(Set<String> pickedNumbers) {
        HashSet<String> safeCells = new HashSet<>();
        // subList excludes its end index, so index 17, the last middle cell, is left out.
        safeCells.addAll(this.numbers.subList(10, 17));
        safeCells.remove("0");

        return pickedNumbers.containsAll(safeCells);
    }

    /**
     * The whole middle row plus the first, third and fifth numbers of the top and bottom rows;
     * with five middle numbers that makes eleven cells, the same threshold isStar checks first.
     */
    public Set<String> getStarCells() {
        HashSet<String> cells = new HashSet<>(this.middleRowNumbers);

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(2));
        cells.add(this.topRow.get(4));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(2));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    public boolean isStar(Set<String> pickedNumbers) {
        Set<String> common = new HashSet<>(allNumbers);
        common.retainAll(pickedNumbers);
        int extractedSize = common.size();

        if (extractedSize >= 11) {
            return pickedNumbers.containsAll(this.getStarCells());
        }
        return false;
    }

    /**
     * The first number of the top row, the first four of the middle row and the first three of the
     * bottom row.
     */
    public Set<String> getN143Cells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.middleRow.get(0));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(2));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(1));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    public boolean isN143(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getN143Cells());
    }

    /**
     * One, two and three leading numbers from the top, middle and bottom rows respectively.
     */
    public Set<String> getN123Cells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.middleRow.get(0));
        cells.add(this.middleRow.get(1));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(1));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    public boolean isN123(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getN123Cells());
    }

    /**
     * The third number of the top and bottom rows plus the second to fourth numbers of the middle
     * row.
     */
    public Set<String> getPlusCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(2));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(2));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    public boolean isPlus(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getPlusCells());
    }

    /**
     * The four corner positions plus the middle row's centre number.
     */
    public Set<String> getCrossCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.topRow.get(4));
        cells.add(this.middleRow.get(2));
        cells.add(this.bottomRow.get(0));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    public boolean isCross(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getCrossCells());
    }

    /**
     * Four cells: the third number of the top and bottom rows and the second and fourth of the
     * middle row.
     */
    public Set<String> getCircleCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(2));
        cells.add(this.middleRow.get(1));
        cells.add(this.middleRow.get(3));
        cells.add(this.bottomRow.get(2));

        return cells;
    }

    public boolean isCircle(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getCircleCells());
    }

    /**
     * All of the top and bottom rows plus the grid cells of the middle row's first and last
     * columns; those two come from the flat list and may be "0", which the removal below drops.
     */
    public boolean isFence(Set<String> pickedNumbers) {
        List<String> lNumbers = new ArrayList<>();

        lNumbers.addAll(this.topRow);
        lNumbers.add(this.numbers.get(9));
        lNumbers.add(this.numbers.get(17));
        lNumbers.addAll(this.bottomRow);

        HashSet<String> newLNumbers = new HashSet<>(lNumbers);

        newLNumbers.remove("0");

        return pickedNumbers.containsAll(newLNumbers);
    }

    /**
     * The whole middle row plus the top and bottom cells of columns 0 and 8, read by grid index,
     * so empty ones are removed.
     */
    public boolean isHchar(Set<String> pickedNumbers) {
        HashSet<String> newLNumbers = new HashSet<>(this.middleRowNumbers);

        newLNumbers.add(numbers.get(0));
        newLNumbers.add(numbers.get(18));
        newLNumbers.add(numbers.get(8));
        newLNumbers.add(numbers.get(26));

        newLNumbers.remove("0");

        return pickedNumbers.containsAll(newLNumbers);
    }

    /**
     * The whole top row plus the middle and bottom cells of column 4.
     */
    public boolean isTchar(Set<String> pickedNumbers) {
        HashSet<String> newLNumbers = new HashSet<>(this.topRowNumbers);

        newLNumbers.add(numbers.get(13));
        newLNumbers.add(numbers.get(22));

        newLNumbers.remove("0");

        return pickedNumbers.containsAll(newLNumbers);
    }

    /**
     * The whole bottom row plus the top and middle cells of column 0.
     */
    public boolean isLchar(Set<String> pickedNumbers) {
        HashSet<String> newLNumbers = new HashSet<>(this.bottomRowNumbers);

        newLNumbers.add(numbers.get(0));
        newLNumbers.add(numbers.get(9));

        newLNumbers.remove("0");

        return pickedNumbers.containsAll(newLNumbers);
    }

    /**
     * Top and bottom rows joined by the middle cell of column 4.
     */
    public Set<String> getIcharCells() {
        HashSet<String> cells = new HashSet<>();

        cells.addAll(this.topRowNumbers);
        cells.addAll(this.bottomRowNumbers);
        cells.add(this.numbers.get(13));

        cells.remove("0");

        return cells;
    }

    public boolean isIchar(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getIcharCells());
    }

    /**
     * Top and bottom rows joined by the middle cell of column 0.
     */
    public Set<String> getCcharCells() {
        HashSet<String> newLNumbers = new HashSet<>();
        newLNumbers.addAll(this.topRowNumbers);
        newLNumbers.addAll(this.bottomRowNumbers);

        newLNumbers.add(numbers.get(9));

        newLNumbers.remove("0");

        return newLNumbers;
    }

    public boolean isCchar(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getCcharCells());
    }

    /**
     * Top and bottom rows plus the middle cells of columns 4 and 8.
     */
    public Set<String> getDcharCells() {
        HashSet<String> cells = new HashSet<>();

        cells.addAll(this.topRowNumbers);
        cells.addAll(this.bottomRowNumbers);

        cells.add(this.numbers.get(13));
        cells.add(this.numbers.get(17));

        cells.remove("0");

        return cells;
    }

    public boolean isDchar(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getDcharCells());
    }

    /**
     * The whole bottom row plus the top and middle cells of columns 0 and 8.
     */
    public Set<String> getUCharCells() {
        HashSet<String> cells = new HashSet<>();

        cells.addAll(this.bottomRowNumbers);
        cells.add(this.numbers.get(0));
        cells.add(this.numbers.get(9));
        cells.add(this.numbers.get(8));
        cells.add(this.numbers.get(17));

        cells.remove("0");

        return cells;
    }

    public boolean isUchar(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getUCharCells());
    }

    /**
     * A zigzag by grid index, running top, middle, bottom, middle, top across columns 0 to 4 and
     * then middle, bottom, middle, top across columns 5 to 8; empty cells are removed.
     */
    public Set<String> getWCharCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.numbers.get(0));
        cells.add(this.numbers.get(10));
        cells.add(this.numbers.get(20));
        cells.add(this.numbers.get(12));
        cells.add(this.numbers.get(4));
        cells.add(this.numbers.get(14));
        cells.add(this.numbers.get(24));
        cells.add(this.numbers.get(16));
        cells.add(this.numbers.get(8));

        cells.remove("0");

        return cells;
    }

    public boolean isWchar(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getWCharCells());
    }

    /**
     * All three cells of column 4; empty ones are removed, so only filled cells count.
     */
    public boolean isBamboo(Set<String> pickedNumbers) {
        HashSet<String> bambooCells = new HashSet<>();

        bambooCells.add(numbers.get(4));
        bambooCells.add(numbers.get(13));
        bambooCells.add(numbers.get(22));

        bambooCells.remove("0");

        return pickedNumbers.containsAll(bambooCells);
    }

    /**
     * The first number of each row by position, which can fall in different columns on different
     * rows.
     */
    public Set<String> getQueenCornerCells() {
        HashSet<String> leftPattern = new HashSet<>();

        leftPattern.add(this.topRow.get(0));
        leftPattern.add(this.middleRow.get(0));
        leftPattern.add(this.bottomRow.get(0));

        return leftPattern;
    }

    public boolean isQueencorner(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getQueenCornerCells());
    }

    /**
     * The fifth number of each row by position.
     */
    public Set<String> getKingcornerCells() {
        HashSet<String> rightPattern = new HashSet<>();

        rightPattern.add(this.topRow.get(4));
        rightPattern.add(this.middleRow.get(4));
        rightPattern.add(this.bottomRow.get(4));

        return rightPattern;
    }

    public boolean isKingcorner(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getKingcornerCells());
    }

    /**
     * The union of the queen and king corner cells.
     */
    public Set<String> getRailwayLinesCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.topRow.get(0));
        cells.add(this.middleRow.get(0));
        cells.add(this.bottomRow.get(0));
        cells.add(this.topRow.get(4));
        cells.add(this.middleRow.get(4));
        cells.add(this.bottomRow.get(4));

        return cells;
    }

    public boolean isRailwaylines(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getRailwayLinesCells());
    }

    public boolean isTic(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getTicCells());
    }

    /**
     * Grid cells forming three shapes: top columns 0 to 2 with column 1 below, all of column 4,
     * and top and bottom columns 6 to 8 joined by the middle cell of column 6.
     */
    public Set<String> getTicCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.numbers.get(0));
        cells.add(this.numbers.get(1));
        cells.add(this.numbers.get(2));
        cells.add(this.numbers.get(10));
        cells.add(this.numbers.get(19));
        cells.add(this.numbers.get(4));
        cells.add(this.numbers.get(13));
        cells.add(this.numbers.get(22));
        cells.add(this.numbers.get(6));
        cells.add(this.numbers.get(7));
        cells.add(this.numbers.get(8));
        cells.add(this.numbers.get(15));
        cells.add(this.numbers.get(24));
        cells.add(this.numbers.get(25));
        cells.add(this.numbers.get(26));

        cells.remove("0");

        return cells;
    }

    public boolean isHit(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getHitCells());
    }

    /**
     * Grid cells: columns 0 and 2 in full joined by the middle cell of column 1, all of column 4,
     * and top columns 6 to 8 with column 7 below.
     */
    public Set<String> getHitCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.numbers.get(0));
        cells.add(this.numbers.get(9));
        cells.add(this.numbers.get(18));
        cells.add(this.numbers.get(10));
        cells.add(this.numbers.get(2));
        cells.add(this.numbers.get(11));
        cells.add(this.numbers.get(20));
        cells.add(this.numbers.get(4));
        cells.add(this.numbers.get(13));
        cells.add(this.numbers.get(22));
        cells.add(this.numbers.get(6));
        cells.add(this.numbers.get(7));
        cells.add(this.numbers.get(8));
        cells.add(this.numbers.get(16));
        cells.add(this.numbers.get(25));

        cells.remove("0");

        return cells;
    }

    public boolean isLid(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getLidCells());
    }

    /**
     * Grid cells: column 0 in full with bottom columns 1 and 2, all of column 4, and top and
     * bottom columns 6 to 8 with the middle cells of columns 6 and 8.
     */
    public Set<String> getLidCells() {
        HashSet<String> cells = new HashSet<>();

        cells.add(this.numbers.get(0));
        cells.add(this.numbers.get(9));
        cells.add(this.numbers.get(18));
        cells.add(this.numbers.get(19));
        cells.add(this.numbers.get(20));
        cells.add(this.numbers.get(4));
        cells.add(this.numbers.get(13));
        cells.add(this.numbers.get(22));
        cells.add(this.numbers.get(6));
        cells.add(this.numbers.get(7));
        cells.add(this.numbers.get(8));
        cells.add(this.numbers.get(15));
        cells.add(this.numbers.get(17));
        cells.add(this.numbers.get(24));
        cells.add(this.numbers.get(25));
        cells.add(this.numbers.get(26));

        cells.remove("0");

        return cells;
    }

    public boolean isCid(Set<String> pickedNumbers) {
        return pickedNumbers.containsAll(this.getCidCells());
    }

    public Set<String> getCidCells() {
        // Starts from every cell value and removes the values found at the nine excluded cells,
        // which lie in columns 1, 2, 3, 5 and 7. Removal is by value, so a value repeated
        // elsewhere would also leave the set; "0" is removed last because any of these cells may
        // be empty.
        HashSet<String> newCells = new HashSet<>(this.numbers);
        newCells.remove(this.numbers.get(3));
        newCells.remove(this.numbers.get(5));
        newCells.remove(this.numbers.get(10));
        newCells.remove(this.numbers.get(11));
        newCells.remove(this.numbers.get(12));
        newCells.remove(this.numbers.get(14));
        newCells.remove(this.numbers.get(16));
        newCells.remove(this.numbers.get(21));
        newCells.remove(this.numbers.get(23));
        newCells.remove("0");

        return newCells;
    }

    /**
     * The payload is the 27 cells joined by commas, then '#' and the name, Base64-encoded as one
     * string; decodeTicket reverses it. Unnamed tickets give null.
     */
    public String getEncodedData() {
        // Example: cells 5,0,...,90 with the name "Table 4" give the string "5,0,...,90#Table 4"
        // before encoding.
        String numbersData = String.join(",", numbers);

        if (this.hasTicketName()) {
            return factory.encodeBase64(numbersData + "#" + ticketName);
        }

        return null;
    }

    /**
     * Appends the payload to baseUrl unchanged; null whenever getEncodedData is null, which means
     * whenever the ticket has no name.
     */
    public String getTicketUrl() {
        String encodedData = getEncodedData();
        if (encodedData != null) {
            return baseUrl + encodedData;
        }

        return null;
    }

    // every non-empty cell becomes (index * 100 + 1000 + number) in hex
    public String getHexData() {
        // Example: cell 0 holding 5 gives 1005, hex "3ed"; cell 26 holding 90 gives 3690, hex
        // "e6a". Every value lies between 1001 and 3690, so each entry is exactly three hex digits
        // with no separator, which createTicketFromHex depends on.
        String hexString = "";
        int index = 0;

        for (String numberStr : numbers) {
            int number = Integer.parseInt(numberStr);

            // Empty cells are skipped but index still advances, so a generated ticket yields 15
            // entries and 45 characters.
            if (number != 0) {
                String hex = Integer.toHexString(index * 100 + 1000 + number);
                hexString += hex;
            }
            index++;
        }

        return hexString;
    }

    public void setEnabled(boolean isEnabled) {}

    /**
     * Only clears the completed latch; the cells, the name and the derived sets stay as they are.
     */
    public void reset() {
        this.completed = false;
    }

    /**
     * Only null and the empty string count as blank, so whitespace counts as content.
     */
    public boolean isBlank(String string) {
        return string == null || string.isEmpty();
    }
}
