package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration: a YAML document read with SnakeYAML, values
 * found by dotted paths, missing ones taken from the defaults.
 */
public class FileConfiguration {
    private final Object root;
    private final FileConfiguration defaults;

    /** in may be null for an empty document; defaults may be null for none. */
    public FileConfiguration(InputStream in, FileConfiguration defaults) {
        this.root = in == null ? null : new Yaml().load(in);
        this.defaults = defaults;
    }
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node == null && defaults != null ? defaults.get(path) : node;
    }
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
    /**
     * A numeric string gives 0 here; Bukkit parses it.
     */
    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }
    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }
    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }
}
