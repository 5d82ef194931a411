/*
 * List entry for the create-tickets list that carries nothing but the ADD item type.
 */
package com.valneto.tambolagenerator.Paperless.CreateTickets.items;

public final class AddItem extends BaseItem {
  public AddItem() {
    super(BaseItem.ItemType.ADD);
  }
}
