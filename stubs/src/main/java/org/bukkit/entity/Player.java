// Bukkit API stand-in (see README).
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final Set<String> permissions = new HashSet<>();
    private final Set<Player> hidden = new HashSet<>();
    private boolean online;
    private int heldSlot;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private Scoreboard scoreboard;
    private PlayerInventory openInventory;

    public Player(String name, Location location) {
        super("[" + name + "] ");
        this.name = name;
        this.location = location;
    }

    public void connect(String... permissions) {
        online = true;
        this.permissions.clear();
        this.permissions.addAll(Arrays.asList(permissions));
        hidden.clear();
        openInventory = null;
    }

    public void disconnect() { online = false; }
    public String getName() { return name; }
    public boolean isOnline() { return online; }
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public PlayerInventory getInventory() { return inventory; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldSlot);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /** Console players never leave the ground. */
    public boolean isFlying() { return false; }
    public void hidePlayer(Player player) { hidden.add(player); }
    public void showPlayer(Player player) { hidden.remove(player); }
    public boolean canSee(Player player) { return !hidden.contains(player); }
    public Location getLocation() { return location; }
    public void teleport(Location location) { this.location = location; }
    public void openInventory(PlayerInventory inventory) { openInventory = inventory; }
    /**
     * Gives null until an inventory is opened, where Bukkit always returns a view, the player's
     * own when nothing else is open.
     */
    public PlayerInventory getOpenInventory() { return openInventory; }
    /**
     * Runs the text as a console line through the server and returns nothing; Bukkit's version
     * returns whether the command ran.
     */
    public void performCommand(String command) { Bukkit.getServer().run(name + " /" + command); }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
}
