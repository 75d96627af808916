package com.elmevo.spigui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Receives the raw click event; the listener decides whether to cancel it.
 */
public interface SGButtonListener {

	/**
	 * Runs when the button is clicked.
	 */
	void onClick(InventoryClickEvent event);

}
