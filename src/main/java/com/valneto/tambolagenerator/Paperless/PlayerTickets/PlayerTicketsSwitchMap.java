package com.valneto.tambolagenerator.Paperless.PlayerTickets;

import app.game.Screen;

/**
 * Ordinal-to-case tables for switches over the input error kind and the screen.
 */
public final class PlayerTicketsSwitchMap {
  /**
   * Both error kinds get their own case, numbered from 1.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[PlayerTicketsActivity.InData.ErrorKind.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[PlayerTicketsActivity.InData.ErrorKind.GameAlreadyStarted.ordinal()] = 1;
    $EnumSwitchMapping$0[PlayerTicketsActivity.InData.ErrorKind.DifferentPlayerMode.ordinal()] = 2;
    // Only WinningPattern gets a case; every other screen stays 0 and takes the switch
    // default.
    $EnumSwitchMapping$1 = new int[Screen.values().length];
    $EnumSwitchMapping$1[Screen.WinningPattern.ordinal()] = 1;
  }
}
