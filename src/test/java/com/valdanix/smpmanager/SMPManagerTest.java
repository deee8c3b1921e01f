/*
 * Runs the plugin's /smp command on the stub server and checks both the replies and the game
 * state. Each test begins with start, which resets the static worlds and players and loads the
 * plugin into a fresh temp folder, with Alex as an operator and Steve as a plain player. Commands
 * go through dispatch, and each reply is read as the newest message its sender holds. Restarting
 * on the same folder tests what the plugin keeps in config.yml.
 */
package com.valdanix.smpmanager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.List;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class SMPManagerTest {
    @TempDir File folder;
    JavaPlugin plugin;
    Player alex, steve;
    /**
     * The stub console is one static object that start never resets, so its messages pile up
     * across tests; only last() is read from it.
     */
    CommandSender console = Bukkit.getConsoleSender();
    World world, nether;

    @BeforeEach
    void start() throws Exception {
        // The ':op' suffix makes hasPermission true for Alex, while Steve's is always false.
        plugin = Bukkit.start(folder, "Alex:op", "Steve");
        alex = Bukkit.getPlayerExact("Alex");
        steve = Bukkit.getPlayerExact("Steve");
        world = Bukkit.getWorld("world");
        nether = Bukkit.getWorld("world_nether");
    }

    String run(CommandSender sender, String command) {
        // dispatch finds the sender by the first word, and the console's name CONSOLE passes its
        // case-insensitive 'console' check.
        Bukkit.dispatch(plugin, sender.getName() + " " + command);
        return last(sender);
    }

    /**
     * Throws when the sender has no message yet.
     */
    static String last(CommandSender sender) { return sender.getMessages().get(sender.getMessages().size() - 1); }

    @Test
    void enableWritesDefaultConfigAndLogs() throws Exception {
        File config = new File(folder, "plugins/SMPManager/config.yml");
        // The first start already wrote config.yml, so it is deleted here to prove that loadPlugin
        // writes it again.
        assertTrue(config.delete());
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Logger logger = Logger.getLogger("SMPManager");
        Handler handler = new StreamHandler(log, new SimpleFormatter());
        logger.addHandler(handler);
        Bukkit.loadPlugin(folder);
        // StreamHandler buffers its output, so it must be flushed before the log bytes are read.
        handler.flush();
        logger.removeHandler(handler);
        assertTrue(config.isFile() && log.toString().contains("SMP Manager 1.0 MAX enabled."));
    }

    @Test
    void helpInfoAndRulesAreOpenToAll() {
        run(steve, "smp");
        run(steve, "smp help");
        run(steve, "smp info");
        // The indices count every message Steve got across all three commands, so 15 and 30 hold
        // only while the output before each keeps its line count.
        assertEquals("§b§lSMP Manager MAX §7Commands", steve.getMessages().get(15));
        assertEquals("§bSMP Manager 1.0 MAX §7- version 1.0", steve.getMessages().get(30));
        assertTrue(run(steve, "smp rules").startsWith("§eSMP Rules:"));
    }

    @Test
    void adminActionsNeedPermission() {
        for (String action : "heal feed fly gmc gms day night clear rain setspawn spawn broadcast".split(" ")) {
            assertEquals("§cYou need the smp.admin permission.", run(steve, "smp " + action + " Steve"), action);
        }
    }

    @Test
    void heal() {
        steve.setHealth(5);
        steve.setFireTicks(100);
        assertEquals("§aDone for §fSteve§a.", run(alex, "smp heal Steve"));
        assertEquals(List.of(20.0, 0, "§aYou have been healed."), List.of(steve.getHealth(), steve.getFireTicks(), last(steve)));
    }

    @Test
    void feed() {
        alex.setFoodLevel(3);
        // With no name, the sender feeds itself; index 0 works because start makes a new Alex
        // whose message list is empty.
        run(alex, "smp feed");
        assertEquals(List.of(20, 20f, "§aYour hunger has been restored."), List.of(alex.getFoodLevel(), alex.getSaturation(), alex.getMessages().get(0)));
    }

    @Test
    void flyToggles() {
        run(console, "smp fly Steve");
        run(console, "smp fly Steve");
        assertFalse(steve.getAllowFlight());
        assertEquals(List.of("§aFlight enabled.", "§aFlight disabled."), steve.getMessages());
    }

    @Test
    void gameModes() {
        run(alex, "smp gmc");
        assertEquals(GameMode.CREATIVE, alex.getGameMode());
        run(alex, "smp gms");
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
    }

    @Test
    void dayAndNightInTheDefaultOrNamedWorld() {
        assertEquals("§aUpdated world settings.", run(console, "smp day"));
        run(alex, "smp night world_nether");
        assertEquals(List.of(1000L, 13000L), List.of(world.getTime(), nether.getTime()));
        alex.teleport(new Location(nether, 0, 0, 0, 0, 0));
        // An unknown world name falls back to the sender's own world: Alex now stands in
        // world_nether, whose time goes from 13000 back to 1000.
        run(alex, "smp day nowhere");
        assertEquals(1000L, nether.getTime());
    }

    @Test
    void clearAndRainEndThunder() {
        world.setStorm(true);
        world.setThundering(true);
        run(alex, "smp clear");
        assertEquals(List.of(false, false), List.of(world.hasStorm(), world.isThundering()));
        world.setThundering(true);
        run(alex, "smp rain");
        assertEquals(List.of(true, false), List.of(world.hasStorm(), world.isThundering()));
    }

    @Test
    void spawnIsSavedAndRestoredWhenItsWorldIsLoaded() throws Exception {
        String notSet = "§cSpawn is not set. Ask an admin to use /smp setspawn.";
        assertEquals(notSet, run(alex, "smp spawn"));
        alex.teleport(new Location(nether, 5.5, 70, -3, 90, 10));
        assertEquals("§aSMP spawn saved.", run(alex, "smp setspawn"));
        // Restarting on the same folder creates new World objects, so the saved spawn must be
        // rebuilt from config.yml by world name.
        plugin = Bukkit.start(folder, "Steve:op");
        steve = Bukkit.getPlayerExact("Steve");
        assertEquals("§aTeleported to SMP spawn.", run(steve, "smp spawn"));
        Location at = steve.getLocation();
        assertEquals(List.of(Bukkit.getWorld("world_nether"), 5.5, 70.0, -3.0, 90f, 10f),
            List.of(at.getWorld(), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
        // Index 1 is world_nether, and removing it from the live list leaves the saved spawn's
        // world unloaded for the next load.
        Bukkit.getWorlds().remove(1);
        plugin = Bukkit.loadPlugin(folder);
        assertEquals(notSet, run(steve, "smp spawn"));
    }

    @Test
    void broadcastJoinsWordsAndReachesEveryone() {
        // dispatch splits on runs of spaces, so the triple space collapses to one, and &c becomes
        // §c.
        run(alex, "smp broadcast &chello   all");
        String sent = "§6[§bSMP§6] §f§chello all";
        assertEquals(List.of(sent, sent, sent), List.of(last(alex), last(steve), last(console)));
        assertEquals("§cUsage: /smp broadcast <message>", run(alex, "smp broadcast"));
    }

    @Test
    void mistakesAreAnswered() {
        assertEquals("§cThat player is not online.", run(alex, "smp heal Nobody"));
        assertEquals("§cSpecify an online player from console.", run(console, "smp feed"));
        assertEquals("§cRun this command in-game.", run(console, "smp setspawn"));
        assertEquals("§cRun this command in-game.", run(console, "smp spawn"));
    }

    @Test
    void unknownActionsAndOtherCommands() {
        assertEquals("§cUnknown command. Use /smp help.", run(steve, "smp fling"));
        // This call goes straight to onCommand, bypassing dispatch: a command other than smp makes
        // it return false.
        assertFalse(plugin.onCommand(alex, new Command("spawn"), "spawn", new String[0]));
    }
}
