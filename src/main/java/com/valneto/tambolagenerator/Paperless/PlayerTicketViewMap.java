/*
 * Builds the same kind of lookup table as PatternMap, for the four PlayerTicketView options: each
 * option's ordinal slot gets a case number from 1 to 4, filled once when the class initializes,
 * and any option without an entry reads 0.
 */
package com.valneto.tambolagenerator.Paperless;

// Maps PlayerTicketView.PlayerTicketOption ordinals to switch case numbers.
public final class PlayerTicketViewMap {
    /**
     * Sized from the option count, so every ordinal is a valid index; a switch reads the slot for
     * an option's ordinal, for example QRCode maps to case 4.
     */
    public static final int[] $SwitchMap$com$valneto$tambolagenerator$Paperless$PlayerTicketView$PlayerTicketOption = new int[PlayerTicketView.PlayerTicketOption.values().length];

    static {
        $SwitchMap$com$valneto$tambolagenerator$Paperless$PlayerTicketView$PlayerTicketOption[PlayerTicketView.PlayerTicketOption.Ticket.ordinal()] = 1;
        $SwitchMap$com$valneto$tambolagenerator$Paperless$PlayerTicketView$PlayerTicketOption[PlayerTicketView.PlayerTicketOption.Tickets.ordinal()] = 2;
        $SwitchMap$com$valneto$tambolagenerator$Paperless$PlayerTicketView$PlayerTicketOption[PlayerTicketView.PlayerTicketOption.Dividend.ordinal()] = 3;
        $SwitchMap$com$valneto$tambolagenerator$Paperless$PlayerTicketView$PlayerTicketOption[PlayerTicketView.PlayerTicketOption.QRCode.ordinal()] = 4;
    }
}
