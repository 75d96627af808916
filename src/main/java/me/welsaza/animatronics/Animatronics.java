/*
 * Plugin entry point: onEnable stores the singleton, builds the loader thread, the menu system and
 * the entity-visibility manager, prepares reflection, registers the listeners and routes every
 * declared command to one dispatcher. The static helpers all go through the singleton, so they
 * need onEnable to have run first. An animatronic is played by finding its stand and handing it to
 * a StandManager step method. A group is a config list of names, and each group action loops over
 * it, sharing loopingNames and remainingPlays with the rest of the plugin.
 */
package me.welsaza.animatronics;

import com.elmevo.spigui.SpiGUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.api.Group;
import me.welsaza.animatronics.command.CommandDispatcher;
import me.welsaza.animatronics.command.SpawnCommand;
import me.welsaza.animatronics.listeners.ArmorStandInteractListener;
import me.welsaza.animatronics.listeners.ChunkLoadListener;
import me.welsaza.animatronics.listeners.ChunkUnloadListener;
import me.welsaza.animatronics.listeners.EntityDamageListener;
import me.welsaza.animatronics.listeners.PlayerJoinListener;
import me.welsaza.animatronics.listeners.WorldLoadListener;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Animatronics extends JavaPlugin {

    /**
     * Null until onEnable runs.
     */
    private static Animatronics instance;
    public static boolean abortFlag;

    /**
     * Names whose loop is on: startLoop adds them, stopGroup and toggleGroup take them out.
     */
    public ArrayList<String> loopingNames = new ArrayList<>();
    /**
     * A name is a key while a play runs; the value stays null. playAnimatronic adds it, while
     * stopGroup and StandManager.respawnStand remove it.
     */
    public HashMap<String, Integer> remainingPlays = new HashMap<>();
    public ArrayList<Chunk> trackedChunks = new ArrayList<>();
    public ArrayList<Entity> entities = new ArrayList<>();
    public ArrayList<ArmorStand> armorStands = new ArrayList<>();
    public ArrayList<Player> selectByClick = new ArrayList<>();
    public Map<Player, String> savePoseByClick = new HashMap<>();
    public boolean pluginDetected, checkUpdates, dependencyLoaded, initialized, needsConversion;

    private LoaderThread taskManager;
    private SpiGUI gui;
    private ListManager listManager;

    @Override
    public void onEnable() {
        // Set first, so anything built during setup can already reach getInstance.
        instance = this;
        taskManager = new LoaderThread();
        gui = new SpiGUI(this);
        listManager = new ListManager(this);
        // Must come before any stand moves, as StandManager.moveStand reads the reflected members
        // this prepares.
        EntityNbt.initReflection();

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new ArmorStandInteractListener(), this);
        pluginManager.registerEvents(new ChunkLoadListener(), this);
        pluginManager.registerEvents(new ChunkUnloadListener(), this);
        pluginManager.registerEvents(new EntityDamageListener(), this);
        pluginManager.registerEvents(new PlayerJoinListener(), this);
        pluginManager.registerEvents(new WorldLoadListener(), this);

        CommandDispatcher dispatcher = new CommandDispatcher();
        // Each command declared in plugin.yml gets the same dispatcher, which picks the subcommand
        // from the first argument.
        for (String command : getDescription().getCommands().keySet()) {
            getCommand(command).setExecutor(dispatcher);
        }
        // Set last, so it is true only once setup has finished without an exception.
        initialized = true;
    }

    @Override
    public void onDisable() {
        // taskManager is still null if onEnable stopped before creating it.
        if (taskManager != null) taskManager.shutdown();
    }

    public static Animatronics getInstance() {
        return instance;
    }

    public LoaderThread getTaskManager() {
        return taskManager;
    }

    public SpiGUI getGui() {
        return gui;
    }

    public ListManager getListManager() {
        return listManager;
    }

    public static ConsoleCommandSender getConsoleSender() {
        return Bukkit.getConsoleSender();
    }

    public static void debugLog(String message) {
        // Logged at FINE, so it shows only when the logger's level lets FINE through.
        instance.getLogger().fine(message);
    }

    public static boolean isInteger(String value) {
        try {
            // "12" and "-3" give true; "1.5", "" and null make parseInt throw
            // NumberFormatException, so they give false.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isBoolean(String value) {
        // Any case of true or false matches: "TRUE" gives true, "yes" gives false.
        return value.equalsIgnoreCase(String.valueOf(true)) || value.equalsIgnoreCase(String.valueOf(false));
    }

    public static void reload() {
        // Clearing both caches makes each animatronic's file and poses be read again on next use.
        instance.reloadConfig();
        ConfigFiles.configCache.clear();
        PoseManager.poseCache.clear();
    }

    // No update source ships with the plugin: the running version is all there is to tell.
    public static void checkForUpdates(CommandSender sender) {
        sender.sendMessage(instance.getDescription().getVersion());
    }

    // No update source ships with the plugin, so there is nothing to load.
    public static void loadJson(Object source) {
    }

    // Plays the animatronic from its stand, from the first pose or, reversed, from the last.
    public static void playAnimatronic(String name, boolean reverse) {
        // Marked as playing only when play found a stand and started a step.
        if (play(name, reverse)) instance.remainingPlays.put(name, null);
    }

    private static boolean play(String name, boolean reverse) {
        ConfigFile config = ConfigFiles.getConfig(name);
        boolean special = config.contains(SpawnCommand.specialKey(name));
        // A forward play of an animatronic with the spawn key finds its stand by the stored unique
        // id; every other play finds it by custom name.
        ArmorStand stand = special && !reverse ? StandManager.findStandByUuid(name) : StandManager.getStand(name);
        if (stand == null) return false;
        if (reverse) {
            // A reverse play starts from the last pose: with 5 poses listed, it steps from pose 5
            // back to 4.
            StandManager.reverseStep(stand, name, config.getStringList(SpawnCommand.poseListKey(name)).size());
        } else if (special) {
            StandManager.countdownStep(stand, name, 1);
        } else {
            StandManager.forwardStep(stand, name, 1);
        }
        return true;
    }

    private static List<String> groupMembers(String group) {
        // Bukkit's getStringList gives an empty list for a missing path, so an unknown group does
        // nothing.
        return instance.getConfig().getStringList(Group.path(group));
    }

    public static void playGroup(String group, boolean reverse) {
        for (String name : groupMembers(group)) playAnimatronic(name, reverse);
    }

    // Stops every member, as the stop of a single animatronic does.
    public static void stopGroup(String group) {
        for (String name : groupMembers(group)) {
            instance.loopingNames.remove(name);
            instance.remainingPlays.remove(name);
            // The flag is what halts a running task; taking the name out of both lists marks it
            // idle for startGroup and toggleGroup.
            StandManager.loopFlags.put(name, true);
        }
    }

    // Starts every member that is not looping yet.
    public static void startGroup(String group) {
        for (String name : groupMembers(group)) {
            if (!instance.loopingNames.contains(name)) startLoop(name);
        }
    }

    // Flips every member between looping and not looping.
    public static void toggleGroup(String group) {
        for (String name : groupMembers(group)) {
            // remove returns true when the name was looping; such a name is only taken out of
            // loopingNames, while the others start.
            if (instance.loopingNames.remove(name)) continue;
            startLoop(name);
        }
    }

    private static void startLoop(String name) {
        // Added whether or not play finds a stand, since its result is ignored.
        instance.loopingNames.add(name);
        play(name, false);
    }

    // Puts every member's stand back at its first pose.
    public static void teleportGroup(String group) {
        for (String name : groupMembers(group)) {
            ArmorStand stand = StandManager.getStand(name);
            if (stand == null) continue;
            // Moves the stand to the first pose's location before applying that pose.
            StandManager.moveStand(stand, PoseManager.getLocation(name));
            PoseManager.applyPose(stand, name, 1);
        }
    }

    public static void removeGroup(String group) {
        // A null value deletes the list, and saveConfig writes it at once; the members' own files
        // are left as they are.
        instance.getConfig().set(Group.path(group), null);
        instance.saveConfig();
    }
}
