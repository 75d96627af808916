// Stand-in of the host (server) for this project, written from the plug-in's calls: it does a server's part and no more.
// Input lines: "/<command> <args...>" typed by the console, "Steve: /<command> <args...>" typed by the player.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInHost {

    private static final int MAX_TICKS_PER_LINE = 200;

    public static void main(String[] args) throws Exception {
        logToStandardOut();
        Server server = new Server();
        Bukkit.setServer(server);
        World world = new World("world");
        server.addWorld(world);

        PluginDescriptionFile description;
        try (InputStream in = StandInHost.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File("target/standin-server/plugins", description.getName()));
        server.getPluginManager().addPlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);

        Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
        steve.setOp(true);
        server.addPlayer(steve);

        BukkitScheduler scheduler = server.getScheduler();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            CommandSender sender = server.getConsoleSender();
            String typed = line;
            if (typed.startsWith(steve.getName() + ":")) {
                sender = steve;
                typed = typed.substring(steve.getName().length() + 1).trim();
            }
            if (typed.startsWith("/")) typed = typed.substring(1);
            String[] words = typed.split(" +");
            PluginCommand command = plugin.getCommand(words[0]);
            if (command == null) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                try {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (Throwable t) {
                    server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + typed + "' in plugin "
                            + plugin.getName(), t);
                }
            }
            // Unlike a real server, which ticks on its own about twenty times a second, tasks here
            // run only between input lines, at most 200 ticks after each line, and stop early once
            // none are pending.
            for (int tick = 0; tick < MAX_TICKS_PER_LINE && scheduler.pendingTasks() > 0; tick++) scheduler.tick();
        }
        server.getPluginManager().disablePlugin(plugin);
    }

    /** Log records go to standard output beside the messages the senders print, so one stream shows the run in order. */
    private static void logToStandardOut() {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
    }
}
