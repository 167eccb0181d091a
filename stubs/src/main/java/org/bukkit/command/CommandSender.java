// Bukkit API stand-in (see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** What it is sent is kept and printed. */
public class CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String prefix;

    public CommandSender(String prefix) { this.prefix = prefix; }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println(prefix + message);
    }
}
