package me.welsaza.animatronics;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import me.welsaza.animatronics.api.ApiPose;
import me.welsaza.animatronics.command.LinkCommand;
import me.welsaza.animatronics.command.PoseRecorder;
import me.welsaza.animatronics.command.SaveCommand;
import me.welsaza.animatronics.command.SpawnCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class StandManager {

    // The time between two poses when the animatronic has none set: the one AddPoseCommand writes for a new one.
    public static final int DEFAULT_TICKS = 20;

    // the animatronic each player has selected
    public static HashMap<Player, String> playerSelections = new HashMap<>();
    // a running animation's stop signal: its task puts false when it starts and stops when it reads true
    public static HashMap<String, Boolean> loopFlags = new HashMap<>();
    public static HashMap<String, Boolean> movedStands = new HashMap<>();
    // transitions between two poses, by name + separator + the pose they start from
    public static HashMap<String, PoseTransition> cache = new HashMap<>();

    public static void moveStand(ArmorStand stand, Location location) {
        // Uses the location's own yaw.
        moveStand(stand, location, location.getYaw());
    }

    // Teleports through the stand's server-side handle, or through the Bukkit API when that was not found.
    public static void moveStand(ArmorStand stand, Location location, float yaw) {
        // This flag selects the Bukkit-based teleport in place of the reflective handle methods.
        if (EntityNbt.useFallbackTeleport) {
            EntityNbt.teleportStand(location.getX(), location.getY(), location.getZ(), yaw, location.getPitch(), stand);
            return;
        }
        try {
            // Gets the server-side handle first, then teleports it. A reflection failure is only
            // printed, and the stand stays put.
            EntityNbt.teleportMethod.invoke(EntityNbt.standHandleMethod.invoke(stand),
                    location.getX(), location.getY(), location.getZ(), yaw, location.getPitch());
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void forwardStep(ArmorStand stand, String name, int run) {
        forwardStep(stand, name, run, false);
    }

    // Plays the transition from pose run to the next one; the task goes on with the next pose.
    public static void forwardStep(ArmorStand stand, String name, int run, boolean forceDespawn) {
        // Pose run to run + 1, cached under the forward key for run; run 2 plays pose 2 to pose 3.
        PoseTransition pose = transition(stand, name, SaveCommand.forwardKey(name, run), run, run + 1);
        // No delay and a period of one tick, so the task runs every server tick.
        new ForwardMoveTask(name, stand, pose, run, forceDespawn).runTaskTimer(Animatronics.getInstance(), 0L, 1L);
    }

    public static void countdownStep(ArmorStand stand, String name, int run) {
        countdownStep(stand, name, run, false);
    }

    // The same transition as forwardStep, played by the task that never takes the stand back to the first pose.
    public static void countdownStep(ArmorStand stand, String name, int run, boolean forceDespawn) {
        PoseTransition pose = transition(stand, name, SaveCommand.forwardKey(name, run), run, run + 1);
        new StandCountdownTask(name, pose, stand, ConfigFiles.getConfig(name), run, forceDespawn)
                .runTaskTimer(Animatronics.getInstance(), 0L, 1L);
    }

    public static void reverseStep(ArmorStand stand, String name, int run) {
        reverseStep(stand, name, run, false);
    }

    // Plays the transition from pose run back to the previous one; the task goes on with the one before.
    public static void reverseStep(ArmorStand stand, String name, int run, boolean forceDespawn) {
        // Pose run back to run - 1, cached under the reverse key for run.
        PoseTransition pose = transition(stand, name, SaveCommand.reverseKey(name, run), run, run - 1);
        new ReverseMoveTask(pose, stand, name, run, forceDespawn).runTaskTimer(Animatronics.getInstance(), 0L, 1L);
    }

    // The per-tick change from pose startSlot to pose endSlot, from the cache while it is for this stand.
    private static PoseTransition transition(ArmorStand stand, String name, String key, int startSlot, int endSlot) {
        PoseTransition pose = cache.get(key);
        // Reused only for the very same stand object. A respawned stand gets a fresh transition,
        // which replaces the cache entry.
        if (pose != null && pose.stand == stand) return pose;

        ConfigFile config = ConfigFiles.getConfig(name);
        // the time set for these two poses (kept under the lower one), else the animatronic's
        int lower = Math.min(startSlot, endSlot);
        // The time is stored under the lower pose, so 2 to 3 and 3 to 2 share one setting.
        String timeKey = config.contains(SaveCommand.timeKey(name, lower)) ? SaveCommand.timeKey(name, lower) : SaveCommand.timeKey(name);
        // Segments must be at least 1, since the steps below divide by it.
        int segments = config.contains(timeKey) ? config.getInt(timeKey) : DEFAULT_TICKS;

        Location start = PoseManager.loadLocation(name, startSlot);
        Location end = PoseManager.loadLocation(name, endSlot);
        // A per-tick offset. Start x 10, end x 14 and 20 segments give 0.2 per tick.
        Location step = new Location(stand.getWorld(), (end.getX() - start.getX()) / segments,
                (end.getY() - start.getY()) / segments, (end.getZ() - start.getZ()) / segments);

        // the turn from the lower pose to the higher one, the shorter way round: ReverseMoveTask subtracts it
        float turn = (startSlot < endSlot ? end.getYaw() - start.getYaw() : start.getYaw() - end.getYaw()) % 360;
        if (turn > 180) turn -= 360;
        else if (turn < -180) turn += 360;

        // The per-tick turn: a 20 degree turn over 20 segments is 1 degree per tick.
        pose = new PoseTransition(stand, name, startSlot, endSlot, segments, step, turn / segments);
        cache.put(key, pose);
        return pose;
    }

    // End of a play: the animatronic is no longer playing, and its own stand, if the play despawned it,
    // is spawned again at the first pose. A private stand (Animatronics.entities) is not.
    public static void respawnStand(String name, ArmorStand stand) {
        // Removing the key ends the "playing" mark that playAnimatronic set.
        Animatronics.getInstance().remainingPlays.remove(name);
        // Only a dead stand that is not a private one is replaced.
        if (stand.isDead() && !Animatronics.getInstance().entities.contains(stand)) {
            createStand(name, false);
        }
    }

    // After a chunk load: stops the task that played the stand before, puts the stand at pose run
    // and plays its loop from there again.
    public static void restoreStand(ArmorStand stand, String name, int run) {
        // A true flag stops the earlier task when it next reads the flag.
        loopFlags.put(name, true);
        moveStand(stand, PoseManager.loadLocation(name, run));
        PoseManager.applyPose(stand, name, run);
        if (ConfigFiles.getConfig(name).contains(SpawnCommand.specialKey(name))) {
            countdownStep(stand, name, run);
        } else {
            forwardStep(stand, name, run);
        }
    }

    // The armor stand named after the animatronic, in the loaded worlds.
    public static ArmorStand getStand(String name) {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                // The first stand whose custom name matches exactly, case-sensitively, wins.
                if (entity instanceof ArmorStand && name.equals(entity.getCustomName())) return (ArmorStand) entity;
            }
        }
        return null;
    }

    // The armor stand whose unique id the animatronic keeps (storeUuid), in the loaded worlds.
    public static ArmorStand findStandByUuid(String name) {
        String uuid = ConfigFiles.getConfig(name).getString(PoseRecorder.uuidKey(name));
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                // With no stored uuid, equals(null) is false, so this returns null.
                if (entity instanceof ArmorStand && entity.getUniqueId().toString().equals(uuid)) return (ArmorStand) entity;
            }
        }
        return null;
    }

    // Spawns a stand named after the animatronic at its first pose, with that pose and its items.
    // A temporary one (a private show) is not kept as the animatronic's stand.
    public static ArmorStand createStand(String name, boolean temporary) {
        Location location = PoseManager.getLocation(name);
        // Returns null when there is no stored location or its world is not loaded.
        if (location == null || location.getWorld() == null) return null;

        ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
        // With no gravity, the stand stays exactly where teleports put it.
        stand.setGravity(false);
        stand.setArms(true);
        stand.setCustomName(name);
        PoseManager.applyPose(stand, name, 1);

        ApiPose items = new ApiPose(name, 1);
        stand.setHelmet(items.getHeadItem());
        stand.setChestplate(items.getBodyItem());
        stand.setLeggings(items.getLegsItem());
        stand.setBoots(items.getBootsItem());
        // When EntityNbt is ready the main-hand and off-hand API is used; otherwise only the
        // single hand is set.
        if (EntityNbt.isReady()) {
            stand.getEquipment().setItemInMainHand(items.getHandItem());
            stand.getEquipment().setItemInOffHand(items.getOffHandItem());
        } else {
            stand.setItemInHand(items.getHandItem());
        }

        // Temporary stands are not stored, so the stored uuid keeps pointing at the animatronic's
        // own stand.
        if (!temporary) storeUuid(ConfigFiles.getConfig(name), name, stand.getUniqueId().toString(), true);
        return stand;
    }

    // A player head wearing the given profile (its skin).
    public static ItemStack createSkull(GameProfile profile) {
        ItemStack head = new ItemStack(getSkullMaterial(), 1, (short) 3);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        try {
            // The field name comes from PoseRecorder. On failure the head is returned without the
            // profile.
            Field profileField = meta.getClass().getDeclaredField(PoseRecorder.profileField(meta.getClass()));
            profileField.setAccessible(true);
            profileField.set(meta, profile);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        head.setItemMeta(meta);
        return head;
    }

    public static Material getSkullMaterial() {
        return Material.PLAYER_HEAD;
    }

    // Gives every animatronic linked to this one the value this one holds (LinkCommand).
    public static void copyValue(ConfigFile config, String name, String value) {
        // Each linked file is saved on its own. This animatronic's own config is not saved here.
        for (String linked : config.getStringList(LinkCommand.listKey(name))) {
            ConfigFile linkedConfig = ConfigFiles.getConfig(linked);
            linkedConfig.set(LinkCommand.linkedValueKey(linked), value);
            linkedConfig.save();
        }
    }

    // Keeps the unique id of the animatronic's stand; saved at once when asked, else with the caller's next save.
    public static void storeUuid(ConfigFile config, String name, String uuid, boolean save) {
        // When save is false, the value stays in memory until the config is next saved.
        config.set(PoseRecorder.uuidKey(name), uuid);
        if (save) config.save();
    }

}
