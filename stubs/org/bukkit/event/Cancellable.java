// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
