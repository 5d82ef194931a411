/*
 * Holds two identical lookup tables that turn a BaseItem.ItemType ordinal into a switch case
 * number: ADD gives 1 and TICKETV1 gives 2.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.adapter;

import com.valneto.tambolagenerator.Paperless.CreateTickets.items.BaseItem;

/**
 * Ordinal-to-case tables for the two switches over BaseItem.ItemType.
 */
public final class CreateTicketsSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[BaseItem.ItemType.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[BaseItem.ItemType.ADD.ordinal()] = 1;
    $EnumSwitchMapping$0[BaseItem.ItemType.TICKETV1.ordinal()] = 2;
    // Sized from values(), so each ItemType has a slot. A type given no entry would read 0, the
    // default case.
    $EnumSwitchMapping$1 = new int[BaseItem.ItemType.values().length];
    $EnumSwitchMapping$1[BaseItem.ItemType.ADD.ordinal()] = 1;
    $EnumSwitchMapping$1[BaseItem.ItemType.TICKETV1.ordinal()] = 2;
  }
}
