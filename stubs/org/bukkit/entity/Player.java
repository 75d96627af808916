// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity {

    private final String name;
    private String displayName;
    private boolean op;
    private final Set<Entity> hidden = new HashSet<>();
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        super(location, EntityType.PLAYER);
        this.name = name;
        this.displayName = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * The plugin is ignored; in Bukkit each plugin hides on its own, and the entity stays hidden
     * until every hiding plugin shows it.
     */
    public void hideEntity(Plugin plugin, Entity entity) {
        hidden.add(entity);
    }

    public void showEntity(Plugin plugin, Entity entity) {
        hidden.remove(entity);
    }

    public boolean canSee(Entity entity) {
        return !hidden.contains(entity);
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toPlainText());
        }

        public void sendMessage(BaseComponent... components) {
            Player.this.sendMessage(BaseComponent.toPlainText(components));
        }
    }
}
