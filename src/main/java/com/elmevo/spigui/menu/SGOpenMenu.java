/*
 * Holds a menu together with the player it was opened for; construction also increments
 * ConfigFile.counter when the static enabled flag is set.
 */
package com.elmevo.spigui.menu;

import com.elmevo.spigui.SGMenu;

import me.welsaza.animatronics.ConfigFile;

import org.bukkit.entity.Player;

public class SGOpenMenu {

	private final SGMenu menu;
	private final Player player;
    /**
     * Static and shared by every instance; it is read once in each constructor.
     */
    public static boolean enabled;

	public SGOpenMenu(SGMenu menu, Player player) {

		boolean cached = SGOpenMenu.enabled;
		this.menu = menu;
		this.player = player;

		if (cached) {ConfigFile.counter++;}

	}

	public SGMenu getMenu() {
		return menu;
	}

	public Player getPlayer() {
		return player;
	}

}
