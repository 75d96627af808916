/*
 * Moves a player's selected armor stand to a saved numbered pose and re-equips it with the items
 * stored for that pose. execute checks the argument count, the selection, and that the stand has
 * no remainingPlays entry and is not in loopingNames. It then reads the location and limb pose
 * through PoseManager and the equipment from the stand's ConfigFile. All message text and config
 * path pieces come from the strings table, which the static initializer fills once by XOR-decoding
 * segments with toXorWith's repeating seven-value key.
 */
package me.welsaza.animatronics.command;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.EntityNbt;
import me.welsaza.animatronics.MemberNames;
import me.welsaza.animatronics.PoseManager;
import me.welsaza.animatronics.StandManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class GotoPoseCommand implements SubCommand {
    @Override
    public String getName() {
        return strings[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Only two arguments are accepted, with args[1] as the pose number; any other count gets
        // strings[18].
        if (args.length != 2) {
            sender.sendMessage(strings[18]);
        } else if (!StandManager.playerSelections.containsKey(sender)) {
            sender.sendMessage(strings[10]);
        } else if (Animatronics.getInstance().remainingPlays.containsKey(StandManager.playerSelections.get(sender))) {
            sender.sendMessage(strings[5]);
        } else if (Animatronics.getInstance().loopingNames.contains(StandManager.playerSelections.get(sender))) {
            sender.sendMessage(strings[0]);
        } else if (Animatronics.isInteger(args[1])) {

            String name = StandManager.playerSelections.get(sender);

            // getStand can return null, which the else branch reports.
            ArmorStand stand = StandManager.getStand(StandManager.playerSelections.get(sender));
            ConfigFile data = ConfigFiles.getConfig(name);

            if (stand != null) {

                // This key uses the raw argument text, so "07" is looked up as written, while the
                // keys below use the parsed number 7.
                if (!ConfigFiles.getConfig(name).contains(strings[1] + name + "" + args[1])) {
                    sender.sendMessage(strings[14]);
                    return;
                }

                // The stand is teleported first, then its limbs are posed, both from the same pose
                // number.
                stand.teleport(PoseManager.loadLocation(name, Integer.parseInt(args[1])));

                PoseManager.applyPose(stand, name, Integer.parseInt(args[1]));

                // some code to change the appearance of the armorstand

                if (data.contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[12])) {
                    // When the strings[9] entry exists and the pose's strings[20] value equals
                    // strings[3], a head is built from the stored strings[15] text instead of
                    // loading a stored item.
                    if (data.contains(strings[1] + name + strings[9]) && data.get(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[20]).equals(strings[3])) {
                        // A random UUID with a null name, carrying one property under strings[16].
                        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
                        profile.getProperties().put(strings[16], new Property(strings[16], data.getString(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[15])));

                        // Material comes from getSkullMaterial, with damage value 3.
                        ItemStack head = new ItemStack(StandManager.getSkullMaterial(), 1, (short) 3);
                        SkullMeta meta = (SkullMeta) head.getItemMeta();

                        try {
                            // getDeclaredField only sees fields declared on that exact runtime
                            // class, so the remapped name must match the concrete SkullMeta
                            // implementation.
                            Field profileField = meta.getClass().getDeclaredField(MemberNames.remapField(meta.getClass(), strings[6]));
                            profileField.setAccessible(true);
                            profileField.set(meta, profile);
                        } catch (IllegalAccessException | NoSuchFieldException e) {
                            e.printStackTrace();
                        }

                        // Bukkit's getItemMeta returns a copy, so the change only takes effect
                        // once it is written back.
                        head.setItemMeta(meta);
                        stand.setHelmet(head);
                    } else {
                        stand.setHelmet(ConfigFiles.getConfig(name).getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[12]));
                    }
                }

                // Each armor slot changes only when its key exists; otherwise the current item
                // stays.
                if (ConfigFiles.getConfig(name).contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[11])) {
                    stand.setChestplate(ConfigFiles.getConfig(name).getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[11]));
                }

                if (ConfigFiles.getConfig(name).contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[19])) {
                    stand.setLeggings(ConfigFiles.getConfig(name).getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[19]));
                }

                if (ConfigFiles.getConfig(name).contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[13])) {
                    stand.setBoots(ConfigFiles.getConfig(name).getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[13]));
                }

                if (data.contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17])) {
                    stand.setItemInHand(ConfigFiles.getConfig(name).getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17]));
                }

                // When EntityNbt.isReady() is true, both hands are set, with the off hand read
                // from the strings[7] key; otherwise only setItemInHand is used.
                if (data.contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17]) && EntityNbt.isReady()) {
                    stand.getEquipment().setItemInMainHand(data.getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17]));
                    stand.getEquipment().setItemInOffHand(data.getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[7]));
                } else if (data.contains(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17])) {
                    stand.setItemInHand(data.getItemStack(strings[1] + name + strings[21] + Integer.parseInt(args[1]) + strings[17]));
                }

            } else {

                // A missing stand is reported both to the console and to the sender.
                Animatronics.getConsoleSender().sendMessage(strings[2]);
                sender.sendMessage(strings[8]);
            }
        }
    }

    /**
     * 22 entries, read by fixed index throughout the class.
     */
    private static final String[] strings;

    static {
        String[] initialPose = new String[22];
        int initialPoseIndex = 0;

        String asd = "";
        int asdLength = asd.length();

        // length of the current segment; later segments take it from the data itself
        char toXorWithFirst = '4';
        // Starting at -1 with a pre-increment makes the first segment begin at 0; after each
        // segment, pos lands on the char that gives the next length.
        int pos = -1;

        label100:
        while (true) {
            // Java evaluates arguments left to right, so the end index already uses the
            // incremented pos.
            String substring = asd.substring(++pos, pos + toXorWithFirst);
            int xorWithNextIfZero = -1;

            while (true) {
                char[] scrambledChars = toScrambledChars(substring);
                String unscrambledString = unscramble(scrambledChars);
                // -1 marks the first segment of an outer pass and 0 the segments after it; the
                // default case swaps in the second data source when the first is used up, while
                // case 0 ends decoding.
                switch (xorWithNextIfZero) {
                    case 0:
                        initialPose[initialPoseIndex++] = unscrambledString;
                        if ((pos += toXorWithFirst) < asdLength) {
                            toXorWithFirst = asd.charAt(pos);
                            break;
                        }
                        break label100;
                    default:
                        initialPose[initialPoseIndex++] = unscrambledString;
                        if ((pos += toXorWithFirst) < asdLength) {
                            toXorWithFirst = asd.charAt(pos);
                            continue label100;
                        }
                        asd = "";
                        asdLength = asd.length();
                        // The second source uses 10-character segments.
                        toXorWithFirst = '\n';
                        pos = -1;
                        break;
                }

                substring = asd.substring(++pos, pos + toXorWithFirst);
                xorWithNextIfZero = 0;
            }
        }

        strings = initialPose;

    }


    /**
     * Each char is XORed with the key for its position, and the result is interned.
     */
    private static String unscramble(char[] scrambledChars) {
        int maxLengthFor = scrambledChars.length;
        for (int i = 0; i < maxLengthFor; i++) {
            scrambledChars[i] ^= toXorWith(i);
        }
        return new String(scrambledChars).intern();
    }


    private static char[] toScrambledChars(String substring) {
        char[] scrambledChars = substring.toCharArray();
        if (scrambledChars.length < 2) {
            // A one-char segment is XORed with '\\' in addition to the position-0 key, giving c ^
            // '\\' ^ 123.
            scrambledChars[0] ^= '\\';
        }
        return scrambledChars;
    }


    private static char toXorWith(int i) {
        // The key repeats every seven positions; for example i = 9 gives 9 % 7 = 2, so 25. default
        // is reached only for negative i, which unscramble never passes.
        return switch (i % 7) {
            case 6 -> 92;
            case 5 -> 42;
            case 4 -> 75;
            case 3 -> 110;
            case 2 -> 25;
            case 1 -> 71;
            case 0 -> 123;
            default -> '\\';
        };
    }
}
