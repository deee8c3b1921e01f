// Stand-in for the Minecraft server's API: who sends a command; an operator has every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    private final String name;
    private final boolean op;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }
    /**
     * Every permission equals operator status here, unlike Bukkit's per-permission checks.
     */
    public boolean hasPermission(String permission) { return op; }
    public List<String> getMessages() { return messages; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }
}
