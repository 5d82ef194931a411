package com.valneto.tambolagenerator.Patterns;

import com.valneto.tambolagenerator.Core.Logger;
import com.valneto.tambolagenerator.Paperless.PaperlessTicket;
import com.valneto.tambolagenerator.Paperless.Ticket;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks which patterns the players' tickets complete as values are picked. Every pattern but
 * Fullhouse is awarded once and then dropped; Fullhouse stays so more players can win it, numbered
 * 1st, 2nd and so on.
 */
public final class PatternTracker {
    private List<PaperlessTicket> players;
    private boolean finished;
    private ArrayList<Pattern> remainingPatterns;
    private ArrayList<Pattern> achievedPatterns = new ArrayList<>();
    private int fullHouseCount;
    private ArrayList<PatternResult> results = new ArrayList<>();


    public PatternTracker(List<PaperlessTicket> list, List<? extends Pattern> list2) {
        Intrinsics.checkParameterIsNotNull(list, "players");
        Intrinsics.checkParameterIsNotNull(list2, "patterns");
        this.players = list;
        this.remainingPatterns = new ArrayList<>(list2);
    }

    /**
     * Clears all progress and reloads the pattern list; players and finished are left as they are.
     */
    private final void reset(List<? extends Pattern> list) {
        this.remainingPatterns.clear();
        this.achievedPatterns.clear();
        this.results.clear();
        this.fullHouseCount = 0;
        this.remainingPatterns.addAll(list);
    }

    public final boolean getFinished() {
        return this.finished;
    }

    public final void setPlayers(List<PaperlessTicket>list) {
        Intrinsics.checkParameterIsNotNull(list, "players");
        this.players = list;
    }

    public final void setFinished(boolean z) {
        this.finished = z;
    }

    public final List<PatternResult> getResults() {
        return this.results;
    }

    public final List<PatternResult> checkPatterns(List<? extends Pattern> list, List<String> list2) {
        Intrinsics.checkParameterIsNotNull(list, "newPatterns");
        Intrinsics.checkParameterIsNotNull(list2, "pickedValues");
        // Starts from scratch, so the results depend only on the patterns and values given here,
        // not on earlier calls.
        reset(list);

        // replay the picked values one by one so results keep their order
        ArrayList arrayList=new ArrayList<String>();
        Iterator<String> it = list2.iterator();
        while (it.hasNext()) {
            arrayList.add((String) it.next());
            // Each prefix is checked in turn, e.g. picks a, b, c check {a}, then {a, b}, then {a,
            // b, c}, so a pattern is credited at the pick that first completes it.
            findPatterns(arrayList);
        }

        return this.results;
    }

    public final void logResults() {

        Logger.debug("WP: ","-------------------------");
        for (PatternResult patternResult : this.results) {
            patternResult.logSummary();
        }
    }


    /**
     * Checks each remaining pattern against the picked values and appends hits to results; returns
     * only this call's hits, and several patterns can be won on one pick.
     */
    public final List<PatternResult> findPatterns(List<String> list) {
        HashMap<PaperlessTicket,ArrayList<Ticket>> hashMap;
        List<PaperlessTicket> list2;
        Intrinsics.checkParameterIsNotNull(list, "pickedValues");
        int i = this.fullHouseCount;
        ArrayList arrayList=new ArrayList<Pattern>(this.remainingPatterns);
        HashSet set = new HashSet(list);
        ArrayList arrayList2=new ArrayList<PatternResult>();
        Iterator it = arrayList.iterator();
        while (it.hasNext())
        {
            Pattern pattern2 = (Pattern) it.next();
            hashMap = new HashMap<>();

            if (pattern2 == Pattern.Fullhouse) {
                // players who already won a full house are left out
                Iterable<PatternResult> allResults = this.results;
                ArrayList arrayList3=new ArrayList<PatternResult>();
                for (PatternResult patternResult : allResults) {
                    if (patternResult.getPattern() == Pattern.Fullhouse) {
                        arrayList3.add(patternResult);
                    }
                }
                ArrayList<PaperlessTicket>arrayList4=new ArrayList<PaperlessTicket>();
                    arrayList4.addAll(this.players);
                Iterable<PatternResult> iterable = arrayList3;
                ArrayList arrayList5=new ArrayList<>();
                Iterator<PatternResult> it2 = iterable.iterator();

                while (it2.hasNext()){

                        Iterator winners = it2.next().getPlayerTickets().keySet().iterator();
                    while (winners.hasNext()){
                        arrayList5.add(winners.next());
                    }

                }
                Iterator it3 = arrayList5.iterator();
                while (it3.hasNext()) {
                    PaperlessTicket paperlessTicket = (PaperlessTicket) it3.next();
                    if (arrayList4.contains(paperlessTicket)) {
                        arrayList4.remove(paperlessTicket);
                    }
                }
                list2 = arrayList4;
                arrayList4.size();
            } else {
                list2 = this.players;
            }

            // A player counts once if any ticket matches, and all of its matching tickets are
            // kept, so one player can win with several tickets at once.
            for (PaperlessTicket paperlessTicket2 : list2) {
                ArrayList arrayList6 = new ArrayList();
                Iterable<Ticket> iterable3 = paperlessTicket2.getTickets();

                Iterator<Ticket> it5 = iterable3.iterator();
                while (it5.hasNext()) {
                    Ticket ticket = it5.next();

                    Intrinsics.checkExpressionValueIsNotNull((Object) pattern2, "pattern");
                    if (ticket.matchesPattern(pattern2, set)) {
                        arrayList6.add(ticket);
                    }
                }
                if (arrayList6.size() > 0) {
                    hashMap.put(paperlessTicket2, arrayList6);
                }
            }
            // A pattern that no player matched gives no result and stays in remainingPatterns.
            if (hashMap.size() > 0) {
                Intrinsics.checkExpressionValueIsNotNull((Object) pattern2, "pattern");
                PatternResult patternResult2 = new PatternResult(pattern2, hashMap);
                this.achievedPatterns.add(pattern2);
                if (pattern2 != Pattern.Fullhouse) {
                    this.remainingPatterns.remove(pattern2);
                } else {
                    i++;
                    this.fullHouseCount = i;
                    // The order must be set before buildSummary, which uses it as the name prefix,
                    // e.g. the second Fullhouse gets "2nd ".
                    patternResult2.setFullHouseOrder(i);
                }
                patternResult2.buildSummary();
                arrayList2.add(patternResult2);
            }
        }
        // Results are added only after the loop, so the Fullhouse exclusion above sees winners
        // from earlier calls only.
        this.results.addAll(arrayList2);
        logResults();
        return arrayList2;
    }
}
