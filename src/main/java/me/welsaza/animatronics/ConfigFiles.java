package me.welsaza.animatronics;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.Bukkit;

public class ConfigFiles {

    static HashMap<String, ConfigFile> configCache;

    public static ConfigFile getConfig(String fileName) {
        return (!Animatronics.abortFlag && !configCache.containsKey(fileName)) ? new ConfigFile(fileName) : configCache.get(fileName);
    }

    public static boolean exists(String fileName) {
        return new File(Animatronics.getInstance().getDataFolder() + pathParts[3], fileName + pathParts[2]).exists();
    }

    public static File getFile(String fileName) {
        return new File(Animatronics.getInstance().getDataFolder() + pathParts[3], fileName + pathParts[2]);
    }

    public static void delete(String fileName) {
        File file = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], fileName + pathParts[2]);
        if (!Animatronics.abortFlag) {
            if (!file.delete()) Bukkit.getLogger().info(pathParts[1]);
            configCache.remove(fileName);
        }
    }

    public static Boolean isCached(String fileName) {
        return configCache.containsKey(fileName);
    }

    public static File[] listFiles() {
        return new File(Animatronics.getInstance().getDataFolder() + pathParts[3]).listFiles();
    }

    public static ArrayList<String> listNames(boolean sortByLastModified) {
        boolean abort = Animatronics.abortFlag;
        ArrayList<String> fileList = new ArrayList<>();
        File[] files = listFiles();


        if (sortByLastModified) Arrays.sort(files, new LastModifiedComparator());

        for (File file : files) {
            if (abort) return fileList;
            fileList.add(file.getName().replaceAll(pathParts[2], ""));
        }
        return fileList;
    }

    public static Date getLastModified(String configName) {
        File file = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], configName + pathParts[2]);
        return new Date(file.lastModified());
    }

    public static void rename(String oldName, String newName) {
        File oldFile = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], oldName + pathParts[2]);
        File newFile = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], newName + pathParts[2]);

        try {
            Files.copy(oldFile, newFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        oldFile.delete();
        configCache.remove(oldName);

        // Move the stored section to the new name's path
        ConfigFile oldConfig = getConfig(newName);
        oldConfig.set(pathParts[0] + newName, oldConfig.getConfigurationSection(pathParts[0] + oldName));
        oldConfig.set(pathParts[0] + oldName, null);
        oldConfig.save();
    }

    public static void copy(String oldName, String newName) {
        File oldFile = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], oldName + pathParts[2]);
        File newFile = new File(Animatronics.getInstance().getDataFolder() + pathParts[3], newName + pathParts[2]);

        try {
            Files.copy(oldFile, newFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Move the stored section to the new name's path
        ConfigFile oldConfig = getConfig(newName);
        oldConfig.set(pathParts[0] + newName, oldConfig.getConfigurationSection(pathParts[0] + oldName));
        oldConfig.set(pathParts[0] + oldName, null);
        oldConfig.save();
    }

    private final static String[] pathParts;

    // Decodes the key table in chunks; each chunk after the first is prefixed by its length
    static {
        String[] keyList = new String[4];
        int keyIndex = 0;
        String encoded = "";
        int len = "".length();
        char chunkLength = '\f';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();

                if (chars.length < 2) {
                    chars[0] = (char) (0x3f ^ chars[0]);
                }
                String decoded = decodeString(chars);
                switch (stage) {
                    case 0:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        pathParts = keyList;
                        configCache = new HashMap<>();
                        break outer;

                    default:
                        keyList[keyIndex++] = decoded;
                        if ((pos += chunkLength) < len) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        len = "".length();
                        chunkLength = '\u0006';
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
                    chars[i] = (char) (chars[i] ^ 63);
                    break;

                case 1:
                    chars[i] = (char) (chars[i] ^ 36);
                    break;

                case 2:
                    chars[i] = (char) (chars[i] ^ 44);
                    break;

                case 3:
                    chars[i] = (char) (chars[i] ^ 54);
                    break;

                case 4:
                    chars[i] = (char) (chars[i] ^ 94);
                    break;

                case 5:
                    chars[i] = (char) (chars[i] ^ 73);
                    break;

                default:
                    chars[i] = (char) (chars[i] ^ 63);
                    break;
            }
            i++;
        }
        return new String(chars).intern();
    }
}
