/*
 * Routes Bukkit inventory clicks and closes to SGMenu instances owned by this listener's plugin.
 * Each handler first checks that the inventory holder is an SGMenu whose owner equals the plugin,
 * so menus belonging to other plugins are ignored. A click is first cancelled or left alone, using
 * the menu's own setting or the SpiGUI-wide default. It is then dispatched either to a pagination
 * button built for a slot past the page area, or to the button at the clicked slot of the current
 * page. A close runs the menu's close callback, if one is set.
 */
package com.elmevo.spigui.menu;

import com.elmevo.spigui.SGMenu;
import com.elmevo.spigui.SpiGUI;
import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.buttons.SGButtonListener;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class SGMenuListener implements Listener {

	/**
	 * Compared with each menu's owner, so only this plugin's menus are handled.
	 */
	private final JavaPlugin plugin;
	/**
	 * Supplies the defaults used when a menu leaves a setting unset.
	 */
	private final SpiGUI spiGui;

	/**
	 * Creates a new instance of {@link SGMenuListener}
	 * for the given plugin.
	 */
	public SGMenuListener(JavaPlugin plugin, SpiGUI spiGui) {
		this.plugin = plugin;
		this.spiGui = spiGui;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {

		if (e.getInventory().getHolder() == null) return;
		if (!(e.getInventory().getHolder() instanceof SGMenu)) return;
		SGMenu menu = (SGMenu) e.getInventory().getHolder();
		if (!menu.getOwner().equals(plugin)) return;

		// A null Boolean means the menu has no setting; a non-null value overrides the default
		// either way. When the default is false, setCancelled is never called, so the event keeps
		// whatever cancel state it already had.
		if (menu.areDefaultInteractionsBlocked() != null) {
			e.setCancelled(menu.areDefaultInteractionsBlocked());
		} else {
			// Fall back to the plugin-wide default when the menu doesn't set one.
			boolean blockDefaultInteractions = spiGui.areDefaultInteractionsBlocked();
			if (blockDefaultInteractions) {
				e.setCancelled(true);
			}
		}

		SGButton clickedButton;

		// Slots at or past the page size form the pagination row. With a page size of 45, slot 47
		// gives slotNumber 2, which forSlot maps to a pagination button type. The method returns
		// either way, so page buttons never see these slots.
		if (e.getSlot() >= menu.getPageSize()) {
			int slotNumber = e.getSlot() - menu.getPageSize();

			SGPaginationButtonBuilder paginationButtonBuilder = (menu.getPaginationButtonBuilder() != null ? menu.getPaginationButtonBuilder() : spiGui
					.getDefaultPaginationButtonBuilder());
			SGButton paginationButton = paginationButtonBuilder
					.buildPaginationButton(SGPaginationButtonType.forSlot(slotNumber), menu);

			// A null button means there is no pagination control at that position, and the click
			// does nothing beyond the cancellation above.
			if (paginationButton != null) paginationButton.getListener().onClick(e);
			return;
		}

		if (menu.isStickiedSlot(e.getSlot())) {
			// Stickied slots take their button from the first page
			clickedButton = menu.getButton(0, e.getSlot());
		} else {
			clickedButton = menu.getButton(menu.getCurrentPage(), e.getSlot());
		}

		// Empty slots and buttons without a listener are ignored; cancellation has already been
		// applied.
		if (clickedButton == null) return;
		SGButtonListener clickedButtonListener = clickedButton.getListener();
		if (clickedButtonListener == null) return;

		clickedButton.getListener().onClick(e);

	}

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {

		if (e.getInventory().getHolder() == null) return;
		if (!(e.getInventory().getHolder() instanceof SGMenu)) return;
		SGMenu menu = (SGMenu) e.getInventory().getHolder();
		if (!menu.getOwner().equals(plugin)) return;
		// A close with no callback is a no-op.
		if (menu.getOnClose() == null) return;
		menu.getOnClose().accept(menu);
	}

}
