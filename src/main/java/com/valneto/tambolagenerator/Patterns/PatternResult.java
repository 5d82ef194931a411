package com.valneto.tambolagenerator.Patterns;

import com.valneto.tambolagenerator.Core.Logger;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * One awarded pattern, mapping each winning player to the tickets that matched it.
 */
public final class PatternResult {

    private final Pattern pattern;
    private String summary;
    private final HashMap<PaperlessTicket, ArrayList<Ticket>> playerTickets;
    private String name;
    private int fullHouseOrder;

    public PatternResult(Pattern pattern, HashMap<PaperlessTicket, ArrayList<Ticket>> hashMap) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        Intrinsics.checkParameterIsNotNull(hashMap, "dctPlayers");
        this.pattern = pattern;
        this.playerTickets = hashMap;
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
        // For Fullhouse, setFullHouseOrder must run first, or order 0 gives the prefix "0th ".
        if (this.pattern == Pattern.Fullhouse) {
            this.name = ordinalSuffix(this.fullHouseOrder)+this.pattern.getName();
        } else {

            this.name = this.pattern.getName();
        }
        int size = this.playerTickets.size();
        ArrayList arrayList = new ArrayList();
        for (PaperlessTicket paperlessTicket : this.playerTickets.keySet()) {
            ArrayList<Ticket> arrayList2 = (ArrayList<Ticket>)this.playerTickets.get(paperlessTicket);
            if (arrayList2 != null) {
                // A player with a single ticket is named alone; otherwise the winning ticket names
                // follow in brackets, e.g. "P1(T1|T3)".
                if (paperlessTicket.getTickets().size() == 1) {
                    arrayList.add(paperlessTicket.getName());
                } else {
                    Iterable tickets = arrayList2;
                    Collection ticketNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(tickets, 10));
                    for (Object item : tickets) {
                        ticketNames.add(((Ticket) item).getTicketName());
                    }

                    arrayList.add(paperlessTicket.getName()+"("+CollectionsKt.joinToString(ticketNames, "|", "", "", -1, "...", null)+")");
                }
            }
        }
        if (size == 1) {
            this.summary = (String) arrayList.get(0);
        } else if (size != 1) {
            ArrayList firstPlayers = new ArrayList(arrayList);
            firstPlayers.remove(size - 1);
            this.summary = CollectionsKt.joinToString(firstPlayers, ", ", "", "", -1, "...", null) + " and " + ((String) arrayList.get(size - 1));
        } else {
            this.summary = CollectionsKt.joinToString(arrayList, " and ", "", "", -1, "...", null);
        }
    }

    /**
     * Gives an ordinal with a trailing space, e.g. 1 gives "1st ", 22 gives "22nd " and 23 gives
     * "23rd "; 4 to 20 always take "th", as in 12 giving "12th ".
     */
    private final String ordinalSuffix(int i) {
        int i2 = i % 10;
        if (4 <= i && 20 >= i) {
            return i+"th ";
        }
        if(i2==1) return i + "st ";
        if(i2==2) return i + "nd ";
        if(i2==3) return i + "rd ";
        return i + "th ";
    }

    public final void setFullHouseOrder(int i) {
        this.fullHouseOrder = i;
    }
}
