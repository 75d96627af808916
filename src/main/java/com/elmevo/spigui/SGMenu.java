package com.elmevo.spigui;

import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.pagination.SGPaginationButtonBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Buttons sit in one flat list, page after page; the inventory has the page's rows plus one
 * pagination row.
 */
public class SGMenu implements InventoryHolder {

	private final JavaPlugin owner;
	private final SpiGUI spiGui;
	private final String title;
	private final int rows;
	private final List<SGButton> buttons;
	private final Set<Integer> stickiedSlots;
	/**
	 * Shared by everyone who views this menu, so turning the page changes it for all of them.
	 */
	private int currentPage;
	private Boolean blockDefaultInteractions;
	private SGPaginationButtonBuilder paginationButtonBuilder;
	private Consumer<SGMenu> onClose;
	private Inventory inventory;

	/**
	 * Creates a menu owned by the given plugin; pages hold
	 * the given number of rows, followed by the pagination row.
	 */
	SGMenu(JavaPlugin owner, SpiGUI spiGui, String title, int rows) {
		this.owner = owner;
		this.spiGui = spiGui;
		this.title = title;
		this.rows = rows;
		this.buttons = new ArrayList<>();
		this.stickiedSlots = new HashSet<>();
		this.currentPage = 0;
	}

	public JavaPlugin getOwner() {
		return owner;
	}

	/**
	 * Returns whether this menu blocks the default inventory interactions,
	 * or null to use SpiGUI's default.
	 */
	public Boolean areDefaultInteractionsBlocked() {
		return blockDefaultInteractions;
	}

	/**
	 * Returns the number of slots of one page.
	 */
	public int getPageSize() {
		return rows * 9;
	}

	public SGPaginationButtonBuilder getPaginationButtonBuilder() {
		return paginationButtonBuilder;
	}

	/**
	 * Sets the builder of this menu's pagination row.
	 */
	public void setPaginationButtonBuilder(SGPaginationButtonBuilder paginationButtonBuilder) {
		this.paginationButtonBuilder = paginationButtonBuilder;
	}

	/**
	 * Adds a button in the first slot after the last button,
	 * starting a new page when the last one is full.
	 */
	public void addButton(SGButton button) {
		buttons.add(button);
	}

	/**
	 * Returns the button at the given slot of the given page, or null.
	 */
	public SGButton getButton(int page, int slot) {
		if (slot < 0 || slot >= getPageSize()) return null;
		// The list index is the page offset plus the slot. With 3 rows (27 slots), page 1 slot 4
		// is index 31.
		int index = page * getPageSize() + slot;
		if (index < 0 || index >= buttons.size()) return null;
		return buttons.get(index);
	}

	/**
	 * Makes the given slot show the first page's button on every page.
	 */
	public void stickSlot(int slot) {
		stickiedSlots.add(slot);
	}

	public boolean isStickiedSlot(int slot) {
		return stickiedSlots.contains(slot);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns the number of pages (at least one).
	 */
	public int getPageCount() {
		// Ceiling division: 28 buttons at 27 per page give 2 pages. An empty menu still counts as
		// one page.
		return Math.max(1, (buttons.size() + getPageSize() - 1) / getPageSize());
	}

	/**
	 * Turns to the next page, if there is one; the viewer's open
	 * menu inventory is redrawn in place.
	 */
	public void nextPage(HumanEntity viewer) {
		if (currentPage >= getPageCount() - 1) return;
		currentPage++;
		// This redraws the one shared inventory, so the viewer argument is not needed to show the
		// new page.
		getInventory();
	}

	/**
	 * Turns to the previous page, if there is one; the viewer's open
	 * menu inventory is redrawn in place.
	 */
	public void previousPage(HumanEntity viewer) {
		if (currentPage <= 0) return;
		currentPage--;
		getInventory();
	}

	public Consumer<SGMenu> getOnClose() {
		return onClose;
	}

	public void setOnClose(Consumer<SGMenu> onClose) {
		this.onClose = onClose;
	}

	/**
	 * Draws the menu's inventory (created on first use) from the current page:
	 * its buttons (the first page's in stickied slots), then the pagination row.
	 */
	@Override
	public Inventory getInventory() {
		int pageSize = getPageSize();
		// Created once and reused, so paging redraws in place. Title and size are fixed at this
		// first call.
		if (inventory == null) inventory = Bukkit.createInventory(this, pageSize + 9, title);

		for (int slot = 0; slot < pageSize; slot++) {
			// Stickied slots always read page 0. A stickied slot past the first page's buttons
			// stays empty.
			SGButton button = getButton(isStickiedSlot(slot) ? 0 : currentPage, slot);
			// Null clears the slot, so items from the previous page do not linger.
			inventory.setItem(slot, button != null ? button.getIcon() : null);
		}

		// A menu's own builder overrides the SpiGUI default.
		SGPaginationButtonBuilder builder = (paginationButtonBuilder != null ? paginationButtonBuilder : spiGui
				.getDefaultPaginationButtonBuilder());
		for (int slot = 0; slot < 9; slot++) {
			// Slots with no assigned type get UNASSIGNED, and the default builder leaves them
			// empty.
			SGButton button = builder.buildPaginationButton(SGPaginationButtonType.forSlot(slot), this);
			inventory.setItem(pageSize + slot, button != null ? button.getIcon() : null);
		}

		return inventory;
	}

}
