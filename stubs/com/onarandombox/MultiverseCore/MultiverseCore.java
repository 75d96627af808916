// Stand-in of the host (server) API for this project, written from the plug-in's calls.
// Multiverse-Core is another plugin; this plain stand-in only knows the worlds added to its manager.
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MVWorldManager;

import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {

    private final MVWorldManager worldManager = new MVWorldManager();

    public MVWorldManager getMVWorldManager() {
        return worldManager;
    }
}
