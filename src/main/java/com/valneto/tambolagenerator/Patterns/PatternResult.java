/*
 * Holds one achieved pattern and the players whose tickets matched it, and turns them into a
 * display name and a readable winner line. The tracker creates it with the winning map, sets the
 * full-house order when needed and then calls buildSummary. Name and summary stay empty strings
 * until that call.
 */
package com.valneto.tambolagenerator.Patterns;

import com.valneto.tambolagenerator.Core.Logger;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class PatternResult {

    private final Pattern pattern;
    private String summary;
    /**
     * Maps each winning player only to those of their tickets that matched the pattern, not to all
     * their tickets.
     */
    private final HashMap<PaperlessTicket, ArrayList<Ticket>> playerTickets;
    private String name;
    /**
     * Stays zero until setFullHouseOrder is called, so it must be set before buildSummary to give
     * a full house its proper name.
     */
    private int fullHouseOrder;

    public PatternResult(Pattern pattern, HashMap<PaperlessTicket, ArrayList<Ticket>> playerTickets) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        Intrinsics.checkParameterIsNotNull(playerTickets, "dctPlayers");
        this.pattern = pattern;
        this.playerTickets = playerTickets;
        this.summary = "";
        this.name = "";
    }

    public final HashMap<PaperlessTicket, ArrayList<Ticket>> getPlayerTickets() {
        return this.playerTickets;
    }

    public final Pattern getPattern() {
        return this.pattern;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getName() {
        return this.name;
    }

    public final void logSummary() {
        Logger.debug("WP:",this.name+": "+this.summary);
    }

    // builds the display name and the list of winners
    public final void buildSummary() {
        // Only a full house carries an ordinal prefix: with order 2 the name becomes "2nd "
        // followed by the pattern name.
        if (this.pattern == Pattern.Fullhouse) {
            this.name = ordinal(this.fullHouseOrder)+this.pattern.getName();
        } else {

            this.name = this.pattern.getName();
        }
        int playerCount = this.playerTickets.size();
        ArrayList<String> winnerNames = new ArrayList<>();
        // Iteration follows HashMap order, so winners are listed in no fixed order relative to the
        // player list.
        for (PaperlessTicket paperlessTicket : this.playerTickets.keySet()) {
            ArrayList<Ticket> winningTickets = this.playerTickets.get(paperlessTicket);
            if (winningTickets != null) {
                // A player with a single ticket is named alone. Otherwise the winning ticket names
                // are appended, so P2 winning with T1 and T3 gives "P2(T1|T3)".
                if (paperlessTicket.getTickets().size() == 1) {
                    winnerNames.add(paperlessTicket.getName());
                } else {
                    Collection ticketNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(winningTickets, 10));
                    for (Ticket ticket : winningTickets) {
                        ticketNames.add(ticket.getTicketName());
                    }

                    winnerNames.add(paperlessTicket.getName()+"("+CollectionsKt.joinToString(ticketNames, "|", "", "", -1, "...", null)+")");
                }
            }
        }
        // One winner gives just that entry. Several are joined with commas and the last with " and
        // ", so [A, B, C] gives "A, B and C".
        if (playerCount == 1) {
            this.summary = winnerNames.get(0);
        } else if (playerCount != 1) {
            ArrayList firstPlayers = new ArrayList(winnerNames);
            firstPlayers.remove(playerCount - 1);
            this.summary = CollectionsKt.joinToString(firstPlayers, ", ", "", "", -1, "...", null) + " and " + (winnerNames.get(playerCount - 1));
        } else {
            this.summary = CollectionsKt.joinToString(winnerNames, " and ", "", "", -1, "...", null);
        }
    }

    private final String ordinal(int number) {
        // Numbers 4 to 20 take "th", which covers 11, 12 and 13. Other numbers use the last digit,
        // so 1 gives "1st", 3 gives "3rd" and 22 gives "22nd".
        int lastDigit = number % 10;
        if (4 <= number && 20 >= number) {
            return number+"th ";
        }
        if(lastDigit==1) return number + "st ";
        if(lastDigit==2) return number + "nd ";
        if(lastDigit==3) return number + "rd ";
        return number + "th ";
    }

    public final void setFullHouseOrder(int order) {
        this.fullHouseOrder = order;
    }
}
