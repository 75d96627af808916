package me.welsaza.animatronics;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;

public class PoseManager {
    public static HashMap<String, ArmorStandPose> poseCache;

    public static Location getLocation(String configName) {
        return loadLocation(configName, 1);
    }

    public static Location loadLocation(String configName, int number) {
        boolean abort = Animatronics.abortFlag;
        ConfigFile configFile = ConfigFiles.getConfig(configName);
        if (!abort && configFile == null) return null;
        String configKey = keyParts[5] + configName + "" + number + keyParts[1];
        if (!configFile.contains(configKey)) return null;
        World world = Bukkit.getWorld(configFile.getString(keyParts[5] + configName + "" + number + keyParts[1]));
        double x = configFile.getDouble(keyParts[5] + configName + "" + number + keyParts[3]);
        double y = configFile.getDouble(keyParts[5] + configName + "" + number + keyParts[6]);
        double z = configFile.getDouble(keyParts[5] + configName + "" + number + keyParts[0]);
        float rotation = (float) configFile.getDouble(keyParts[5] + configName + "" + number + keyParts[2]);
        return new Location(world, x, y, z, rotation, 0.0f);
    }

    public static void applyPose(ArmorStand armorStand, String name, int number) {
        boolean abort = Animatronics.abortFlag;
        if (abort || poseCache.containsKey(name + keyParts[4] + number)) {
            poseCache.get(name + keyParts[4] + number).applyPose(armorStand);
            if (!abort) return;
        }
        new ArmorStandPose(name, number).applyPose(armorStand);
    }

    private static final String[] keyParts;

    // Decodes the key table in chunks; each chunk after the first is prefixed by its length
    static {
        String[] keyList = new String[7];
        int keyIndex = 0;
        String encoded = "";
        int len = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();

                if (chars.length < 2) {
                    chars[0] = (char) (0x4d ^ chars[0]);
                }
                String decoded = decodeString(chars);
                switch (stage) {
                    case 0:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        keyParts = keyList;
                        poseCache = new HashMap<>();
                        break outer;

                    default:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        len = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    private static String decodeString(char[] chars) {
        int i = 0, len = chars.length;
        while (i < len) {
            switch (i % 7) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 36);
                    break;

                case 1:
                    chars[i] = (char) (chars[i] ^ 49);
                    break;

                case 2:
                    chars[i] = (char) (chars[i] ^ 107);
                    break;

                case 3:
                    chars[i] = (char) (chars[i] ^ 98);
                    break;

                case 4:
                    chars[i] = (char) (chars[i] ^ 43);
                    break;

                case 5:
                    chars[i] = (char) (chars[i] ^ 99);
                    break;

                default:
                    chars[i] = (char) (chars[i] ^ 77);
                    break;
            }
            i++;
        }
        return new String(chars).intern();
    }
}
