// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    /**
     * Only DAMAGE_ALL exists here; Bukkit defines many more enchantments.
     */
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
