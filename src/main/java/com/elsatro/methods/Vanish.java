package com.elsatro.methods;

import com.elsatro.ElsaTro;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Vanish {

    private final ElsaTro plugin;

    // Kept by player name, like the staff mode set.
    private Set<String> vanished = new HashSet<String>();

    public Vanish(ElsaTro pl) {
        this.plugin = pl;
    }

    public void enableVanish(Player p) {
        vanished.add(p.getName());
        // Only players without the mod permission lose sight of them, so staff still see each other.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!plugin.isMod(online)) {
                online.hidePlayer(p);
            }
        }
    }

    public void disableVanish(Player p) {
        vanished.remove(p.getName());
        for (Player online : Bukkit.getOnlinePlayers()) {
            online.showPlayer(p);
        }
    }

    public boolean isVanished(Player p) {
        return vanished.contains(p.getName());
    }
}
