/*
 * Sets up menus for one plugin: the constructor fixes the shared defaults, builds the default
 * pagination row and registers a menu listener under that plugin. Each menu made by create keeps a
 * reference back here, so a menu with no builder of its own falls back to the one built below.
 */
package com.elmevo.spigui;

import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;
import com.elmevo.spigui.menu.SGMenuListener;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class SpiGUI {

	private final JavaPlugin plugin;
	/**
	 * Fixed at true in the constructor and final, so every menu that leaves its own value null
	 * blocks the default interactions.
	 */
	private final boolean blockDefaultInteractions;
	private final SGPaginationButtonBuilder defaultPaginationButtonBuilder;

	/**
	 * Creates SpiGUI for the given plugin and registers its menu listener.
	 */
	public SpiGUI(JavaPlugin plugin) {
		this.plugin = plugin;
		this.blockDefaultInteractions = true;
		// Answers per slot type of the bottom row for the menu's current page; a null return
		// leaves the slot empty, so the arrows vanish at the first and last page.
		this.defaultPaginationButtonBuilder = (type, menu) -> {
			switch (type) {
				case PREV_BUTTON:
					// The lore names the page the arrow leads to: at index 2 (shown as page 3) it
					// reads page 2.
					if (menu.getCurrentPage() > 0) {
						return new SGButton(new ItemBuilder(Material.ARROW)
								.name("Previous page")
								.lore("Click to go back to", "page " + menu.getCurrentPage() + ".")
								.build()
						).withListener(event -> {
							event.setCancelled(true);
							menu.previousPage(event.getWhoClicked());
						});
					}
					return null;

				case CURRENT_BUTTON:
					return new SGButton(new ItemBuilder(Material.NAME_TAG)
							.name("Page " + (menu.getCurrentPage() + 1) + " of " + menu.getPageCount())
							.build()
					).withListener(event -> event.setCancelled(true));

				case NEXT_BUTTON:
					// With 3 pages, index 0 shows the arrow and names page 2 (index + 2); index 2
					// gets none.
					if (menu.getCurrentPage() < menu.getPageCount() - 1) {
						return new SGButton(new ItemBuilder(Material.ARROW)
								.name("Next page")
								.lore("Click to go on to", "page " + (menu.getCurrentPage() + 2) + ".")
								.build()
						).withListener(event -> {
							event.setCancelled(true);
							menu.nextPage(event.getWhoClicked());
						});
					}
					return null;

				// UNASSIGNED slots of the row stay empty.
				default:
					return null;
			}
		};
		plugin.getServer().getPluginManager().registerEvents(new SGMenuListener(plugin, this), plugin);
	}

	/**
	 * Returns whether menus that don't set their own value block
	 * the default inventory interactions.
	 */
	public boolean areDefaultInteractionsBlocked() {
		return blockDefaultInteractions;
	}

	public SGPaginationButtonBuilder getDefaultPaginationButtonBuilder() {
		return defaultPaginationButtonBuilder;
	}

	/**
	 * Creates a menu with the given title and number of rows per page.
	 */
	public SGMenu create(String title, int rows) {
		return new SGMenu(plugin, this, title, rows);
	}

}
