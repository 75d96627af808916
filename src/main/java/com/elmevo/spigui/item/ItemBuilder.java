package com.elmevo.spigui.item;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Edits one ItemStack in place. build returns that same stack, so builder calls made afterwards
 * change it too.
 */
public class ItemBuilder {

	private final ItemStack stack;

	/**
	 * Starts building an item of the given material.
	 */
	public ItemBuilder(Material material) {
		this.stack = new ItemStack(material);
	}

	/**
	 * Sets the item's display name.
	 */
	public ItemBuilder name(String name) {
		// Bukkit hands out a copy of the meta, so it must be written back with setItemMeta.
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(name);
		stack.setItemMeta(meta);
		return this;
	}

	/**
	 * Sets the item's lore, one line per argument.
	 */
	public ItemBuilder lore(String... lore) {
		ItemMeta meta = stack.getItemMeta();
		meta.setLore(Arrays.asList(lore));
		stack.setItemMeta(meta);
		return this;
	}

	/**
	 * Returns the built item.
	 */
	public ItemStack build() {
		return stack;
	}

}
