// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    Server getServer();

    Logger getLogger();

    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    String getName();

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();

    boolean isEnabled();
}
