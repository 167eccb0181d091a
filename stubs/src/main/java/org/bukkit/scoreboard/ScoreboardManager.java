// Bukkit API stand-in (see README).
package org.bukkit.scoreboard;

public class ScoreboardManager {
    public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
