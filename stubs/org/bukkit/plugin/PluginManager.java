// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit's PluginManager interface, this stub is a class that keeps plugins by name and
 * listener registrations in a list.
 */
public class PluginManager {

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Listener listener;
        final Plugin plugin;

        Registration(Listener listener, Plugin plugin) {
            this.listener = listener;
            this.plugin = plugin;
        }
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Any plugin is accepted here, while Bukkit throws IllegalPluginAccessException when the
        // plugin is not enabled.
        registrations.add(new Registration(listener, plugin));
    }

    /** Calls every registered @EventHandler method whose one parameter accepts the event. */
    public void callEvent(Event event) {
        for (Registration registration : new ArrayList<>(registrations)) {
            for (Class<?> type = registration.listener.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    // EventHandler priority and ignoreCancelled are not read, so handlers run in
                    // registration order, while Bukkit orders them by priority.
                    if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                            || !method.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        method.setAccessible(true);
                        method.invoke(registration.listener, event);
                    } catch (InvocationTargetException e) {
                        server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                                + " to " + registration.plugin.getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    // Host side.

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Enables the plugin as a server does: an error is logged and the server goes on. */
    public void enablePlugin(Plugin plugin) {
        if (plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " (Is it up to date?)", t);
        }
    }

    public void disablePlugin(Plugin plugin) {
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " (Is it up to date?)", t);
        }
        registrations.removeIf(registration -> registration.plugin == plugin);
        if (plugin instanceof JavaPlugin) ((JavaPlugin) plugin).setEnabled(false);
    }
}
