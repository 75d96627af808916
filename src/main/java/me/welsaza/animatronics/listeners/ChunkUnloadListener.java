/*
 * On unload of a chunk in trackedChunks, invokes the reflected EntityNbt.worldChunkMethod on the
 * world with the chunk's x, z and true, then calls load() on the chunk. Untracked chunks return at
 * once. The reflected call is skipped when the method is null or the shared flag is set.
 */
package me.welsaza.animatronics.listeners;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.EntityNbt;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkUnloadListener implements Listener {
    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        boolean tampered = ChunkLoadListener.tampered;
        if (!Animatronics.getInstance().trackedChunks.contains(event.getChunk())) return;
        Method m = EntityNbt.worldChunkMethod;
        // Invoke the reflected world method on this chunk's coordinates, then load the chunk again
        if (!tampered && m != null) try {
            m.invoke(event.getWorld(), event.getChunk().getX(), event.getChunk().getZ(), true);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // A failed reflective call is only printed, so the chunk load below still runs.
            e.printStackTrace();
        }
        event.getChunk().load();
    }
}
