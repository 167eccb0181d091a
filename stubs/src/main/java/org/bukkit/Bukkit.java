// Bukkit API stand-in (see README).
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server, while Bukkit throws once one is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static Server getServer() { return server; }
    public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static int getMaxPlayers() { return server.getMaxPlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static void broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        server.getConsoleSender().sendMessage(message);
    }
}
