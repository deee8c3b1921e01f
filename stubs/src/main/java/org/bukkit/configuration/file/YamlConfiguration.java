// Stand-in for the Minecraft server's API: YAML values under dotted paths.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> root;

    /**
     * Bukkit's YamlConfiguration has no constructor taking text; it parses with loadFromString
     * instead.
     */
    public YamlConfiguration(String yaml) {
        Map<String, Object> map = new Yaml().load(yaml);
        root = map == null ? new LinkedHashMap<>() : map;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        node.put(keys[keys.length - 1], value);
    }

    public String saveToString() { return new Yaml().dump(root); }
}
