// Stand-in for authlib's PropertyMap: a multimap of profile properties by name (no Guava here).
package com.mojang.authlib.properties;

import java.util.*;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public boolean put(String key, Property value) {
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public boolean putAll(PropertyMap other) {
        other.map.forEach((key, values) -> values.forEach(value -> put(key, value)));
        return !other.isEmpty();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }
}
