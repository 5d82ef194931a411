/*
 * Holds a named set of tambola tickets together with a per-column pool of numbers still free, and
 * turns that set into a shareable link, message and QR image. addTicket, removeLastTicket and
 * clearTickets each rebuild the pool from the current ticket list, so the pool matches the list
 * after every change made through them. encodeTickets joins the version, every ticket's hex data
 * and the name with '#' and Base64-encodes the result; getUrl appends it to the d parameter, and
 * both buildShareMessage and generateQrCode start from getUrl. The nested Codec runs the reverse
 * path: it checks a link's host, reads q or d, and rebuilds a PaperlessTicket from the decoded
 * text.
 */
package com.valneto.tambolagenerator.Paperless;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valneto.tambolagenerator.AppGlobals;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class PaperlessTicket {
    /**
     * Codec's constructor is private, so the shared instance here is how callers reach encoding
     * and link parsing.
     */
    public static final Codec CODEC = new Codec();

    private static String domain = "tambola.example";

    private static String wwwDomain = "www.tambola.example";

    /**
     * Built once when the class initializes; the URL-escaped Base64 payload is appended straight
     * after "d=".
     */
    private static String baseUrl = "https://" + domain + "/tambolagenerator?d=";

    /**
     * decodeTickets compares this exactly against the first '#' part, so changing it makes links
     * carrying another numeric version decode to null.
     */
    private static final String version = "1";

    private String name;

    private ArrayList<Ticket> tickets;

    /**
     * One list per column, holding offsets still free in that column; the number is 10 * column +
     * offset, so offset 5 in column 3 stands for 35.
     */
    private ArrayList<ArrayList<Integer>> numberPool;

    private boolean checked;

    /**
     * Marked transient, so Java serialization skips it; generateQrCode returns a bitmap without
     * storing it here, and only setQrBitmap fills this field.
     */
    private transient Bitmap qrBitmap;
    private int position;

    /**
     * The list is copied, so later add or remove calls never change the caller's list. An empty
     * list only needs a fresh pool; otherwise the pool is rebuilt with the offsets these tickets
     * already use removed.
     */
    public PaperlessTicket(String name, List<Ticket> tickets) {
        this.numberPool = new ArrayList<>();
        this.name = name;
        this.tickets = new ArrayList<>(tickets);
        if (tickets.size() > 0) {
            updateNumberPool();
        } else {
            initNumberPool();
        }
    }

    public static final String getVersion() {
        return version;
    }

    public static final String getDomain() {
        return domain;
    }

    public static final String getWwwDomain() {
        return wwwDomain;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Bitmap getQrBitmap() {
        return this.qrBitmap;
    }

    /**
     * Returns the live list, so adding or removing through it skips the pool rebuild that the
     * ticket methods perform.
     */
    public final ArrayList<Ticket> getTickets() {
        return this.tickets;
    }

    /**
     * Name must be non-null; any non-empty string, including only spaces, counts as a name.
     */
    public final boolean hasName() {
        String value = this.name;
        boolean empty = true;
        if (value.length() != 0) {
            empty = false;
        }
        return !empty;
    }

    /**
     * Null whenever there is no name. Uri.encode escapes the '+', '/' and '=' that Base64 output
     * can contain so they survive as a query value.
     */
    public final String getUrl() {
        String encoded = encodeTickets();
        if (encoded != null) {
            return baseUrl + Uri.encode(encoded);
        }
        return null;
    }

    // Rebuilds the pool and removes, per column, the offset of every number already placed on a ticket.
    public final void updateNumberPool() {
        // The pool is rebuilt from scratch rather than patched, so offsets freed by a removed
        // ticket come back.
        initNumberPool();
        // Tickets hold 27 cells in three rows of nine, so cells i, i+9 and i+18 are the top,
        // middle and bottom of column i; "0" marks a blank cell.
        for (int i = 0; i <= 8; i++) {
            for (Ticket ticket : this.tickets) {
                String topCell = ticket.getNumbers().get(i);
                String middleCell = ticket.getNumbers().get(i + 9);
                String bottomCell = ticket.getNumbers().get(i + 18);
                if (!"0".equals(topCell)) {
                    // The number's offset in its column is removed. For example, 47 in column 4
                    // takes 7 out of pool 4, and 90 in column 8 takes 10 out of pool 8. A cell
                    // that is not numeric throws NumberFormatException.
                    int offset = Integer.parseInt(topCell) - 10 * i;
                    this.numberPool.get(i).remove(Integer.valueOf(offset));
                }
                if (!"0".equals(middleCell)) {
                    int offset = Integer.parseInt(middleCell) - 10 * i;
                    this.numberPool.get(i).remove(Integer.valueOf(offset));
                }
                if (!"0".equals(bottomCell)) {
                    int offset = Integer.parseInt(bottomCell) - 10 * i;
                    this.numberPool.get(i).remove(Integer.valueOf(offset));
                }
            }
        }
        // Debug output to standard out of the rebuilt pool.
        System.out.print("numbersData: " + this.numberPool);
    }

    public final void clearTickets() {
        this.tickets.clear();
        updateNumberPool();
    }

    /**
     * Returns null when there are no tickets or if anything throws; on success the pool is rebuilt
     * without the removed ticket's numbers.
     */
    public final Ticket removeLastTicket() {
        try {
            int lastIndex = this.tickets.size() - 1;
            if (lastIndex < 0) {
                return null;
            }
            Ticket ticket = this.tickets.remove(lastIndex);
            updateNumberPool();
            return ticket;
        } catch (Exception unused) {
            return null;
        }
    }

    public final void initNumberPool() {
        // Column 0 starts at offset 1 (numbers 1 to 9), columns 1 to 7 cover offsets 0 to 9 (for
        // example 70 to 79), and column 8 covers 0 to 10 (80 to 90), giving 90 numbers in all.
        this.numberPool = CollectionsKt.arrayListOf(CollectionsKt.arrayListOf(Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9)), CollectionsKt.arrayListOf(Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)));
    }

    public final String buildShareMessage() {
        String url = getUrl();
        if (url == null) {
            return null;
        }
        // Null when getUrl is null, that is, when the name is empty.
        return "Hello " + this.name + ",\n\nLet's play tambola game with 'Tambola Generator'. Here is your tambola tickets: " + url;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    // Encodes "version#ticketData#name" as Base64, or returns null when no name is set.
    public final String encodeTickets() {
        // With no tickets ticketData stays empty, giving "1##Ann" for the name Ann; with one
        // ticket whose hex is H it gives "1#H#Ann" before encoding.
        if (hasName()) {
            Iterator<Ticket> iterator = this.tickets.iterator();
            String ticketData = "";
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ticketData = ticketData + iterator.next().getHexData();
            }
            return CODEC.encodeBase64(version + "#" + ticketData + "#" + this.name);
        }
        return null;
    }

    public final void setQrBitmap(Bitmap bitmap) {
        this.qrBitmap = bitmap;
    }

    public final Bitmap generateQrCode() {
        Bitmap bitmap;
        try {
            String url = getUrl();
            System.out.print("tickets: name: " + this.name + " url: " + url);
            // Colors come from the app's current color constants, so the image follows the active
            // theme.
            int backgroundColor = AppGlobals.Companion.getColorConstants().getBackgroundColor();
            int foregroundColor = AppGlobals.Companion.getColorConstants().getForegroundColor();
            // Scanners read dark modules on a light ground, so a dark background swaps the two.
            if (AppGlobals.Companion.isDark(backgroundColor)) {
                backgroundColor = foregroundColor;
                foregroundColor = AppGlobals.Companion.getColorConstants().getBackgroundColor();
            }
            if (url != null) {
                QRCodeWriter writer = new QRCodeWriter();
                try {
                    // 512 by 512 is only requested; the bitmap takes its size from the returned
                    // matrix.
                    BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, 512, 512);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    // RGB_565 stores no alpha, which a two-color code does not need.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // A set module gets the foreground color, an unset one the background,
                            // after any swap above.
                            bitmap.setPixel(x, y, !bitMatrix.get(x, y) ? backgroundColor : foregroundColor);
                        }
                    }
                    return bitmap;
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
            // Reached when getUrl is null (no name) or the writer throws.
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public final Ticket addTicket(String ticketName) {
        // The factory draws from the current pool; the rebuild afterwards recomputes the pool from
        // all tickets, including the new one, so the next ticket avoids its numbers.
        Ticket ticket = Ticket.factory.createTicketWithNumbers(ticketName, this.numberPool);
        this.tickets.add(ticket);
        updateNumberPool();
        return ticket;
    }

    public final void reset() {
        // Resets each ticket in place; the pool and the ticket list are left as they are.
        for (Ticket ticket : this.tickets) {
            ticket.reset();
        }
    }

    public static final class Codec {

        /**
         * java.util.Base64 exists from API 26 (O); older devices use android.util.Base64, and both
         * read the standard alphabet. The bytes are read as UTF-8, matching encodeBase64.
         */
        public final String decodeBase64(String encoded) {
            byte[] bytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bytes = Base64.getDecoder().decode(encoded);
            } else {
                bytes = android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
            }
            return new String(bytes, Charset.forName("UTF-8"));
        }

        /**
         * Both branches write the standard alphabet with padding and no line breaks, so the output
         * is the same on any API level.
         */
        public final String encodeBase64(String data) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Base64.getEncoder().encodeToString(data.getBytes(Charset.forName("UTF-8")));
            }
            return android.util.Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
        }

        public final PaperlessTicket decodeTickets(String encodedData) {
            try {
                // Splits on every '#', so a name containing '#' is cut into further parts and only
                // the third part is read as the name.
                List<String> parts = StringsKt.split(decodeBase64(encodedData), new String[]{"#"}, false, 0);
                if (parts.size() > 0) {
                    String versionPart = parts.get(0);
                    if (versionPart.equals(version)) {
                        // Version, ticket data and name are all required; fewer parts means the
                        // payload is not usable.
                        if (parts.size() < 3) {
                            return null;
                        }
                        String ticketData = parts.get(1);
                        ArrayList<Ticket> tickets = new ArrayList<>();
                        // Each ticket takes exactly 45 characters: 90 characters yield two
                        // tickets, while 50 or 0 characters give null.
                        if (ticketData.length() % 45 == 0 && ticketData.length() > 0) {
                            Iterator<String> chunks = StringsKt.chunked(ticketData, 45).iterator();
                            int index = 1;
                            while (true) {
                                if (!chunks.hasNext()) {
                                    break;
                                }
                                // One bad chunk discards the whole set instead of returning the
                                // tickets decoded so far.
                                Ticket fromEncoded = Ticket.factory.createTicketFromHex(chunks.next());
                                if (fromEncoded != null) {
                                    // Decoded tickets are renamed T1, T2 and onward in payload
                                    // order.
                                    fromEncoded.setTicketName("T" + index);
                                    tickets.add(fromEncoded);
                                    index++;
                                } else {
                                    return null;
                                }
                            }
                            String name = parts.get(2);
                            return new PaperlessTicket(name, tickets);
                        } else {
                            return null;
                        }
                    } else {
                        // A non-numeric version makes parseInt throw, which is logged below.
                        Integer.parseInt(versionPart);
                        Integer.parseInt(PaperlessTicket.getVersion());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.print("exception: encodedData: " + encodedData);
            }
            // Reached for a numeric but different version, for empty decoded text, and after any
            // caught exception.
            return null;
        }

        public final PaperlessTicket fromPath(String url) {
            return fromUri(Uri.parse(url));
        }

        // Accepts a single ticket from "q", otherwise decodes the ticket set from "d".
        public final PaperlessTicket fromUri(Uri uri) {
            // Links with no host match or no query string at all are rejected before any parameter
            // is read.
            String query = uri.getQuery();
            if (!isTrustedHost(uri) || query == null) {
                return null;
            }
            String data = uri.getQueryParameter("q");
            if (data != null) {
                // If q is present but does not decode, the code goes on to try d.
                Ticket ticket = Ticket.factory.decodeTicket(data);
                if (ticket != null) {
                    return new PaperlessTicket(ticket.getTicketName(), CollectionsKt.listOf(ticket));
                }
            }
            String encodedData = uri.getQueryParameter("d");
            // A missing d makes decoding throw inside decodeTickets, which catches it and returns
            // null.
            return decodeTickets(encodedData);
        }

        private Codec() {
        }

        public final String getDomain() {
            return PaperlessTicket.getDomain();
        }

        public final String getWwwDomain() {
            return PaperlessTicket.getWwwDomain();
        }

        /**
         * Compares case-insensitively with both the bare and the www host; a null host matches
         * neither and yields false.
         */
        public final boolean isTrustedHost(Uri uri) {
            String host = uri.getHost();
            return StringsKt.equals(host, getDomain(), false) || StringsKt.equals(uri.getHost(), getWwwDomain(), false);
        }
    }
}
