// Stand-in for the Minecraft server's API: a plugin, with its description, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
    private PluginDescriptionFile description;
    private Path configFile;
    private YamlConfiguration config;

    public final void init(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml").toPath();
    }

    public void onEnable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public PluginDescriptionFile getDescription() { return description; }

    public Logger getLogger() { return Logger.getLogger(description.getString("name")); }

    public void saveDefaultConfig() {
        if (Files.exists(configFile)) return;
        io(() -> Files.createDirectories(configFile.getParent()));
        io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile));
    }

    public YamlConfiguration getConfig() {
        // Reads only config.yml on disk, so a missing file throws here; Bukkit's getConfig gives
        // an empty config backed by the jar's defaults.
        if (config == null) io(() -> config = new YamlConfiguration(Files.readString(configFile)));
        return config;
    }

    public void saveConfig() { io(() -> Files.writeString(configFile, getConfig().saveToString())); }

    private static void io(Callable<?> fileAction) {
        try {
            fileAction.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
