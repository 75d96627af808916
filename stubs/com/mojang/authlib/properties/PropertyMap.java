// Stand-in of the host (server) API for this project, written from the plug-in's calls.
package com.mojang.authlib.properties;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A multimap: each name holds the properties put under it, in order. */
public class PropertyMap {

    private final Map<String, List<Property>> entries = new LinkedHashMap<>();

    public boolean put(String name, Property property) {
        return entries.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }

    public Collection<Property> get(String name) {
        List<Property> properties = entries.get(name);
        // A copy here; authlib's multimap get returns a live view.
        return properties == null ? new ArrayList<>() : new ArrayList<>(properties);
    }

    public Collection<Map.Entry<String, Property>> entries() {
        List<Map.Entry<String, Property>> all = new ArrayList<>();
        for (Map.Entry<String, List<Property>> entry : entries.entrySet()) {
            for (Property property : entry.getValue()) all.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), property));
        }
        return all;
    }
}
