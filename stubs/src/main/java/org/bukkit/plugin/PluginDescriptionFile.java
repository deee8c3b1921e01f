// Stand-in for the Minecraft server's API: a plugin's plugin.yml.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Bukkit's class has no contains or getString.
 */
public class PluginDescriptionFile extends YamlConfiguration {
    public PluginDescriptionFile(String yaml) { super(yaml); }

    public String getVersion() { return getString("version"); }
}
