// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class HumanEntity extends Entity {

    private Inventory openInventory;

    public HumanEntity(Location location, EntityType type) {
        super(location, type);
    }

    public void openInventory(Inventory inventory) {
        // Replaces any open inventory without firing InventoryCloseEvent, unlike Bukkit.
        openInventory = inventory;
    }

    /** Fires InventoryCloseEvent for the open inventory, then forgets it. */
    public void closeInventory() {
        if (openInventory == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
        openInventory = null;
    }

    // Host side: the inventory last opened and not closed, or null.
    public Inventory getOpenedInventory() {
        return openInventory;
    }
}
