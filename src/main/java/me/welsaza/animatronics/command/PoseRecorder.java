package me.welsaza.animatronics.command;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.ConfigFile;
import me.welsaza.animatronics.ConfigFiles;
import me.welsaza.animatronics.EntityNbt;
import me.welsaza.animatronics.MemberNames;
import me.welsaza.animatronics.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.EulerAngle;

public class PoseRecorder implements SubCommand {

    @Override
    public String getName() {
        return strings[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            if (StandManager.playerSelections.containsKey(sender)) {
                if (args.length == 2) {
                    if (Animatronics.isInteger(args[1])) {
                        Player player = (Player)sender;
                        String animatronicName = StandManager.playerSelections.get(player);

                        ArmorStand stand = null;
                        for (Entity entity : player.getNearbyEntities(0.5D, 0.5D, 0.5D)) {
                            if (entity.getType() == EntityType.ARMOR_STAND) {
                                stand = (ArmorStand)entity;
                                break;
                            }
                        }

                        if (stand != null) {
                            saveStand(animatronicName, Integer.parseInt(args[1]), stand);
                            sender.sendMessage(strings[54] + args[1] + strings[6] + animatronicName + strings[10]);
                        } else {
                            sender.sendMessage(strings[1]);
                        }
                    } else {
                        sender.sendMessage(strings[3] + args[1] + strings[18]);
                    }
                } else {
                    sender.sendMessage(strings[22]);
                }
            } else {
                sender.sendMessage(strings[25]);
            }
        } else {
            sender.sendMessage(strings[35]);
        }
    }

    public static void saveFrame(String animatronicName, int frame, Location location, EulerAngle headPose, EulerAngle bodyPose, EulerAngle leftArmPose, EulerAngle rightArmPose, EulerAngle leftLegPose, EulerAngle rightLegPose) {
        ConfigFile file = ConfigFiles.getConfig(animatronicName);
        List<String> frames = file.getStringList(strings[11] + animatronicName + strings[46]);
        if (!frames.contains(String.valueOf(frame))) {
            frames.add(String.valueOf(frame));
            file.set(strings[11] + animatronicName + strings[46], frames);
        }

        file.set(strings[11] + animatronicName + "" + frame + strings[34], location.getWorld().getName());
        file.set(strings[11] + animatronicName + "" + frame + strings[50], location.getYaw());
        file.set(strings[11] + animatronicName + "" + frame + strings[47], location.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[29], location.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[32], location.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[40], headPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[23], headPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[58], headPose.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[9], bodyPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[52], bodyPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[20], bodyPose.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[12], leftArmPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[31], leftArmPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[37], leftArmPose.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[53], rightArmPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[15], rightArmPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[27], rightArmPose.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[45], leftLegPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[55], leftLegPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[7], leftLegPose.getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[48], rightLegPose.getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[42], rightLegPose.getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[0], rightLegPose.getZ());
        clearTransitionsAndSave(animatronicName, frame, file);
    }

    private static void clearTransitionsAndSave(String animatronicName, int frame, ConfigFile file) {
        StandManager.cache.remove(animatronicName + strings[14] + frame);
        StandManager.cache.remove(animatronicName + strings[14] + (frame - 1));
        StandManager.cache.remove(animatronicName + strings[57] + frame);
        StandManager.cache.remove(animatronicName + strings[57] + (frame - 1));
        file.save();
    }

    public static String uuidKey(String animatronicName) {
        return strings[11] + animatronicName + strings[56];
    }

    public static String profileField(Class<?> clazz) {
        return MemberNames.remapField(clazz, strings[2]);
    }

