/*
 * Tests ticket generation against the layout rules and tests the player codec. A player must
 * survive encoding to a string, a link, a Uri and a QR image, and damaged or foreign input must
 * decode to null. The QR bitmap is read back with ZXing from its raw pixels, and native graphics
 * mode is what gives that bitmap real drawn pixels. newPlayer is package-private and also builds
 * the fixtures for PlayerTicketViewTest.
 */
package com.valneto.tambolagenerator.Paperless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketTest {

    /**
     * The player starts with no tickets and gets T1 to T3 through addTicket. The uniqueness test
     * shows that tickets added this way never repeat a number within one player.
     */
    static PaperlessTicket newPlayer(String name) {
        PaperlessTicket player = new PaperlessTicket(name, new ArrayList<>());
        for (int i = 1; i <= 3; i++) {
            player.addTicket("T" + i);
        }
        return player;
    }

    private static void assertValidTicket(Ticket ticket) {
        List<String> cells = ticket.getNumbers();
        // A valid ticket has 27 cells and 15 numbers, five in each of its three rows.
        assertEquals(27, cells.size());
        assertEquals(15, ticket.getAllNumbers().size());
        for (int row = 0; row < 3; row++) {
            int filled = 0;
            for (int col = 0; col < 9; col++) {
                if (!"0".equals(cells.get(row * 9 + col))) filled++;
            }
            assertEquals("numbers in row " + row + " of " + cells, 5, filled);
        }
        for (int col = 0; col < 9; col++) {
            // Each column has its own range. Column 0 holds 1 to 9, column 8 holds 80 to 90, and
            // any other column c holds c*10 to c*10+9, so column 3 holds 30 to 39. last makes sure
            // numbers rise down a column and that no column is left empty.
            int low = col == 0 ? 1 : col * 10, high = col == 8 ? 90 : col * 10 + 9, last = 0;
            for (int row = 0; row < 3; row++) {
                int n = Integer.parseInt(cells.get(row * 9 + col));
                if (n == 0) continue;
                assertTrue(n + " in column " + col + " of " + cells, n >= low && n <= high);
                assertTrue("column " + col + " sorted in " + cells, n > last);
                last = n;
            }
            assertTrue("column " + col + " empty in " + cells, last > 0);
        }
    }

    private static List<List<String>> numbersOf(PaperlessTicket player) {
        List<List<String>> all = new ArrayList<>();
        // The cells are copied into plain lists so that players compare by their values, whatever
        // list type Ticket returns.
        for (Ticket t : player.getTickets()) all.add(new ArrayList<>(t.getNumbers()));
        return all;
    }

    private static void assertSamePlayer(PaperlessTicket expected, PaperlessTicket actual) {
        assertNotNull(actual);
        assertEquals(expected.getName(), actual.getName());
        assertEquals(numbersOf(expected), numbersOf(actual));
    }

    @Test
    public void generatedTicketsFollowTheRulesAndPlayersNeverShareNumbers() {
        // Tickets are random, so each rule is checked over 300 generated tickets and 300 generated
        // players.
        for (int i = 0; i < 300; i++) {
            assertValidTicket(Ticket.factory.createTicket("Solo"));
        }
        for (int i = 0; i < 300; i++) {
            PaperlessTicket player = newPlayer("P");
            Set<String> seen = new HashSet<>();
            for (Ticket ticket : player.getTickets()) {
                assertValidTicket(ticket);
                for (String n : ticket.getAllNumbers()) {
                    // Set.add returns false for a number it already holds, so any number repeated
                    // across one player's tickets fails with that player's cells in the message.
                    assertTrue(n + " shared in " + numbersOf(player), seen.add(n));
                }
            }
        }
    }

    @Test
    public void playerRoundTripsThroughStringLinkAndQrCode() throws Exception {
        for (int i = 0; i < 10; i++) {
            PaperlessTicket player = newPlayer("Asha Rao " + i);
            // Every round is decoded three ways: from the encoded string, from the link text, and
            // from the link parsed as a Uri.
            assertSamePlayer(player, PaperlessTicket.CODEC.decodeTickets(player.encodeTickets()));
            assertSamePlayer(player, PaperlessTicket.CODEC.fromPath(player.getUrl()));
            assertSamePlayer(player, PaperlessTicket.CODEC.fromUri(Uri.parse(player.getUrl())));
        }

        PaperlessTicket player = newPlayer("Ravi");
        Bitmap qr = player.generateQrCode();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The text in the QR code is the link itself, so fromPath must accept it.
        assertSamePlayer(player, PaperlessTicket.CODEC.fromPath(text));
    }

    @Test
    public void untrustedHostsAndDamagedPayloadsGiveNull() {
        PaperlessTicket player = newPlayer("Asha");
        String url = player.getUrl();
        String data = player.encodeTickets();
        // The base64 layer is removed so the payload can be altered. Its fields are split on '#',
        // and field 1 holds the hex cell data.
        String payload = PaperlessTicket.CODEC.decodeBase64(data);
        String hex = payload.split("#")[1];
        // A link whose host differs, or whose host only begins with the domain, or that carries no
        // data, must all give null.
        String host = "//" + PaperlessTicket.getDomain() + "/";

        assertNull(PaperlessTicket.CODEC.fromPath(url.replace(host, "//evil.example/")));
        assertNull(PaperlessTicket.CODEC.fromPath(url.replace(host, "//" + PaperlessTicket.getDomain() + ".evil.com/")));
        assertNull(PaperlessTicket.CODEC.fromPath("https:" + host + "tambolagenerator"));

        // Damaged payloads: text that is not base64, base64 cut short, hex one character short,
        // and leading hex characters replaced with non-hex letters.
        assertNull(PaperlessTicket.CODEC.decodeTickets("%%not base64%%"));
        assertNull(PaperlessTicket.CODEC.decodeTickets(data.substring(0, 40)));
        assertNull(PaperlessTicket.CODEC.decodeTickets(PaperlessTicket.CODEC.encodeBase64(
                payload.replace(hex, hex.substring(0, hex.length() - 1)))));
        assertNull(PaperlessTicket.CODEC.decodeTickets(PaperlessTicket.CODEC.encodeBase64(
                payload.replace(hex, "zz" + hex.substring(2)))));
        // the first cell written twice: fourteen cells left
        assertNull(PaperlessTicket.CODEC.decodeTickets(PaperlessTicket.CODEC.encodeBase64(
                payload.replace(hex, hex.substring(0, 3) + hex.substring(0, 3) + hex.substring(6)))));
        // A changed leading field, with the same hex data, also gives null, and so does an empty
        // hex field.
        assertNull(PaperlessTicket.CODEC.decodeTickets(PaperlessTicket.CODEC.encodeBase64("2#" + hex + "#Asha")));
        assertNull(PaperlessTicket.CODEC.decodeTickets(PaperlessTicket.CODEC.encodeBase64("1##Asha")));
    }
}
