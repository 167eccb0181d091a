// Bukkit API stand-in (see README).
package org.bukkit.configuration.file;

import java.util.*;

/** A path the file lacks is taken from the defaults. */
public class FileConfiguration {
    private final Map<?, ?> values;
    private final Map<?, ?> defaults;

    public FileConfiguration(Map<?, ?> values, Map<?, ?> defaults) { this.values = values; this.defaults = defaults; }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Turns every item, nulls and maps too, into text, where Bukkit keeps only strings
                // and primitive values.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public FileConfiguration options() { return this; }
    /** Matters only to saving, which the plugin never does. */
    public FileConfiguration copyDefaults(boolean copyDefaults) { return this; }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object node, String path) {
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
