// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** An entity in memory: it belongs to its location's world until it is removed. */
public class Entity implements CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private boolean dead;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;

    public Entity(Location location, EntityType type) {
        this.type = type;
        this.location = location.clone();
        location.getWorld().addEntity(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true and fires no event; Bukkit's teleport returns false for an entity that
     * is removed or carries passengers.
     */
    public boolean teleport(Location to) {
        World from = location.getWorld();
        location = to.clone();
        if (from != to.getWorld() && !dead) {
            from.removeEntity(this);
            to.getWorld().addEntity(this);
        }
        return true;
    }

    public void remove() {
        dead = true;
        location.getWorld().removeEntity(this);
    }

    public boolean isDead() {
        return dead;
    }

    public EntityType getType() {
        return type;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    /** The other entities of this world within x, y and z of this one on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity other : getWorld().getEntities()) {
            if (other == this) continue;
            Location at = other.location;
            // Compares entity positions only; Bukkit tests the entity's bounding box grown by x, y
            // and z, so entity size counts there.
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) near.add(other);
        }
        return near;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + message);
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Grants any permission to operators only; Bukkit resolves permissions through attachments
        // and each permission's default.
        return isOp();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getName() + "}";
    }
}
