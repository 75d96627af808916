/*
 * Wraps one YAML file: the constructor loads it only if it exists and then registers itself in the
 * cache. save and reload print any I/O or parse failure instead of throwing, so callers go on with
 * whatever the configuration holds in memory.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/** One animatronic's YAML file; made once per name, then found in ConfigFiles.configCache. */
public class ConfigFile extends YamlConfiguration {

    public static int counter;
    public static int flagToggle;
    public static int flagCounter;

    private final File file;

    public ConfigFile(String name) {
        file = ConfigFiles.getFile(name);
        // A missing file leaves the configuration empty; the first save writes it.
        if (file.exists()) reload();
        // Registered even when loading failed.
        ConfigFiles.configCache.put(name, this);
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        try {
            load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

}