    public static void saveStand(String animatronicName, int frame, ArmorStand stand) {
        ConfigFile file = ConfigFiles.getConfig(animatronicName);
        List<String> frames = file.getStringList(strings[11] + animatronicName + strings[46]);
        if (file.getString(strings[11] + animatronicName + strings[56]) == null) {
            StandManager.storeUuid(file, animatronicName, stand.getUniqueId().toString(), false);
        }

        if (!frames.contains(String.valueOf(frame))) {
            frames.add(String.valueOf(frame));
            file.set(strings[11] + animatronicName + strings[46], frames);
        }

        file.set(strings[11] + animatronicName + "" + frame + strings[34], stand.getLocation().getWorld().getName());
        file.set(strings[11] + animatronicName + "" + frame + strings[50], stand.getLocation().getYaw());
        file.set(strings[11] + animatronicName + "" + frame + strings[47], stand.getLocation().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[29], stand.getLocation().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[32], stand.getLocation().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[40], stand.getHeadPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[23], stand.getHeadPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[58], stand.getHeadPose().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[9], stand.getBodyPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[52], stand.getBodyPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[20], stand.getBodyPose().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[12], stand.getLeftArmPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[31], stand.getLeftArmPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[37], stand.getLeftArmPose().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[53], stand.getRightArmPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[15], stand.getRightArmPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[27], stand.getRightArmPose().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[45], stand.getLeftLegPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[55], stand.getLeftLegPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[7], stand.getLeftLegPose().getZ());
        file.set(strings[11] + animatronicName + "" + frame + strings[48], stand.getRightLegPose().getX());
        file.set(strings[11] + animatronicName + "" + frame + strings[42], stand.getRightLegPose().getY());
        file.set(strings[11] + animatronicName + "" + frame + strings[0], stand.getRightLegPose().getZ());
        EntityEquipment equipment = stand.getEquipment();
        if (equipment == null) {
            return;
        }

        if (equipment.getHelmet().getType() != Material.AIR) {
            boolean hasSkinData = false;
            if (stand.getEquipment().getHelmet().hasItemMeta() && stand.getEquipment().getHelmet().getItemMeta() instanceof SkullMeta) {
                SkullMeta skullMeta = (SkullMeta)stand.getEquipment().getHelmet().getItemMeta();
                String owner = skullMeta.getOwner();
                // Skin data is only read from skulls without an owner name
                if (owner == null) {
                    String version = Bukkit.getServer().getClass().getPackage().getName();

                    if (version.contains(strings[28]) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[49])) {
                        try {
                            Class<?> clazz = skullMeta.getClass();
                            Field profileField = clazz.getDeclaredField(MemberNames.remapField(clazz, strings[2]));
                            profileField.setAccessible(true);
                            GameProfile profile = (GameProfile)profileField.get(skullMeta);
                            if (profile != null) {
                                if (file.contains(strings[11] + animatronicName + strings[38])) {
                                    file.set(strings[11] + animatronicName + strings[36] + frame + strings[16], strings[26]);
                                    for (Map.Entry<String, Property> propertyPair : profile.getProperties().entries()) {
                                        file.set(strings[11] + animatronicName + strings[36] + frame + strings[44]
                                                + propertyPair.getKey(), propertyPair.getValue().getValue());
                                    }
                                } else {
                                    file.set(strings[11] + animatronicName + strings[41], strings[26]);
                                    for (Map.Entry<String, Property> propertyPair : profile.getProperties().entries()) {
                                        file.set(strings[11] + animatronicName + strings[43]
                                                + propertyPair.getKey(), propertyPair.getValue().getValue());
                                    }
                                }

                                hasSkinData = true;
                            }
                        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException exc) {
                            exc.printStackTrace();
                        }
                    }
                }
            }

            if (!hasSkinData) {
                if (file.contains(strings[11] + animatronicName + strings[38])) {
                    file.set(strings[11] + animatronicName + strings[36] + frame + strings[13], stand.getEquipment().getHelmet());
                } else {
                    file.set(strings[11] + animatronicName + strings[38], stand.getEquipment().getHelmet());
                }
            }
        }

        if (stand.getEquipment().getChestplate().getType() != Material.AIR) {
            if (file.contains(strings[11] + animatronicName + strings[8])) {
                file.set(strings[11] + animatronicName + strings[36] + frame + strings[51], stand.getEquipment().getChestplate());
            } else {
                file.set(strings[11] + animatronicName + strings[8], stand.getEquipment().getChestplate());
            }
        }

        if (stand.getEquipment().getLeggings().getType() != Material.AIR) {
            if (file.contains(strings[11] + animatronicName + strings[39])) {
                file.set(strings[11] + animatronicName + strings[36] + frame + strings[24], stand.getEquipment().getLeggings());
            } else {
                file.set(strings[11] + animatronicName + strings[39], stand.getEquipment().getLeggings());
            }
        }

        if (stand.getEquipment().getBoots().getType() != Material.AIR) {
            if (file.contains(strings[11] + animatronicName + strings[5])) {
                file.set(strings[11] + animatronicName + strings[36] + frame + strings[19], stand.getEquipment().getBoots());
            } else {
                file.set(strings[11] + animatronicName + strings[5], stand.getEquipment().getBoots());
            }
        }

        if (EntityNbt.isReady()) {
            if (stand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
                if (file.contains(strings[11] + animatronicName + strings[30])) {
                    file.set(strings[11] + animatronicName + strings[36] + frame + strings[21], stand.getEquipment().getItemInMainHand());
                } else {
                    file.set(strings[11] + animatronicName + strings[30], stand.getEquipment().getItemInMainHand());
                }
            }

            if (stand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
                if (file.contains(strings[11] + animatronicName + strings[33])) {
                    file.set(strings[11] + animatronicName + strings[36] + frame + strings[17], stand.getEquipment().getItemInOffHand());
                } else {
                    file.set(strings[11] + animatronicName + strings[33], stand.getEquipment().getItemInOffHand());
                }
            }
        } else if (stand.getItemInHand().getType() != Material.AIR) {
            if (file.contains(strings[11] + animatronicName + strings[30])) {
                file.set(strings[11] + animatronicName + strings[36] + frame + strings[21], stand.getItemInHand());
            } else {
                file.set(strings[11] + animatronicName + strings[30], stand.getItemInHand());
            }
        }

        AddPoseCommand.saveStandFlags(animatronicName, stand, file);
        clearTransitionsAndSave(animatronicName, frame, file);
    }

    private static final String[] strings;

    // The string table is stored XOR-masked and decoded once when the class loads
    static {
        String[] decoded = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        outer: while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] prepare(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 10;
                    break;
                case 4:
                    key = 28;
                    break;
                case 5:
                    key = 125;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
