// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.command;

import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    /** Runs through its owner until an executor is set, as on a server; its usage comes from plugin.yml. */
    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.executor = owner instanceof CommandExecutor ? (CommandExecutor) owner : null;
        Map<String, Object> properties = owner.getDescription().getCommands().get(name);
        Object declared = properties == null ? null : properties.get("usage");
        this.usage = declared != null ? declared.toString() : "/" + name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /** As on a server, a command whose executor returns false shows the sender its usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No enabled or permission check, and no CommandException wrapping, unlike Bukkit's
        // execute.
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", label).split("\n")) sender.sendMessage(line);
        }
        return success;
    }
}
