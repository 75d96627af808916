// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says. */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(InputStream stream) {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(Reader reader) {
        Map<String, Object> values = new Yaml().load(reader);
        // A missing name, version or main becomes the string "null" here, while Bukkit's
        // constructor throws InvalidDescriptionException.
        name = String.valueOf(values.get("name"));
        version = String.valueOf(values.get("version"));
        main = String.valueOf(values.get("main"));
        Object declared = values.get("commands");
        if (declared instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) declared).entrySet()) {
                Map<String, Object> properties = entry.getValue() instanceof Map
                        ? (Map<String, Object>) entry.getValue() : new LinkedHashMap<>();
                commands.put(String.valueOf(entry.getKey()), properties);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }
}
