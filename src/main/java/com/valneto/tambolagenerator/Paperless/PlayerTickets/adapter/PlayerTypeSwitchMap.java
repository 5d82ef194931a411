/*
 * Holds two identical lookup tables that turn an ItemBase.ItemKind ordinal into a switch case
 * number: Player gives 1 and Create gives 2.
 */
package com.valneto.tambolagenerator.Paperless.PlayerTickets.adapter;

import com.valneto.tambolagenerator.Paperless.PlayerTickets.items.ItemBase;

/**
 * Ordinal-to-case tables for the two switches over ItemBase.ItemKind.
 */
public final class PlayerTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[ItemBase.ItemKind.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[ItemBase.ItemKind.Player.ordinal()] = 1;
    $EnumSwitchMapping$0[ItemBase.ItemKind.Create.ordinal()] = 2;
    // Both kinds are listed, so no ItemKind is left reading the default 0 in either table.
    $EnumSwitchMapping$1 = new int[ItemBase.ItemKind.values().length];
    $EnumSwitchMapping$1[ItemBase.ItemKind.Player.ordinal()] = 1;
    $EnumSwitchMapping$1[ItemBase.ItemKind.Create.ordinal()] = 2;
  }
}
