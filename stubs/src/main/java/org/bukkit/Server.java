// Bukkit API stand-in (see README).
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.*;
import org.yaml.snakeyaml.Yaml;

/** The server and its console: one plugin, the players who ever joined, the ticks. */
public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender("");
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    /** Task: {due tick, period or 0}. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private long currentTick;

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        server.load(new File(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            System.out.println("> " + line);
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Enables the plugin that plugin.yml names, its data folder plugins/NAME under folder. */
    public JavaPlugin load(File folder) throws ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<?, ?> description = (Map<?, ?>) new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        console.sendMessage("Enabling " + description.get("name") + " v" + description.get("version"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), ((Map<?, ?>) description.get("commands")).keySet());
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugin.onDisable(); }
    public CommandSender getConsoleSender() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    /**
     * Fixed at 100 here, where a real server reports its configured player limit.
     */
    public int getMaxPlayers() { return 100; }
    public Player player(String name) { return players.get(name); }

    public Player[] getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online.toArray(new Player[0]);
    }

    /**
     * Matches only a whole name, ignoring case; Bukkit's getPlayer also falls back to an online
     * player whose name starts with the text.
     */
    public Player getPlayer(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public void schedule(Runnable task, long delay, long period) { tasks.put(task, new long[] {currentTick + delay, period}); }

    /** One console action, as the README lists them. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        String action = words[0];
        Player player = words.length > 1 ? players.get(words[1]) : null;
        if (words.length > 1 && words[1].startsWith("/")) {
            CommandSender sender = action.equals("console") ? console : players.get(action);
            PluginCommand command = plugin.getCommand(words[1].substring(1).toLowerCase());
            if (command == null) {
                sender.sendMessage("Unknown command.");
            } else {
                command.execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (action.equals("join")) {
            if (player == null) {
                player = new Player(words[1], new Location(10 * players.size(), 64, 0));
                players.put(words[1], player);
            }
            player.connect(Arrays.copyOfRange(words, 2, words.length));
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (action.equals("quit") || action.equals("kick")) {
            // A kicked player leaves too.
            if (action.equals("kick")) {
                pluginManager.callEvent(new PlayerKickEvent(player));
            }
            pluginManager.callEvent(new PlayerQuitEvent(player));
            player.disconnect();
        } else if (action.equals("die")) {
            pluginManager.callEvent(new PlayerDeathEvent(player));
            player.getInventory().clear();
            player.getInventory().setArmorContents(new ItemStack[4]);
        } else if (action.equals("give")) {
            PlayerInventory inventory = player.getInventory();
            int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
            inventory.setItem(Arrays.asList(inventory.getContents()).indexOf(null), new ItemStack(Material.valueOf(words[2].toUpperCase()), amount));
        } else if (action.equals("use")) {
            // Right-click with the item in that slot.
            player.setHeldItemSlot(Integer.parseInt(words[2]));
            pluginManager.callEvent(words.length > 3 ? new PlayerInteractEntityEvent(player, players.get(words[3])) : new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        } else if (action.equals("tick")) {
            for (int n = words.length > 1 ? Integer.parseInt(words[1]) : 1; n > 0; n--) {
                tick();
            }
        } else if (action.equals("show")) {
            show(player);
        } else if (!action.isEmpty()) {
            System.out.println("Unknown action: " + action);
        }
    }

    private void tick() {
        currentTick++;
        for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] when = task.getValue();
            if (when[0] <= currentTick) {
                task.getKey().run();
                when[0] += when[1];
                if (when[1] == 0) {
                    tasks.remove(task.getKey());
                }
            }
        }
    }

    private void show(Player player) {
        PlayerInventory inventory = player.getInventory();
        Objective sidebar = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        System.out.println(player.getName() + (player.isOnline() ? "" : " (offline)") + ": " + player.getGameMode() + " at " + player.getLocation()
                + "\n  sidebar: " + (sidebar == null ? "none" : sidebar.getDisplayName() + " " + sidebar.getLines()));
        for (int slot = 0; slot < 36; slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        System.out.println("  armor: " + Arrays.toString(inventory.getArmorContents()));
        for (Player other : getOnlinePlayers()) {
            if (other != player) {
                System.out.println("  " + (other.canSee(player) ? "seen by " : "hidden from ") + other.getName());
            }
        }
        if (player.getOpenInventory() != null) {
            System.out.println("  open: the inventory of " + player.getOpenInventory().getHolder().getName());
        }
    }
}
