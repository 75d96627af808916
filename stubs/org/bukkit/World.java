// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only armor stands get their own class here; any other type comes back as a plain Entity,
     * where a real server returns that type's subclass.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        if (type == EntityType.ARMOR_STAND) return new ArmorStand(at);
        return new Entity(at, type);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Chunk getChunkAt(int x, int z) {
        Chunk chunk = chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL), k -> new Chunk(this, x, z));
        chunk.load();
        return chunk;
    }

    public Chunk getChunkAt(Location location) {
        return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    // Host side: entities join and leave the world through these.

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
