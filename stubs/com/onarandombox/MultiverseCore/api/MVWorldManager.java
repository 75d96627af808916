// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package com.onarandombox.MultiverseCore.api;

import java.util.HashSet;
import java.util.Set;

public class MVWorldManager {

    private final Set<String> worlds = new HashSet<>();

    public boolean isMVWorld(String name) {
        return worlds.contains(name);
    }

    // Host side.
    public void addWorld(String name) {
        worlds.add(name);
    }
}
