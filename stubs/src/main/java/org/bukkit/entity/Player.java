// Stand-in for the Minecraft server's API: an online player.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private double health = 20;
    private int fireTicks, foodLevel = 20;
    private float saturation;
    private boolean allowFlight;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;

    public Player(String name, boolean op, Location location) {
        super(name, op);
        this.location = location;
    }

    public double getHealth() { return health; }
    public void setHealth(double health) { this.health = health; }
    /**
     * Fixed at 20 here; Bukkit's getMaxHealth follows the player's max-health attribute.
     */
    public double getMaxHealth() { return 20; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }

    /**
     * Always succeeds and just moves the player here; Bukkit's teleport can fail and return false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
