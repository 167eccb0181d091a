// Bukkit API stand-in (see README).
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public void init(Server server, File dataFolder, Iterable<?> commandNames) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        for (Object name : commandNames) {
            commands.put((String) name, new PluginCommand((String) name));
        }
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = new FileConfiguration(configFile.exists() ? read(new FileInputStream(configFile)) : null, read(bundled()));
        } catch (IOException e) {
            // Bukkit's loadConfiguration logs a read failure and leaves an empty config; here the
            // failure is thrown as UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        try {
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                Files.copy(bundled(), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream bundled() { return getClass().getResourceAsStream("/config.yml"); }

    private static Map<?, ?> read(InputStream in) throws IOException {
        try (InputStream yaml = in) {
            return (Map<?, ?>) new Yaml().load(yaml);
        }
    }
}
