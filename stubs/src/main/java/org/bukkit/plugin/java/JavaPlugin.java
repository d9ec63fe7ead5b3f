// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private File configFile;
    private final FileConfiguration config = new FileConfiguration();

    //Called by the server before onEnable
    public void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        reloadConfig();
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Write errors escape as UncheckedIOException, while Bukkit's saveConfig logs them.
     */
    public void saveConfig() {
        config.save(configFile);
    }

    //Reads config.yml again into the same configuration
    public void reloadConfig() {
        // Reads only the data-folder file; Bukkit also sets defaults from a config.yml inside the
        // jar.
        config.load(configFile);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
