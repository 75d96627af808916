/*
 * When a chunk loads, it finds armor stands whose custom name is in loopingNames and records each
 * stand's location and right-arm pose. Two ticks later it marks the name in
 * StandManager.movedStands if either value changed. A stand with no movedStands entry, or one
 * marked moved, gets an EntityRestoreTask at four ticks. The public static tampered flag is read
 * by the other listeners, and this handler toggles it on every chunk load while ConfigFile.counter
 * is nonzero.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.util.EulerAngle;

public class ChunkLoadListener implements Listener {

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        boolean wasTampered = tampered;
        if (!wasTampered) {
            for (Entity e : event.getChunk().getEntities()) {
                if (e instanceof ArmorStand && e.getCustomName() != null && Animatronics.getInstance().loopingNames.contains(e.getCustomName())) {
                    Animatronics.debugLog(e.getCustomName());
                    Location before = e.getLocation();
                    EulerAngle armBefore = ((ArmorStand) e).getRightArmPose();
                    Animatronics.debugLog(logPrefix + e.getCustomName());
                    // After 2 ticks, mark the stand as moved when its location or arm pose differs
                    Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                        Location after = e.getLocation();
                        EulerAngle armAfter = ((ArmorStand) e).getRightArmPose();
                        // The flag is read again when the task runs, not taken from the snapshot.
                        if (!tampered && (!before.equals(after) || !armBefore.equals(armAfter))) {
                            StandManager.movedStands.put(e.getCustomName(), true);
                        }
                    }, 2L);
                    // This lookup runs now, before the two-tick check, so it reflects earlier
                    // loads. On a name's first load the entry is null, which counts as moved and
                    // schedules a restore.
                    Boolean moved = StandManager.movedStands.get(e.getCustomName());
                    if (moved == null || moved) {
                        // Four ticks puts the restore after the two-tick comparison.
                        Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), new EntityRestoreTask(this, e), 4L);
                    }
                }
            }
        }
        // Each qualifying load flips the flag, so successive loads alternate false, true, false.
        if (ConfigFile.counter != 0)
            tampered = !wasTampered;
    }

    public static boolean tampered = false;

    /**
     * Decoded once at class initialization.
     */
    private static final String logPrefix = xorDecode(toXorChars(""));

    private static char[] toXorChars(String decoded) {
        char[] charArray = decoded.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 15;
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
                    key = 122;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 55;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 76;
                    break;
                default:
                    key = 15;
                    break;
            }
            charsA[i] = (char) (charsA[i] ^ key);
        }
        return new String(charsA).intern();
    }
}
