/*
 * Builds a sidebar from an ordered list of text lines: callers clear it, add each line, then call
 * update to push the result to a player. The objective is registered once, in the constructor.
 * update removes entries that are no longer listed and scores the rest, so the first line added
 * sits on top.
 */
package com.elsatro.scoreboard;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardHelper {

    private final Scoreboard scoreboard;
    private final Objective objective;
    private final List<String> lines = new ArrayList<String>();

    public ScoreboardHelper(Scoreboard scoreboard, String title) {
        this.scoreboard = scoreboard;
        // Bukkit refuses a second objective with the same name on one scoreboard, so each helper
        // needs its own scoreboard.
        this.objective = scoreboard.registerNewObjective("sidebar", "dummy");
        this.objective.setDisplayName(title);
        this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    public void clear() {
        lines.clear();
    }

    public void add(String line) {
        // Staff placeholders bring raw config text.
        line = ChatColor.translateAlternateColorCodes('&', line);
        // An entry shows once, so a repeated line gets an unseen reset code per earlier copy.
        while (lines.contains(line)) {
            line += ChatColor.RESET;
        }
        lines.add(line);
    }

    public void update(Player player) {
        for (String entry : scoreboard.getEntries()) {
            if (!lines.contains(entry)) {
                scoreboard.resetScores(entry);
            }
        }
        // The highest score shows on top.
        for (int i = 0; i < lines.size(); i++) {
            // Example: three lines get scores 3, 2 and 1, so the first line added shows first.
            objective.getScore(lines.get(i)).setScore(lines.size() - i);
        }
        player.setScoreboard(scoreboard);
    }
}
