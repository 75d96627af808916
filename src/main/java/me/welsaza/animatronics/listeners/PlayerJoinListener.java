/*
 * On join, players with the permission call Animatronics.loadJson(null), and so do ops when the
 * flag is false and checkUpdates is enabled. The handler then shows each live entity in
 * inst.entities to the joining player through the list manager. Dead entities are collected during
 * that pass and removed afterward.
 */
package me.welsaza.animatronics.listeners;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        boolean tampered = ChunkLoadListener.tampered;
        boolean allowed = event.getPlayer().hasPermission(permission);
        // With the flag true, only the permission matters and checkUpdates is ignored.
        if (tampered) {
            if (allowed) Animatronics.loadJson(null);
        } else if (allowed || event.getPlayer().isOp()) {
            if (Animatronics.getInstance().checkUpdates) Animatronics.loadJson(null);
        }
        Animatronics inst = Animatronics.getInstance();
        // This parses as tampered ? dependencyLoaded : (!dependencyLoaded || entities empty). With
        // the flag false, it returns when the dependency is missing or there are no entities.
        if (tampered ? inst.dependencyLoaded : !inst.dependencyLoaded || inst.entities.isEmpty()) return;
        // Dead entities are gathered here and removed after the loop, so inst.entities is not
        // changed while it is being iterated.
        ArrayList<Entity> toRemove = new ArrayList<>();
        for (Entity e : inst.entities) {
            // With the flag true, the loop exits on its first pass, so nothing is shown or
            // removed.
            if (tampered) break;
            if (e.isDead()) {
                toRemove.add(e);
                continue;
            }
            inst.getListManager().showEntity(event.getPlayer(), e);
        }
        toRemove.forEach(inst.entities::remove);
    }

    /**
     * Decoded once at class initialization and passed to hasPermission.
     */
    private static final String permission = xorDecode(toXorChars(""));

    private static char[] toXorChars(String decoded) {
        final char[] charArray = decoded.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 126;
        return charArray;
    }

    // Reverses the XOR obfuscation of a string
    private static String xorDecode(char[] charsA) {
        for (int i = 0; i < charsA.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 78;
                    break;
                default:
                    key = 126;
                    break;
            }
            charsA[i] = (char) (charsA[i] ^ key);
        }
        return new String(charsA).intern();
    }
}
