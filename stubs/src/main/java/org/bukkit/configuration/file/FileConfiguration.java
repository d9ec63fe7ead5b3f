// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

//Values on dotted paths such as "OPProtect.Password", kept as nested YAML sections
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public FileConfiguration options() {
        return this;
    }

    //Copies each default whose path holds no value
    public void copyDefaults(boolean copy) {
        defaults.forEach((path, value) -> {
            if (copy && get(path) == null) {
                set(path, value);
            }
        });
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    /**
     * A missing value gives false, and getString gives null, without consulting addDefault values;
     * Bukkit's getters fall back to the defaults.
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /**
     * A missing or empty file just leaves no values; Bukkit's load throws FileNotFoundException
     * and declares checked exceptions.
     */
    public void load(File file) {
        values.clear();
        try {
            if (file.length() > 0) {
                values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save(File file) {
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
