/*
 * Works out which winning patterns the players' tickets have reached as numbers are called, and
 * records each as a PatternResult in the order it first happened. checkPatterns resets the state
 * and replays the called numbers one prefix at a time through findPatterns, which tests every open
 * pattern against every eligible ticket. A pattern other than a full house closes after its first
 * win. A full house stays open and is awarded again to players who have not yet won one, with each
 * award numbered in turn.
 */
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

public final class PatternTracker {
    private List<PaperlessTicket> players;
    private boolean finished;
    /**
     * Holds the patterns still open. A full house is never removed from it; other patterns leave
     * it once won.
     */
    private ArrayList<Pattern> remainingPatterns;
    private ArrayList<Pattern> achievedPatterns = new ArrayList<>();
    /**
     * Counts the full houses awarded so far; the next one gets this value plus one as its order.
     */
    private int fullHouseCount;
    private ArrayList<PatternResult> results = new ArrayList<>();


    public PatternTracker(List<PaperlessTicket> players, List<? extends Pattern> patterns) {
        Intrinsics.checkParameterIsNotNull(players, "players");
        Intrinsics.checkParameterIsNotNull(patterns, "patterns");
        this.players = players;
        this.remainingPatterns = new ArrayList<>(patterns);
    }

    private final void reset(List<? extends Pattern> patterns) {
        this.remainingPatterns.clear();
        this.achievedPatterns.clear();
        this.results.clear();
        this.fullHouseCount = 0;
        this.remainingPatterns.addAll(patterns);
    }

    public final boolean getFinished() {
        return this.finished;
    }

    /**
     * Only affects later findPatterns calls; results already recorded keep the players they were
     * built with.
     */
    public final void setPlayers(List<PaperlessTicket> players) {
        Intrinsics.checkParameterIsNotNull(players, "players");
        this.players = players;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final List<PatternResult> getResults() {
        return this.results;
    }

    public final List<PatternResult> checkPatterns(List<? extends Pattern> newPatterns, List<String> pickedValues) {
        Intrinsics.checkParameterIsNotNull(newPatterns, "newPatterns");
        Intrinsics.checkParameterIsNotNull(pickedValues, "pickedValues");
        // State from any earlier call is cleared first, so calling again with the full called list
        // rebuilds the results from scratch.
        reset(newPatterns);

        // replay the picked values one by one so results keep their order
        ArrayList<String> pickedSoFar = new ArrayList<>();
        // For picks 5, 12, 40 this runs findPatterns on [5], then [5, 12], then [5, 12, 40]. Each
        // pattern is credited at the first pick that completes it, and players completing it on
        // the same pick share one result.
        Iterator<String> it = pickedValues.iterator();
        while (it.hasNext()) {
            pickedSoFar.add(it.next());
            findPatterns(pickedSoFar);
        }

        // Returns the tracker's own results list, which later calls clear and refill.
        return this.results;
    }

    public final void logResults() {

        Logger.debug("WP: ","-------------------------");
        for (PatternResult patternResult : this.results) {
            patternResult.logSummary();
        }
    }


    public final List<PatternResult> findPatterns(List<String> pickedValues) {
        HashMap<PaperlessTicket,ArrayList<Ticket>> playerTickets;
        List<PaperlessTicket> eligiblePlayers;
        Intrinsics.checkParameterIsNotNull(pickedValues, "pickedValues");
        int fullHouseOrder = this.fullHouseCount;
        // Iterates over a copy because won patterns are removed from remainingPatterns inside the
        // loop, which would break iteration over the original list.
        ArrayList patternsToCheck=new ArrayList<Pattern>(this.remainingPatterns);
        // The set form of the picks is handed to matchesPattern for every ticket.
        HashSet<String> pickedSet = new HashSet<>(pickedValues);
        ArrayList newResults=new ArrayList<PatternResult>();
        Iterator it = patternsToCheck.iterator();
        while (it.hasNext())
        {
            Pattern pattern = (Pattern) it.next();
            playerTickets = new HashMap<>();

            if (pattern == Pattern.Fullhouse) {
                // players who already won a full house are left out
                ArrayList fullHouseResults=new ArrayList<PatternResult>();
                // Earlier full house winners come from the results recorded before this call.
                for (PatternResult patternResult : this.results) {
                    if (patternResult.getPattern() == Pattern.Fullhouse) {
                        fullHouseResults.add(patternResult);
                    }
                }
                ArrayList<PaperlessTicket>remainingPlayers=new ArrayList<PaperlessTicket>();
                    remainingPlayers.addAll(this.players);
                ArrayList fullHouseWinners=new ArrayList<>();
                Iterator<PatternResult> it2 = fullHouseResults.iterator();

                while (it2.hasNext()){

                        Iterator winners = it2.next().getPlayerTickets().keySet().iterator();
                    while (winners.hasNext()){
                        fullHouseWinners.add(winners.next());
                    }

                }
                Iterator it3 = fullHouseWinners.iterator();
                while (it3.hasNext()) {
                    PaperlessTicket paperlessTicket = (PaperlessTicket) it3.next();
                    if (remainingPlayers.contains(paperlessTicket)) {
                        remainingPlayers.remove(paperlessTicket);
                    }
                }
                eligiblePlayers = remainingPlayers;
            } else {
                eligiblePlayers = this.players;
            }

            for (PaperlessTicket player : eligiblePlayers) {
                ArrayList matchingTickets = new ArrayList();
                Iterator<Ticket> it5 = player.getTickets().iterator();
                while (it5.hasNext()) {
                    Ticket ticket = it5.next();

                    if (ticket.matchesPattern(pattern, pickedSet)) {
                        matchingTickets.add(ticket);
                    }
                }
                // Players with no matching ticket are left out of the map, so an empty map means
                // nobody reached the pattern on this pick.
                if (matchingTickets.size() > 0) {
                    playerTickets.put(player, matchingTickets);
                }
            }
            if (playerTickets.size() > 0) {
                PatternResult result = new PatternResult(pattern, playerTickets);
                this.achievedPatterns.add(pattern);
                if (pattern != Pattern.Fullhouse) {
                    this.remainingPatterns.remove(pattern);
                } else {
                    // With one full house already awarded, fullHouseCount is 1, so this result
                    // gets order 2 and its name starts with "2nd ".
                    fullHouseOrder++;
                    this.fullHouseCount = fullHouseOrder;
                    result.setFullHouseOrder(fullHouseOrder);
                }
                result.buildSummary();
                newResults.add(result);
            }
        }
        // New results are appended only after every pattern is checked, and only the ones found on
        // this pick are returned.
        this.results.addAll(newResults);
        logResults();
        return newResults;
    }
}
