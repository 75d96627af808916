// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.Map;

/**
 * Unlike Bukkit, where SkullMeta is an interface, this stub is a concrete class.
 */
public class SkullMeta extends ItemMeta {

    private String owner;

    public String getOwner() {
        return owner;
    }

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> values = super.serialize();
        if (owner != null) values.put("skull-owner", owner);
        return values;
    }

    public static SkullMeta deserialize(Map<String, Object> values) {
        SkullMeta meta = new SkullMeta();
        meta.fill(values);
        return meta;
    }

    @Override
    void fill(Map<String, Object> values) {
        super.fill(values);
        owner = (String) values.get("skull-owner");
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }
}
