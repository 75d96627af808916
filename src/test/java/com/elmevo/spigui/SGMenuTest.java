/*
 * Tests the menu system end to end. Each test starts a fresh server with one world, enables the
 * Animatronics plugin from its plugin.yml, which builds the SpiGUI used here, and adds one player.
 * Clicks and closes are then fired as events through the plugin manager, so results come from the
 * registered listener rather than from calling buttons directly. Button listeners record their
 * names in clicks, which the assertions compare.
 */
package com.elmevo.spigui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmevo.spigui.buttons.SGButton;
import com.elmevo.spigui.item.ItemBuilder;
import com.elmevo.spigui.pagination.SGPaginationButtonType;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGMenuTest {

	@TempDir
	File dataFolder;

	private Server server;
	private SpiGUI gui;
	private Player player;
	private final List<String> clicks = new ArrayList<>();

	@BeforeEach
	void startServer() throws Exception {
		server = new Server();
		// Set before the plugin is made, so static Bukkit calls such as createInventory and
		// getPluginManager reach this server.
		Bukkit.setServer(server);
		World world = new World("world");
		server.addWorld(world);
		Animatronics plugin = new Animatronics();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			plugin.init(server, new PluginDescriptionFile(in), dataFolder);
		}
		server.getPluginManager().addPlugin(plugin);
		// Enabling runs onEnable, which creates the SpiGUI and its listener, so gui is only read
		// afterwards.
		server.getPluginManager().enablePlugin(plugin);
		gui = plugin.getGui();
		player = new Player("Steve", new Location(world, 0.5, 64, 0.5));
		server.addPlayer(player);
	}

	private SGButton button(String name) {
		// A paper item named after the button, whose listener records that name.
		return new SGButton(new ItemBuilder(Material.PAPER).name(name).build()).withListener(event -> clicks.add(name));
	}

	/** A menu of one row per page holding the given number of buttons, open for the player. */
	private SGMenu openMenu(SpiGUI spiGui, int buttons) {
		// One row per page: slots 0 to 8 hold buttons and 9 to 17 the pagination row.
		SGMenu menu = spiGui.create("Menu", 1);
		for (int i = 0; i < buttons; i++) menu.addButton(button("button " + i));
		player.openInventory(menu.getInventory());
		return menu;
	}

	private InventoryClickEvent click(int slot) {
		// The event targets the player's currently open inventory, so it follows any redraw of the
		// menu.
		InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenedInventory(), slot);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void clickOnButtonRunsItsListenerAndIsCancelled() {
		openMenu(gui, 3);

		// Page 0, slot 1 holds index 0 * 9 + 1, which is button 1.
		InventoryClickEvent event = click(1);

		assertEquals(List.of("button 1"), clicks);
		assertTrue(event.isCancelled());
	}

	@Test
	void clickOnNextPageButtonTurnsThePage() {
		// 10 buttons at 9 a page make 2 pages, with button 9 alone at slot 0 of the second.
		SGMenu menu = openMenu(gui, 10);
		System.out.println("menu of " + menu.getPageCount() + " pages opened for " + player.getName() + ", page " + (menu.getCurrentPage() + 1));
		click(0);
		System.out.println("clicked slot 0: " + clicks);

		// Slot 9 + 5 = 14 is the NEXT_BUTTON slot, and on the first of 2 pages the default builder
		// puts the arrow there.
		String next = player.getOpenedInventory().getItem(menu.getPageSize() + 5).getItemMeta().getDisplayName();
		InventoryClickEvent turn = click(menu.getPageSize() + 5);
		System.out.println("clicked \"" + next + "\": now page " + (menu.getCurrentPage() + 1) + " of " + menu.getPageCount());
		click(0);
		System.out.println("clicked slot 0: " + clicks);

		assertTrue(turn.isCancelled());
		assertEquals(1, menu.getCurrentPage());
		// After the turn, slot 0 shows index 1 * 9 + 0, which is button 9.
		assertEquals("button 9", player.getOpenedInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals(List.of("button 0", "button 9"), clicks);
	}

	@Test
	void menusOwnPaginationButtonsAnswerFromTheFirstSlotOfTheirRow() {
		SGMenu menu = openMenu(gui, 1);
		// Set after the menu was drawn; row slots 0 and 8 both map to UNASSIGNED, so both clicks
		// are expected to reach this builder's button.
		menu.setPaginationButtonBuilder((type, m) -> type == SGPaginationButtonType.UNASSIGNED ? button("row") : null);

		click(menu.getPageSize());
		click(menu.getPageSize() + 8);

		assertEquals(List.of("row", "row"), clicks);
	}

	@Test
	void stickiedSlotAnswersWithFirstPageButtonOnEveryPage() {
		SGMenu menu = openMenu(gui, 10);
		// Stuck after the buttons are added; on the second page slot 0 draws button 0 from page 0
		// instead of button 9.
		menu.stickSlot(0);

		click(0);
		// nextPage redraws the open inventory in place, so the next click reads the new page.
		menu.nextPage(player);
		click(0);

		assertEquals(1, menu.getCurrentPage());
		assertEquals("button 0", player.getOpenedInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals(List.of("button 0", "button 0"), clicks);
	}

	@Test
	void closingTheMenuRunsItsOnClose() {
		SGMenu menu = openMenu(gui, 1);
		List<SGMenu> closed = new ArrayList<>();
		// closed::add records the menu each time its close callback runs.
		menu.setOnClose(closed::add);

		player.closeInventory();

		assertEquals(List.of(menu), closed);
	}

	@Test
	void menuOfAnotherPluginIsLeftAlone() {
		// A second plugin with its own SpiGUI, so the menus made through otherGui belong to it.
		JavaPlugin other = new JavaPlugin();
		other.init(server, new PluginDescriptionFile(new StringReader("name: Other\nversion: 1\nmain: other.Other\n")),
				new File(dataFolder, "Other"));
		SpiGUI otherGui = new SpiGUI(other);
		// Only this plugin's SGMenuListener is left registered.
		server.getPluginManager().disablePlugin(other);
		SGMenu menu = openMenu(otherGui, 1);
		List<SGMenu> closed = new ArrayList<>();
		menu.setOnClose(closed::add);

		InventoryClickEvent event = click(0);
		player.closeInventory();

		assertTrue(clicks.isEmpty());
		// Neither the button nor the close callback ran, and the click was not cancelled.
		assertFalse(event.isCancelled());
		assertTrue(closed.isEmpty());
	}

}
