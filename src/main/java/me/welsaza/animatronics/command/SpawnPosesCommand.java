/*
 * Shows each saved frame of the sender's selected animation as a temporary armor stand. For each
 * frame number listed in the config, it spawns a labelled, gravity-free stand at that frame's
 * stored location, applies the pose and any stored equipment, and schedules the stand's removal.
 * The selection is looked up in StandManager.playerSelections with the sender as key. Messages and
 * key fragments come from the STRINGS table built once in the static initializer.
 */
package me.welsaza.animatronics.command;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.EntityNbt;
import me.welsaza.animatronics.PoseManager;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;

public class SpawnPosesCommand implements SubCommand {
    /**
     * Filled by the static block in decode order; indexes used below go up to 14.
     */
    private static final String[] STRINGS;

    /**
     * XORs each char in place with a key picked by position i % 7, then interns the result.
     */
    private static String decodeString(char[] arr) {
        int len = arr.length;
        int i = 0;
        while (len > i) {
            char current = arr[i];
            byte key;
            switch (i % 7) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 9;
                    break;
                case 5:
                    key = 14;
                    break;
                default:
                    key = 27;
            }

            arr[i] = (char) (current ^ key);
            ++i;
        }

        return (new String(arr)).intern();
    }

    /**
     * A one-char chunk has its char XORed with 27 first. An empty chunk would throw, because
     * chars[0] is read whenever the length is below 2.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            int first = 0;
            int val = chars[first];
            val ^= 27;
            chars[first] = (char) val;
        }

        return chars;
    }

    @Override
    public String getName() {
        return STRINGS[13];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Non-players are rejected before the selection lookup, which is keyed by the sender.
        if (!(sender instanceof Player)) {
            sender.sendMessage(STRINGS[2]);
        } else if (!StandManager.playerSelections.containsKey(sender)) {
            sender.sendMessage(STRINGS[14]);
        } else if (!ConfigFiles.exists(StandManager.playerSelections.get(sender))) {
            sender.sendMessage(STRINGS[0]);
        } else {
            ConfigFile config = ConfigFiles.getConfig(StandManager.playerSelections.get(sender));
            // Each list entry is a frame number stored as text and parsed with Integer.parseInt. A
            // non-numeric entry throws mid-loop, after stands for earlier frames have already
            // spawned.
            List<String> frames = config.getStringList(STRINGS[8] + StandManager.playerSelections.get(sender) + STRINGS[7]);
            String name = StandManager.playerSelections.get(sender);
            sender.sendMessage(STRINGS[5] + StandManager.playerSelections.get(sender));

            for (String frame : frames) {
                sender.sendMessage(STRINGS[3] + frame);
                Location location = PoseManager.loadLocation(StandManager.playerSelections.get(sender), Integer.parseInt(frame));
                // A missing location or a null world ends the whole command, not just this frame.
                // Stands spawned for earlier frames stay until their own scheduled tasks remove
                // them.
                if (location == null) {
                    return;
                }

                World world = location.getWorld();
                if (world == null) {
                    return;
                }

                ArmorStand stand = (ArmorStand) world.spawnEntity(location, EntityType.ARMOR_STAND);
                stand.setCustomNameVisible(true);
                // The label joins a fixed prefix with the frame number, so each frame's stand can
                // be told apart.
                stand.setCustomName(STRINGS[6] + frame);
                stand.setGravity(false);
                stand.setArms(true);
                // The stand is tracked in armorStands until the delayed task below removes it.
                Animatronics.getInstance().armorStands.add(stand);
                PoseManager.applyPose(stand, StandManager.playerSelections.get(sender), Integer.parseInt(frame));
                // Equipment keys are built as STRINGS[8] + name + STRINGS[12] + frame + a slot
                // suffix. Each slot is filled only when its key exists.
                if (config.contains(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[1])) {
                    stand.setChestplate(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[1]));
                }

                if (config.contains(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[11])) {
                    stand.setLeggings(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[11]));
                }

                if (config.contains(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[9])) {
                    stand.setBoots(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[9]));
                }

                if (config.contains(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[10])) {
                    // When EntityNbt.isReady() is true, both hands are set. The off-hand item
                    // comes from a separate key that is not checked with contains. Otherwise only
                    // the single hand is set, through the older setItemInHand.
                    if (EntityNbt.isReady()) {
                        EntityEquipment equipment = stand.getEquipment();
                        equipment.setItemInMainHand(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[10]));
                        stand.getEquipment().setItemInOffHand(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[4]));
                    } else {
                        stand.setItemInHand(config.getItemStack(STRINGS[8] + name + STRINGS[12] + frame + STRINGS[10]));
                    }
                }

                // Runs on the main thread after 80 ticks, four seconds at the normal 20 ticks per
                // second. It removes the stand from the world and from armorStands, and each frame
                // gets its own task.
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                    stand.remove();
                    Animatronics.getInstance().armorStands.remove(stand);
                }, 80L);
            }
        }

    }

    // Decodes the packed string table used for messages and config keys
    static {
        // Holds 15 entries, covering indexes 0 to 14 read by execute.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '1';
        // The first chunk uses this initial length. Each later chunk is preceded by one char
        // giving its length, read after pos passes the previous chunk.
        int pos = -1;

        outer:
        while (true) {
            ++pos;

            String chunk = packed.substring(pos, pos + chunkLength);
            int state = -1;

            while (true) {
                String value = decodeString(toXorChars(chunk));
                // State -1 handles the first segment. When it is exhausted, the loop switches to a
                // second segment starting with length 7 in state 0, and the end of that segment
                // publishes STRINGS.
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }

                        STRINGS = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }

                        packed = "";
                        packedLength = "".length();
                        chunkLength = 7;
                        pos = -1;
                }

                ++pos;
                chunk = packed.substring(pos, pos + chunkLength);
                state = 0;
            }
        }
    }
}
