// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** Items worn and held by an entity; an empty slot reads as air. */
public class EntityEquipment {

    /**
     * Items live only in these fields; Bukkit's EntityEquipment writes through to the entity in
     * the world.
     */
    private ItemStack helmet, chestplate, leggings, boots, mainHand, offHand;

    private static ItemStack read(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    private static ItemStack keep(ItemStack item) {
        return item == null ? null : item.clone();
    }

    public ItemStack getHelmet() {
        return read(helmet);
    }

    public void setHelmet(ItemStack item) {
        helmet = keep(item);
    }

    public ItemStack getChestplate() {
        return read(chestplate);
    }

    public void setChestplate(ItemStack item) {
        chestplate = keep(item);
    }

    public ItemStack getLeggings() {
        return read(leggings);
    }

    public void setLeggings(ItemStack item) {
        leggings = keep(item);
    }

    public ItemStack getBoots() {
        return read(boots);
    }

    public void setBoots(ItemStack item) {
        boots = keep(item);
    }

    public ItemStack getItemInMainHand() {
        return read(mainHand);
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = keep(item);
    }

    public ItemStack getItemInOffHand() {
        return read(offHand);
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = keep(item);
    }
}
