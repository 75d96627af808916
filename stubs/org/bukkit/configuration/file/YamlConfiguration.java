// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * YAML through SnakeYAML. Sections are written as nested maps; a ConfigurationSerializable as a map whose
 * "==" key names its class, turned back into the object (its static deserialize(Map)) on load.
 */
public class YamlConfiguration extends FileConfiguration {

    private static final String TYPE_KEY = "==";

    public YamlConfiguration() {
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            config.load(file);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    @Override
    public String saveToString() {
        // No header is written here, whereas Bukkit's YamlConfiguration puts the header text from
        // its options at the top of the dump.
        Map<String, Object> plain = plainOf(this);
        if (plain.isEmpty()) return "";
        return yaml().dump(plain);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map.clear();
        if (loaded == null) return;
        if (!(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a map", null);
        fill(this, (Map<?, ?>) loaded);
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options);
    }

    // Saving: sections and serializable objects become plain maps.

    private static Map<String, Object> plainOf(ConfigurationSection section) {
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : section.getValues(false).entrySet()) {
            plain.put(entry.getKey(), plainValue(entry.getValue()));
        }
        return plain;
    }

    private static Object plainValue(Object value) {
        if (value instanceof ConfigurationSection) return plainOf((ConfigurationSection) value);
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> plain = new LinkedHashMap<>();
            plain.put(TYPE_KEY, value.getClass().getName());
            for (Map.Entry<String, Object> entry : ((ConfigurationSerializable) value).serialize().entrySet()) {
                plain.put(entry.getKey(), plainValue(entry.getValue()));
            }
            return plain;
        }
        if (value instanceof Map) {
            Map<Object, Object> plain = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                plain.put(entry.getKey(), plainValue(entry.getValue()));
            }
            return plain;
        }
        if (value instanceof List) {
            List<Object> plain = new ArrayList<>();
            for (Object item : (List<?>) value) plain.add(plainValue(item));
            return plain;
        }
        return value;
    }

    // Loading: maps become sections, or objects where they carry "==".

    private static void fill(MemorySection section, Map<?, ?> values) throws InvalidConfigurationException {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                fill((MemorySection) section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, objectValue(value));
            }
        }
    }

    private static Object objectValue(Object value) throws InvalidConfigurationException {
        if (value instanceof Map) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                values.put(String.valueOf(entry.getKey()), objectValue(entry.getValue()));
            }
            Object type = values.get(TYPE_KEY);
            return type == null ? values : deserialize(type.toString(), values);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(objectValue(item));
            return list;
        }
        return value;
    }

    private static Object deserialize(String className, Map<String, Object> values) throws InvalidConfigurationException {
        try {
            // The "==" value is read only as a class name; Bukkit also resolves aliases registered
            // with ConfigurationSerialization, such as those given by SerializableAs.
            Class<?> type = Class.forName(className);
            if (!ConfigurationSerializable.class.isAssignableFrom(type)) {
                throw new InvalidConfigurationException(className + " is not ConfigurationSerializable", null);
            }
            // Only a public static deserialize(Map) is looked up; Bukkit's
            // ConfigurationSerialization also accepts a static valueOf(Map) or a constructor
            // taking a Map.
            Method method = type.getMethod("deserialize", Map.class);
            return method.invoke(null, values);
        } catch (ReflectiveOperationException e) {
            throw new InvalidConfigurationException("Cannot deserialize " + className, e);
        }
    }
}
