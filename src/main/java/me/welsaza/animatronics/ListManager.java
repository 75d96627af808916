package me.welsaza.animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Shows or hides a stand for one player, through the host's per-player entity hiding.
public class ListManager {

    private final Plugin plugin;

    public ListManager(Plugin plugin) {
        this.plugin = plugin;
    }

    public void hideEntity(Player player, Entity entity) {
        // Bukkit tracks hiding per plugin, so only this plugin's showEntity undoes this.
        player.hideEntity(plugin, entity);
    }

    public void showEntity(Player player, Entity entity) {
        player.showEntity(plugin, entity);
    }
}
