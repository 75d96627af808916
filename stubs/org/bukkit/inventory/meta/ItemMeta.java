// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements ConfigurationSerializable, Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * ignoreLevelRestriction is ignored and every level is stored; Bukkit refuses a level outside
     * the enchantment's range unless the flag is true, returning false.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) flags.add(flag);
    }

    /**
     * Writes no meta-type entry, which Bukkit's item meta includes to name its kind.
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> values = new LinkedHashMap<>();
        if (displayName != null) values.put("display-name", displayName);
        if (lore != null) values.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) levels.put(entry.getKey().getName(), entry.getValue());
            values.put("enchants", levels);
        }
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (ItemFlag flag : flags) names.add(flag.name());
            values.put("ItemFlags", names);
        }
        return values;
    }

    public static ItemMeta deserialize(Map<String, Object> values) {
        ItemMeta meta = new ItemMeta();
        meta.fill(values);
        return meta;
    }

    @SuppressWarnings("unchecked")
    void fill(Map<String, Object> values) {
        displayName = (String) values.get("display-name");
        if (values.get("lore") != null) setLore((List<String>) values.get("lore"));
        if (values.get("enchants") != null) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) values.get("enchants")).entrySet()) {
                enchants.put(Enchantment.getByName(entry.getKey()), ((Number) entry.getValue()).intValue());
            }
        }
        if (values.get("ItemFlags") != null) {
            for (Object name : (List<Object>) values.get("ItemFlags")) flags.add(ItemFlag.valueOf(name.toString()));
        }
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta && o.getClass() == getClass() && serialize().equals(((ItemMeta) o).serialize());
    }

    @Override
    public int hashCode() {
        return serialize().hashCode();
    }
}
