// Bukkit API stand-in (see README).
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Name and criteria are ignored, so a repeated name is accepted; Bukkit throws
     * IllegalArgumentException for a name already registered.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == slot) {
                return objective;
            }
        }
        return null;
    }

    public Set<String> getEntries() {
        Set<String> entries = new HashSet<>();
        for (Objective objective : objectives) {
            entries.addAll(objective.scores.keySet());
        }
        return entries;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives) {
            objective.scores.remove(entry);
        }
    }
}
