// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements ConfigurationSerializable, Cloneable {

    private Material type;
    private int amount;
    private short damage;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of this item's meta (a SkullMeta for a skull), or null for air. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        if (type == Material.AIR) return null;
        // Only a player head gets a meta subtype here; Bukkit's item factory picks a subtype for
        // many materials, such as books or leather armour.
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        // Always true; Bukkit returns false and leaves the item unchanged when the meta does not
        // suit the material.
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.serialize().isEmpty();
    }

    /** Same item but for the amount. */
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return type == other.type && damage == other.damage && hasItemMeta() == other.hasItemMeta()
                && (!hasItemMeta() || Objects.equals(meta, other.meta));
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, damage, hasItemMeta() ? meta : null);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("type", type.name());
        if (amount != 1) values.put("amount", amount);
        if (damage != 0) values.put("damage", damage);
        if (hasItemMeta()) values.put("meta", meta);
        return values;
    }

    public static ItemStack deserialize(Map<String, Object> values) {
        Material type = Material.valueOf((String) values.get("type"));
        int amount = values.containsKey("amount") ? ((Number) values.get("amount")).intValue() : 1;
        short damage = values.containsKey("damage") ? ((Number) values.get("damage")).shortValue() : 0;
        ItemStack item = new ItemStack(type, amount, damage);
        if (values.get("meta") instanceof ItemMeta) item.setItemMeta((ItemMeta) values.get("meta"));
        return item;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta.serialize() : "") + "}";
    }
}
