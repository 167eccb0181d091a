// Bukkit API stand-in (see README).
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
    final Map<String, Integer> scores = new HashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public String getDisplayName() { return displayName; }
    /**
     * Any length is kept here, while a 1.7 server throws for a display name longer than 32
     * characters.
     */
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public DisplaySlot getDisplaySlot() { return displaySlot; }
    public void setDisplaySlot(DisplaySlot displaySlot) { this.displaySlot = displaySlot; }

    /** A 1.7 server refuses an entry longer than 16 characters. */
    public Score getScore(String entry) {
        if (entry.length() > 16) {
            throw new IllegalArgumentException("Entry longer than 16 characters: " + entry);
        }
        return new Score(this, entry);
    }

    public List<String> getLines() {
        List<String> lines = new ArrayList<>(scores.keySet());
        lines.sort((a, b) -> scores.get(b) - scores.get(a));
        return lines;
    }
}
