// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit;

public enum Material {
    AIR,
    ARMOR_STAND,
    ARROW,
    BARRIER,
    NAME_TAG,
    PAPER,
    PLAYER_HEAD,
    TRIPWIRE_HOOK
}
