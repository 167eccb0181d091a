// Bukkit API stand-in (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent extends PlayerEvent {
    private final Player clicked;

    public PlayerInteractEntityEvent(Player player, Player clicked) { super(player); this.clicked = clicked; }
    /**
     * Returns a Player, where Bukkit returns any Entity.
     */
    public Player getRightClicked() { return clicked; }
}
