// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** An object saved in a configuration as the map serialize() gives; the class offers a static deserialize(Map). */
public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
