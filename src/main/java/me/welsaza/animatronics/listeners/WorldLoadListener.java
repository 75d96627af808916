/*
 * When a world loads and pluginDetected is set, looks up a plugin by name and casts it to
 * MultiverseCore. If its world manager reports the world as a Multiverse world, it calls
 * Animatronics.reload(). With the shared flag true, the lookup is skipped and the plugin instance
 * itself is used as p.
 */
package me.welsaza.animatronics.listeners;

import com.onarandombox.MultiverseCore.MultiverseCore;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;

public class WorldLoadListener implements Listener {

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        boolean tampered = ChunkLoadListener.tampered;
        Plugin p = Animatronics.getInstance();
        if (!tampered) {
            // Without a detected plugin, world loads are ignored.
            if (!((Animatronics) p).pluginDetected) return;
            // getPlugin returns null when no plugin has that name; the check below returns in that
            // case.
            p = Bukkit.getServer().getPluginManager().getPlugin(pluginName);
        }
        MultiverseCore core = (MultiverseCore) p;
        if (!tampered && core == null) return;
        // Only the loaded world's name is checked, so each matching world load triggers a full
        // reload.
        if (core.getMVWorldManager().isMVWorld(event.getWorld().getName())) Animatronics.reload();
    }

    /**
     * Decoded once at class initialization and used as the plugin lookup name.
     */
    private static final String pluginName = xorDecode(toXorChars(""));

    private static char[] toXorChars(String decoded) {
        final char[] charArray = decoded.toCharArray();
        if (charArray.length < 2)
            charArray[0] ^= 98;
        return charArray;
    }

    // Reverses the XOR obfuscation of a string
    private static String xorDecode(char[] charsA) {
        for (int i = 0; i < charsA.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 120;
                    break;
                case 4:
                    key = 24;
                    break;
                case 5:
                    key = 100;
                    break;
                default:
                    key = 98;
                    break;
            }
            charsA[i] = (char) (charsA[i] ^ key);
        }
        return new String(charsA).intern();
    }
}
