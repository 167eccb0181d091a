/*
 * Handles player events for the staff features: a death saves inventory and armor for /restor, a
 * quit ends staff mode, and a join hides vanished players from anyone without mod access. Right
 * clicks with the staff tools toggle vanish, teleport to a random player, open a target's
 * inventory or run /restor on them. All handlers work through the plugin object given to the
 * constructor, using its staff mode checks, its saved item maps and its shared Vanish instance.
 */
package com.elsatro.Listeners;

import com.elsatro.ElsaTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener {

    private final ElsaTro plugin;
    /**
     * One instance picks every teleport target for the nether star.
     */
    private final Random random = new Random();

    public Listeners(ElsaTro pl) {
        this.plugin = pl;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        // Staff mode holds only the tools, and armorContents keeps the armor that /mod gives back.
        if (plugin.isToggled(p)) {
            return;
        }
        // Saved by name before the items drop, for /restor.
        plugin.deathContents.put(p.getName(), p.getInventory().getContents());
        // Both maps are keyed by name, so a later death replaces the earlier snapshot and only the
        // latest death is kept.
        plugin.armorContents.put(p.getName(), p.getInventory().getArmorContents());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (plugin.isToggled(e.getPlayer())) {
            // Runs inside the quit event, so staff leave holding their own items rather than the
            // tools.
            plugin.disableModeQuit(e.getPlayer());
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Mods skip this loop, so staff keep seeing vanished staff. Anyone else hides each
        // vanished player already online, because enableVanish only reached the players who were
        // online at that time.
        if (!plugin.isMod(p)) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (plugin.vanish.isVanished(online)) {
                    p.hidePlayer(online);
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Only right clicks in staff mode act, in the air or on a block; left clicks and players
        // outside staff mode are ignored.
        if (!plugin.isToggled(p) || (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)) {
            return;
        }
        Material type = p.getItemInHand().getType();
        if (type == Material.INK_SACK) {
            if (plugin.vanish.isVanished(p)) {
                plugin.vanish.disableVanish(p);
            } else {
                plugin.vanish.enableVanish(p);
            }
            // Called after either branch, so the dye in hand matches the new vanish state.
            plugin.updateVanishItem(p);
        } else if (type == Material.NETHER_STAR) {
            // The clicker is left out, so nextInt below never gets zero: with two other players,
            // nextInt(2) picks index 0 or 1.
            List<Player> others = new ArrayList<Player>();
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (online != p) {
                    others.add(online);
                }
            }
            if (others.isEmpty()) {
                p.sendMessage(ChatColor.RED + "No Hay Otros Jugadores Conectados.");
            } else {
                p.teleport(others.get(random.nextInt(others.size())).getLocation());
            }
        }
    }

    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        // Only right clicks on another player count, and only while in staff mode.
        if (!plugin.isToggled(p) || !(e.getRightClicked() instanceof Player)) {
            return;
        }
        Player target = (Player) e.getRightClicked();
        Material type = p.getItemInHand().getType();
        if (type == Material.BOOK) {
            p.openInventory(target.getInventory());
        } else if (type == Material.CHEST) {
            // The chest goes through the restor command by the target's name, so its checks and
            // messages apply as if the staff member had typed it.
            p.performCommand("restor " + target.getName());
        }
    }
}
