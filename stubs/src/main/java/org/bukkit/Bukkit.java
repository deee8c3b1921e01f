// Stand-in for the Minecraft server: its worlds, players and console, and its start, which runs the plugin.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
    private static final List<World> worlds = new ArrayList<>();
    private static final List<Player> players = new ArrayList<>();
    private static final CommandSender console = new CommandSender("CONSOLE", true);

    public static World getWorld(String name) {
        for (World world : worlds) if (world.getName().equals(name)) return world;
        return null;
    }

    /**
     * The live list is returned here, so removing from it unloads a world; Bukkit returns a copy.
     */
    public static List<World> getWorlds() { return worlds; }

    public static Player getPlayerExact(String name) {
        for (Player player : players) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public static CommandSender getConsoleSender() { return console; }

    public static void broadcastMessage(String message) {
        for (Player player : players) player.sendMessage(message);
        console.sendMessage(message);
    }

    public static void main(String[] players) throws Exception {
        JavaPlugin plugin = start(new File("."), players);
        Scanner lines = new Scanner(System.in);
        while (lines.hasNextLine()) dispatch(plugin, lines.nextLine());
    }

    /** Loads world and world_nether, then the players ("Name", or "Name:op" for an operator) and the plugin. */
    public static JavaPlugin start(File folder, String... names) throws Exception {
        worlds.clear();
        worlds.addAll(List.of(new World("world"), new World("world_nether")));
        players.clear();
        for (String name : names) {
            players.add(new Player(name.split(":")[0], name.endsWith(":op"), new Location(worlds.get(0), 0, 64, 0, 0, 0)));
        }
        return loadPlugin(folder);
    }

    public static JavaPlugin loadPlugin(File folder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = Bukkit.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(new String(in.readAllBytes()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getString("name")));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Not part of Bukkit: runs a line 'Name command args' as that sender, with 'console' meaning
     * the console, if plugin.yml lists the command.
     */
    public static void dispatch(JavaPlugin plugin, String line) {
        String[] words = line.trim().split(" +");
        if (words.length < 2) return;
        CommandSender sender = words[0].equalsIgnoreCase("console") ? console : getPlayerExact(words[0]);
        if (sender == null) {
            console.sendMessage(words[0] + " is not online.");
            return;
        }
        String name = words[1].toLowerCase();
        if (!plugin.getDescription().contains("commands." + name)
                || !plugin.onCommand(sender, new Command(name), words[1], Arrays.copyOfRange(words, 2, words.length))) {
            sender.sendMessage("Unknown command: " + words[1]);
        }
    }
}
