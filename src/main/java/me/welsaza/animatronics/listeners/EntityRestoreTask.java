/*
 * Runnable that ChunkLoadListener schedules four ticks after a chunk load. It restores the stand
 * through StandManager.restoreStand, passing its custom name and 1, then writes a debug log line.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.StandManager;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

class EntityRestoreTask implements Runnable {

    /**
     * This is the entity captured at scheduling. The cast in run relies on ChunkLoadListener
     * having checked it is an ArmorStand.
     */
    final Entity entity;
    final ChunkLoadListener listener;
    EntityRestoreTask(ChunkLoadListener listener, Entity entity) {
        this.listener = listener;
        this.entity = entity;
    }
    @Override
    public void run() {
        // The custom name is read when the task runs, not when it was scheduled.
        StandManager.restoreStand((ArmorStand) entity, entity.getCustomName(), 1);
        Animatronics.debugLog(logMessage);
    }

    /**
     * Decoded once at class initialization with this class's own key set.
     */
    private static final String logMessage = xorDecode(toXorChars(""));

    private static char[] toXorChars(String decoded) {
        final char[] charArray = decoded.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 7;
        return charArray;
    }

    // Reverses the XOR obfuscation of a string
    private static String xorDecode(char[] charsA) {
        // Same scheme as the other listeners, but with keys 111, 48, 55, 84, 37, 21 and 7 by
        // position modulo 7.
        for (int i = 0; i < charsA.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 37;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 7;
                    break;
            }
            charsA[i] = (char) (charsA[i] ^ key);
        }
        return new String(charsA).intern();
    }
}
