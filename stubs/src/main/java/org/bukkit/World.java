// Stand-in for the Minecraft server's API: a world with its time and weather.
package org.bukkit;

public class World {
    private final String name;
    private long time;
    private boolean storm, thundering;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public long getTime() { return time; }
    /**
     * Any value is stored as given here; Bukkit keeps the time within one day.
     */
    public void setTime(long time) { this.time = time; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
}
