/*
 * A Bukkit plugin that serves one /smp command whose subcommands show info and rules, heal, feed,
 * toggle flight or switch game mode for a player, set world time or weather, save and teleport to
 * a spawn point, and broadcast chat. On enable it rebuilds the saved spawn from the config,
 * setspawn writes the sender's location to both the field and the config, and spawn teleports to
 * it. Dispatch is a chain of string checks on the lowercased first argument, behind one shared
 * permission gate for the admin actions.
 */
package com.valdanix.smpmanager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class SMPManager extends JavaPlugin {
    /**
     * Stays null until a config spawn whose world is loaded is read, or setspawn runs; the spawn
     * subcommand checks for this before teleporting.
     */
    private Location savedSpawn;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if no file exists yet, so the reads below have a file
        // behind them.
        saveDefaultConfig();
        // Only the world key is checked; a missing coordinate reads as 0.0, and a world that is
        // not loaded leaves savedSpawn null. Yaw and pitch come back as doubles and are cast to
        // float.
        if (getConfig().contains("spawn.world")) {
            World world = Bukkit.getWorld(getConfig().getString("spawn.world"));
            if (world != null) {
                savedSpawn = new Location(world,
                    getConfig().getDouble("spawn.x"),
                    getConfig().getDouble("spawn.y"),
                    getConfig().getDouble("spawn.z"),
                    (float) getConfig().getDouble("spawn.yaw"),
                    (float) getConfig().getDouble("spawn.pitch"));
            }
        }
        getLogger().info("SMP Manager 1.0 MAX enabled.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false lets Bukkit print the usage text for a command this plugin does not own.
        if (!command.getName().equalsIgnoreCase("smp")) return false;
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) { help(sender); return true; }
        // Lowercasing here makes every subcommand case-insensitive, since the checks below use
        // equals.
        String action = args[0].toLowerCase();

        if (action.equals("info")) {
            sender.sendMessage(msg("&bSMP Manager 1.0 MAX &7- version " + getDescription().getVersion()));
            sender.sendMessage(msg("&7Use &f/smp help &7to list commands."));
            return true;
        }
        if (action.equals("rules")) {
            sender.sendMessage(msg("&eSMP Rules: &fBe respectful, no cheating, no griefing, follow staff instructions."));
            return true;
        }
        // This list must name every admin subcommand handled below; one left out would run for any
        // sender. Info, rules and help stay open to all.
        if ((action.equals("heal") || action.equals("feed") || action.equals("fly") || action.equals("day")
                || action.equals("night") || action.equals("clear") || action.equals("rain") || action.equals("gmc")
                || action.equals("gms") || action.equals("setspawn") || action.equals("spawn") || action.equals("broadcast"))
                && !sender.hasPermission("smp.admin")) {
            sender.sendMessage(msg("&cYou need the smp.admin permission."));
            return true;
        }

        if (action.equals("heal") || action.equals("feed") || action.equals("fly") || action.equals("gmc") || action.equals("gms")) {
            Player target;
            // The second argument must be an exact online name; further arguments are ignored, and
            // console must always name a target.
            if (args.length >= 2) {
                target = Bukkit.getPlayerExact(args[1]);
                if (target == null) { sender.sendMessage(msg("&cThat player is not online.")); return true; }
            } else if (sender instanceof Player) {
                target = (Player) sender;
            } else {
                sender.sendMessage(msg("&cSpecify an online player from console."));
                return true;
            }
            if (action.equals("heal")) {
                target.setHealth(target.getMaxHealth());
                // Zero fire ticks puts out any burning.
                target.setFireTicks(0);
                target.sendMessage(msg("&aYou have been healed."));
            } else if (action.equals("feed")) {
                // 20 is the full food bar, and saturation is set to the same value.
                target.setFoodLevel(20);
                target.setSaturation(20f);
                target.sendMessage(msg("&aYour hunger has been restored."));
            } else if (action.equals("fly")) {
                // Toggles, then reads the new value back for the message. The gmc and gms branches
                // send nothing to the target, only the "Done" line to the sender.
                target.setAllowFlight(!target.getAllowFlight());
                target.sendMessage(msg("&aFlight " + (target.getAllowFlight() ? "enabled" : "disabled") + "."));
            } else if (action.equals("gmc")) {
                target.setGameMode(GameMode.CREATIVE);
            } else {
                target.setGameMode(GameMode.SURVIVAL);
            }
            sender.sendMessage(msg("&aDone for &f" + target.getName() + "&a."));
            return true;
        }

        if (action.equals("day") || action.equals("night") || action.equals("clear") || action.equals("rain")) {
            // Console falls back to the first loaded world. An unknown world name in args[1] is
            // ignored and the default world is used without a warning.
            World world = (sender instanceof Player) ? ((Player) sender).getWorld() : Bukkit.getWorlds().get(0);
            if (args.length >= 2) {
                World named = Bukkit.getWorld(args[1]);
                if (named != null) world = named;
            }
            if (world == null) { sender.sendMessage(msg("&cNo world was found.")); return true; }
            // Times are ticks of the 24000-tick day: 1000 is early morning and 13000 is nightfall.
            if (action.equals("day")) world.setTime(1000L);
            if (action.equals("night")) world.setTime(13000L);
            // Both weather actions also turn thunder off, so rain never starts a thunderstorm.
            if (action.equals("clear")) { world.setStorm(false); world.setThundering(false); }
            if (action.equals("rain")) { world.setStorm(true); world.setThundering(false); }
            sender.sendMessage(msg("&aUpdated world settings."));
            return true;
        }

        if (action.equals("setspawn")) {
            if (!(sender instanceof Player)) { sender.sendMessage(msg("&cRun this command in-game.")); return true; }
            savedSpawn = ((Player) sender).getLocation();
            // These keys must match the ones onEnable reads, and saveConfig writes them to disk at
            // once so the spawn survives a restart.
            getConfig().set("spawn.world", savedSpawn.getWorld().getName());
            getConfig().set("spawn.x", savedSpawn.getX());
            getConfig().set("spawn.y", savedSpawn.getY());
            getConfig().set("spawn.z", savedSpawn.getZ());
            getConfig().set("spawn.yaw", savedSpawn.getYaw());
            getConfig().set("spawn.pitch", savedSpawn.getPitch());
            saveConfig();
            sender.sendMessage(msg("&aSMP spawn saved."));
            return true;
        }
        if (action.equals("spawn")) {
            if (!(sender instanceof Player)) { sender.sendMessage(msg("&cRun this command in-game.")); return true; }
            if (savedSpawn == null || savedSpawn.getWorld() == null) {
                sender.sendMessage(msg("&cSpawn is not set. Ask an admin to use /smp setspawn."));
                return true;
            }
            ((Player) sender).teleport(savedSpawn);
            sender.sendMessage(msg("&aTeleported to SMP spawn."));
            return true;
        }
        if (action.equals("broadcast")) {
            if (args.length < 2) { sender.sendMessage(msg("&cUsage: /smp broadcast <message>")); return true; }
            StringBuilder message = new StringBuilder();
            // Rejoins the words after the subcommand with single spaces, so "/smp broadcast hi
            // all" sends "hi all"; the text also goes through msg, so '&' codes in it become
            // colours.
            for (int i = 1; i < args.length; i++) {
                if (i > 1) message.append(' ');
                message.append(args[i]);
            }
            Bukkit.broadcastMessage(msg("&6[&bSMP&6] &f" + message));
            return true;
        }

        // Returning true here stops Bukkit from adding its own usage message.
        sender.sendMessage(msg("&cUnknown command. Use /smp help."));
        return true;
    }

    /**
     * Lists every subcommand to any sender, without filtering by permission.
     */
    private void help(CommandSender sender) {
        sender.sendMessage(msg("&b&lSMP Manager MAX &7Commands"));
        sender.sendMessage(msg("&f/smp info &7- plugin information"));
        sender.sendMessage(msg("&f/smp rules &7- show basic SMP rules"));
        sender.sendMessage(msg("&f/smp heal [player] &7- heal a player &8(admin)"));
        sender.sendMessage(msg("&f/smp feed [player] &7- restore hunger &8(admin)"));
        sender.sendMessage(msg("&f/smp fly [player] &7- toggle flight &8(admin)"));
        sender.sendMessage(msg("&f/smp gmc [player] &7- creative mode &8(admin)"));
        sender.sendMessage(msg("&f/smp gms [player] &7- survival mode &8(admin)"));
        sender.sendMessage(msg("&f/smp day [world] &7- set daytime &8(admin)"));
        sender.sendMessage(msg("&f/smp night [world] &7- set nighttime &8(admin)"));
        sender.sendMessage(msg("&f/smp clear [world] &7- clear weather &8(admin)"));
        sender.sendMessage(msg("&f/smp rain [world] &7- start rain &8(admin)"));
        sender.sendMessage(msg("&f/smp setspawn &7- save the SMP spawn &8(admin)"));
        sender.sendMessage(msg("&f/smp spawn &7- teleport to saved spawn &8(admin)"));
        sender.sendMessage(msg("&f/smp broadcast <message> &7- announce to everyone &8(admin)"));
    }

    /**
     * Turns each '&' followed by a colour or format code into the section-sign form, so "&aDone"
     * is shown as green "Done".
     */
    private String msg(String text) { return ChatColor.translateAlternateColorCodes('&', text); }
}
