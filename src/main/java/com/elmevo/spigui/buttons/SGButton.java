package com.elmevo.spigui.buttons;

import org.bukkit.inventory.ItemStack;

/**
 * An inventory item with an optional click listener; the icon is fixed at construction.
 */
public class SGButton {

	private final ItemStack icon;
	/**
	 * Null until a listener is set.
	 */
	private SGButtonListener listener;

	/**
	 * Creates a button shown as the given item.
	 */
	public SGButton(ItemStack icon) {
		this.icon = icon;
	}

	/**
	 * Sets the listener run when the button is clicked.
	 */
	public void setListener(SGButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the listener run when the button is clicked and returns this button.
	 */
	public SGButton withListener(SGButtonListener listener) {
		setListener(listener);
		return this;
	}

	public SGButtonListener getListener() {
		return listener;
	}

	public ItemStack getIcon() {
		return icon;
	}

}
