package com.valneto.tambolagenerator.Paperless.PlayerTickets;

import options.OptionType;

/**
 * Ordinal-to-case tables for switches over the join failure reason and the option type.
 */
public final class PlayerTicketsSwitchMap {
  /**
   * Both join failure reasons get their own case, numbered from 1.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[PlayerTicketsActivity.JoinError.Reason.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[PlayerTicketsActivity.JoinError.Reason.GameAlreadyStarted.ordinal()] = 1;
    $EnumSwitchMapping$0[PlayerTicketsActivity.JoinError.Reason.DifferentPlayerMode.ordinal()] = 2;
    // Only WinningPattern gets a case; every other option type stays 0 and takes the switch
    // default.
    $EnumSwitchMapping$1 = new int[OptionType.values().length];
    $EnumSwitchMapping$1[OptionType.WinningPattern.ordinal()] = 1;
  }
}
