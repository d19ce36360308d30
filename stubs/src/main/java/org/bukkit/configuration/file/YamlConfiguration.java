// Stand-in: top-level keys only, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends LinkedHashMap<String, Object> {
    // A missing file loads as an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            config.putAll(new Yaml().load(reader));
        } catch (IOException ignored) {
        }
        return config;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    /**
     * Ignores deep; Bukkit lists nested paths too when deep is true.
     */
    public Set<String> getKeys(boolean deep) {
        return keySet();
    }

    public void set(String path, Object value) {
        put(path, value);
    }

    public void save(File file) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            new Yaml().dump(this, writer);
        }
    }
}
