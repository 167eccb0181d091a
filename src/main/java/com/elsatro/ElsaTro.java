/*
 * Runs a Bukkit plugin that keeps a per-player sidebar scoreboard and a staff mode for players
 * with the mod.use permission. On enable it reads the scoreboard text from config and starts a
 * repeating task. Every tick, that task rebuilds each tracked player's board from the configured
 * lines and placeholders. Staff mode is recorded as a set of player names: entering it stores the
 * player's inventory and armor in name-keyed maps, hands out tool items, vanishes the player and
 * sets creative, and leaving reverses this. These maps live only in memory, so disabling the
 * plugin first takes every staff player out of the mode.
 */
package com.elsatro;

import com.elsatro.Listeners.Listeners;
import com.elsatro.commands.mod;
import com.elsatro.commands.restoreinv;
import com.elsatro.methods.Vanish;
import com.elsatro.scoreboard.ScoreboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ElsaTro extends JavaPlugin implements Listener {
  
    /**
     * Printed to the console on enable.
     */
    private String version = "5.0";
    /**
     * Assigned in onEnable; both getInstance and inst return it, so it stays null until onEnable
     * has run.
     */
    public static ElsaTro instance;
    public Vanish vanish = new Vanish(this);
    public mod mod = new mod(this);

    private String scoreboardTitle;
    private String scoreboardBars;
    private List<String> scoreboardLines;

    /**
     * Holds names rather than Player objects, so isToggled answers by name and a rejoining player
     * with the same name still counts as toggled until removed.
     */
    public Set<String> mode = new HashSet<String>();
    /**
     * One helper per player with a board; the repeating task iterates this map, so only players
     * added by onPlayerJoin's delayed task get a board, and removal on quit or kick stops their
     * updates.
     */
    private Map<Player, ScoreboardHelper> scoreboardHelperMap = new HashMap();

    public HashMap<String, ItemStack[]> deathContents = new HashMap<String, ItemStack[]>();
    /**
     * Filled by saveContents and read by setContents, keyed by player name; an entry is
     * overwritten each time the player enters staff mode.
     */
    public HashMap<String, ItemStack[]> inventoryContents = new HashMap<String, ItemStack[]>();
    public HashMap<String, ItemStack[]> armorContents = new HashMap<String, ItemStack[]>();
    
  
    /**
     * The scoreboard task started in init first runs one tick later, after this method has
     * returned, so instance is already set when the task calls instance.isToggled.
     */
    public void onEnable() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "HCFMode " + ChatColor.RED + "by PluginDev " + ChatColor.AQUA  + "se a Activado." );
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Usando Version " + ChatColor.RED + this.version + "." );
        
        init();
        setupConfig();
        loadCommands();
        loadListeners();
        instance = this;
        onEnableMod();
    }
    
    private void init() {
         Bukkit.getServer().getPluginManager().registerEvents(this, this);
         // Text is colour-translated once here; later edits to these three config values need a
         // reload to reach the cached fields.
         scoreboardLines = this.translateChatColors(this.getConfig().getStringList("SCOREBOARD.LINES"));
         scoreboardBars = this.translateChatColors(this.getConfig().getString("SCOREBOARD.SETTINGS.BARS"));
         scoreboardTitle = this.translateChatColors(this.getConfig().getString("SCOREBOARD.TITLE"));
         // Players already online (for example after a reload) never fire PlayerJoinEvent, so they
         // are given boards through the same path here.
         for (final Player player : Bukkit.getServer().getOnlinePlayers()) {
             this.onPlayerJoin(player);
         }
         this.registerScoreboard();
     }
    
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
         this.onPlayerJoin(event.getPlayer());
     }
    
    /**
     * Waits 20 ticks before creating the board and skips it if the player has left in the
     * meantime. Until then the repeating task does not see this player.
     */
    public void onPlayerJoin(final Player player) {
         new BukkitRunnable() {
             public void run() {
                 if (player.isOnline()) {
                     ElsaTro.this.scoreboardHelperMap.put(player, new ScoreboardHelper(Bukkit.getScoreboardManager().getNewScoreboard(), ElsaTro.this.scoreboardTitle));
             }
             }
         }.runTaskLater(this, 20L);
     }

    /**
     * Runs every tick starting one tick from now. For each tracked player it clears the helper,
     * re-adds the lines that apply and pushes them with update, so placeholder values such as
     * gamemode or flying are never more than a tick stale.
     */
    public void registerScoreboard() {
         new BukkitRunnable() {
             public void run() {
                 for (final Map.Entry<Player, ScoreboardHelper> playerEntry : ElsaTro.this.scoreboardHelperMap.entrySet()) {
                     final Player player = playerEntry.getKey();
                     final ScoreboardHelper helper = playerEntry.getValue();
                     helper.clear();
                     // Becomes true only for a kept line that had no %bars%; bar lines on their
                     // own do not count as content.
                     boolean addedSomethingButBars = false;
                     for (String line : ElsaTro.this.scoreboardLines) {
                        boolean skip = false;
                        // A %bars% line takes the else branch's checks not at all, so staff
                        // placeholders on the same line are left unreplaced.
                        if (line.contains("%bars%")) {
                            line = line.replace("%bars%", scoreboardBars);
                        }
                        else {
                        // Staff mode placeholders are only shown to moderators with staff mode on
                        if (line.contains("%staffmode_bars%")) {
                          	if (instance.isToggled(player) && instance.isMod(player)){
                                // Inserts the raw BARS config string, not the colour-translated
                                // scoreboardBars used for %bars%.
                                line = line.replace("%staffmode_bars%", getConfig().getString("SCOREBOARD.SETTINGS.BARS"));
                            } else {
                           	    skip = true;
                            }
                        }
                        if (line.contains("%staffmode_title%")) {
                        	if (instance.isToggled(player) && instance.isMod(player)){
                              line = line.replace("%staffmode_title%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.TITLE"));
                        	} else {
                        		skip = true;
                        	}
                        }
                        if (line.contains("%staffmode_gamemode%")) {
                        	if (instance.isToggled(player) && instance.isMod(player)){
                           // WordUtils.capitalizeFully turns a mode name such as CREATIVE into
                           // Creative before it fills %gamemode%.
                           line = line.replace("%staffmode_gamemode%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.GAMEMODE").replace("%gamemode%", WordUtils.capitalizeFully(player.getGameMode().name())));
                           } else{
                        	   skip = true;
                           }
                        }
                        
                        if (line.contains("%staffmode_online%")) {
                            if (instance.isToggled(player) && instance.isMod(player)){
                           line = line.replace("%staffmode_online%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.ONLINE").replace("%online%", Bukkit.getOnlinePlayers().length + "&7/&a" + Bukkit.getMaxPlayers()));
                            } else {
                         	   skip = true;
                            }
                        }
                        if (line.contains("%staffmode_flying%")) {
                        	if(instance.isToggled(player) && instance.isMod(player)){
                        	// The ENABLED or DISABLED text from BOOLEAN_CHECKER fills %flying%;
                        	// the vanished placeholder below follows the same pattern using the
                        	// Vanish state.
                        	if (player.isFlying()){
                        		line = line.replace("%staffmode_flying%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.FLYING").replace("%flying%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.BOOLEAN_CHECKER.ENABLED")));
                        	}else{
                        		line = line.replace("%staffmode_flying%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.FLYING").replace("%flying%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.BOOLEAN_CHECKER.DISABLED")));
                        	}
                        	}else{
                        		skip = true;
                        	}
                        }
                        if (line.contains("%staffmode_vanished%")) {
                        	if(instance.isToggled(player) && instance.isMod(player)){
                        	if (instance.vanish.isVanished(player)){
                        		line = line.replace("%staffmode_vanished%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.VANISHED").replace("%vanished%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.BOOLEAN_CHECKER.ENABLED")));
                        	}else{
                        		line = line.replace("%staffmode_vanished%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.VANISHED").replace("%vanished%", getConfig().getString("SCOREBOARD.SETTINGS.STAFF_MODE.BOOLEAN_CHECKER.DISABLED")));
                        	}
                        	}else{
                        		skip = true;
                        	}
                        }
                            if (!skip) {
                                addedSomethingButBars = true;
                            }
                        }
                        if (!skip) {
                            helper.add(line);
                        }
                    }
                    // Keeps a board from showing only separators. Example: with lines %bars%,
                    // %staffmode_title%, %bars% and a non-staff player, both bar lines are kept
                    // but the title is skipped, the flag stays false, and the board is cleared.
                    // For a toggled moderator the title line sets the flag and all three lines
                    // show.
                    if (!addedSomethingButBars) {
                        helper.clear();
                    }
                    helper.update(player);
                }
                }
         }.runTaskTimer(this, 1L, 1L);
     }

     
    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {
         // Removing an absent key does nothing, so handling both quit and kick for one player
         // causes no error.
         this.scoreboardHelperMap.remove(event.getPlayer());
     }

    @EventHandler
    public void onPlayerKick(final PlayerKickEvent event) {
         this.scoreboardHelperMap.remove(event.getPlayer());
     }
    
    public static ElsaTro getInstance() {
         return instance;
     }
     
    public List<String> translateChatColors(final List<String> list) {
         final List<String> result = new ArrayList<String>();
         for (final String line : list) {
             result.add(translateChatColors(line));
         }
         return result;
     }

    /**
     * Translates & colour codes first, then unescapes Java escapes, so a config value written with
     * a literal backslash-n becomes a real newline and "&aHi" becomes green "Hi".
     */
    public String translateChatColors(String string) {
        return StringEscapeUtils.unescapeJava(ChatColor.translateAlternateColorCodes('&', string));
    }
  
    public void onDisable() {
        // Must run before shutdown because the saved inventories exist only in memory.
        // saveDefaultConfig writes config.yml only when the file is absent.
        onDisableMod();
        saveDefaultConfig();
    }
  
    public static ElsaTro inst()
    {
      return instance;
    }
    
    public boolean isToggled(Player p)
    {
      if (mode.contains(p.getName())) {
        return true;
      }
      return false;
    }
    
    /**
     * Flips the state using the name set, so calling it twice returns the player to where they
     * started.
     */
    public void toggleMode(Player p)
    {
      if (isToggled(p)) {
        disableMode(p);
      } else {
        enableMode(p);
      }
    }
    
    /**
     * The order matters: contents are saved before the inventory and armor slots are emptied, and
     * modItems only fills slots after the clear, so the saved arrays hold the player's real items.
     */
    public void enableMode(Player p) {
      mode.add(p.getName());
      saveContents(p);
      p.getInventory().clear();
      p.getInventory().setHelmet(null);
      p.getInventory().setChestplate(null);
      p.getInventory().setLeggings(null);
      p.getInventory().setBoots(null);
      modItems(p);
      vanish.enableVanish(p);
      p.sendMessage(translate("Staff Activado"));
      p.setGameMode(GameMode.CREATIVE);
  }
    
    /**
     * Restores whatever saveContents last stored under this name, after clearing the staff tools;
     * it relies on enableMode having run earlier for the same name.
     */
    public void disableMode(Player p)
    {
      mode.remove(p.getName());
      vanish.disableVanish(p);
      p.sendMessage(translate("Staff Desactivado"));
      p.getInventory().clear();
      setContents(p);
      p.setGameMode(GameMode.SURVIVAL);
    }
    
    /**
     * Same as disableMode except that the Vanish state is left untouched.
     */
    public void disableModeQuit(Player p) {
      mode.remove(p.getName());
      p.sendMessage(translate("Staff Desactivado"));
      p.getInventory().clear();
      setContents(p);
      p.setGameMode(GameMode.SURVIVAL);
    }
    
    public boolean isMod(Player p)
    {
      // Staff status is purely permission-based; nothing here checks the toggled set.
      if (p.hasPermission("mod.use")) {
        return true;
      }
      return false;
    }
    
    /**
     * Rewrites hotbar slot 8 to match the current vanish state: data value 10 with the "Vanish
     * desactivado" name while vanished, data value 8 with the "Vanish activado" name otherwise.
     * These are the same pairs that modItems builds.
     */
    public void updateVanishItem(Player player)
    {
      if (vanish.isVanished(player))
      {
        ItemStack item = new ItemStack(Material.INK_SACK, 1, (short)10);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(translate("Vanish desactivado"));
        ArrayList<String> voff = new ArrayList();
        for (String x : getConfig().getStringList("Descripcion del Vanish Desactivado")) {
          voff.add(color(x));
        }
        meta.setLore(voff);
        item.setItemMeta(meta);
        player.getInventory().setItem(8, item);
      }
      else
      {
        ItemStack item = new ItemStack(Material.INK_SACK, 1, (short)8);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(translate("Vanish activado"));
        ArrayList<String> von = new ArrayList();
        for (String x : getConfig().getStringList("Descripcion del Vanish Activado")) {
          von.add(color(x));
        }
        meta.setLore(von);
        item.setItemMeta(meta);
        player.getInventory().setItem(8, item);
      }
    }
    
    /**
     * Keys by name, so a second save for the same name replaces the first.
     */
    public void saveContents(Player p)
    {
      inventoryContents.put(p.getName(), p.getInventory().getContents());
      armorContents.put(p.getName(), p.getInventory().getArmorContents());
    }
    
    public void setContents(Player p)
    {
      p.getInventory().setContents(inventoryContents.get(p.getName()));
      p.getInventory().setArmorContents(armorContents.get(p.getName()));
    }
    
    /**
     * Display names come from config keys through translate, and lore lines come from string lists
     * through color, which also turns %n into a newline. The hotbar layout is compass 0, book 1,
     * blaze rod 2, axe 3, random TP 6, chest 7 and vanish dye 8, leaving 4 and 5 empty after the
     * earlier clear.
     */
    public void modItems(Player p)
    {
      ItemStack blaze = new ItemStack(Material.BLAZE_ROD, 1);
      ItemStack book = new ItemStack(Material.BOOK, 1);
      ItemStack compass = new ItemStack(Material.COMPASS, 1);
      ItemStack axe = new ItemStack(Material.WOOD_AXE, 1);   
      ItemStack random = new ItemStack(Material.NETHER_STAR, 1);
      ItemStack restore = new ItemStack(Material.CHEST, 1);
      ItemStack vanishOff = new ItemStack(Material.INK_SACK, 1, (short) 10);
      ItemStack vanishOn = new ItemStack(Material.INK_SACK, 1, (short) 8);
      ItemMeta blazeMeta = blaze.getItemMeta();
      ItemMeta restoreMeta = restore.getItemMeta();
      ItemMeta bookMeta = book.getItemMeta();
      ItemMeta compassMeta = compass.getItemMeta();
      ItemMeta axeMeta = axe.getItemMeta();
      ItemMeta randomMeta = random.getItemMeta();
      ItemMeta vanishOffMeta = vanishOff.getItemMeta();
      ItemMeta vanishOnMeta = vanishOn.getItemMeta();
            
      bookMeta.setDisplayName(translate("Nombre del Libro"));
      restoreMeta.setDisplayName(translate("Nombre del Restaurador"));
      compassMeta.setDisplayName(translate("Nombre del Compass"));
      blazeMeta.setDisplayName(translate("Nombre de la Vara"));
      axeMeta.setDisplayName(translate("Nombre del Hacha"));
      randomMeta.setDisplayName(translate("Nombre del Random TP"));
      vanishOffMeta.setDisplayName(translate("Vanish desactivado"));
      vanishOnMeta.setDisplayName(translate("Vanish activado"));
      
      ArrayList<String> blazes = new ArrayList();
      ArrayList<String> restores = new ArrayList();
      ArrayList<String> compasses = new ArrayList();
      ArrayList<String> books = new ArrayList();
      ArrayList<String> axes = new ArrayList();
      ArrayList<String> randoms = new ArrayList();
      ArrayList<String> voff = new ArrayList();
      ArrayList<String> von = new ArrayList();
      
      for (String scompass : getConfig().getStringList("Descripcion del Compass")) {
        compasses.add(color(scompass));
      }
      for (String srestore : getConfig().getStringList("Descripcion del Restaurador")) {
        restores.add(color(srestore));
      }
      for (String sblaze : getConfig().getStringList("Descripcion de la Vara")) {
          blazes.add(color(sblaze));
      }
      for (String sbook : getConfig().getStringList("Descripcion del Libro")) {
          books.add(color(sbook));
      }
      for (String saxe : getConfig().getStringList("Descripcion del Hacha")) {
          axes.add(color(saxe));
      }
      for (String srandom : getConfig().getStringList("Descripcion del Random TP")) {
          randoms.add(color(srandom));
      }  
      for (String svanish : getConfig().getStringList("Descripcion del Vanish")) {
          voff.add(color(svanish));
      }
      blazeMeta.setLore(blazes);
      restoreMeta.setLore(restores);
      bookMeta.setLore(books);
      axeMeta.setLore(axes);
      compassMeta.setLore(compasses);
      randomMeta.setLore(randoms);
      vanishOffMeta.setLore(voff);
      vanishOnMeta.setLore(von);
      
      blaze.setItemMeta(blazeMeta);
      restore.setItemMeta(restoreMeta);
      book.setItemMeta(bookMeta);
      axe.setItemMeta(axeMeta);
      compass.setItemMeta(compassMeta);
      random.setItemMeta(randomMeta);
      vanishOff.setItemMeta(vanishOffMeta);
      vanishOn.setItemMeta(vanishOnMeta);
      
      
      p.getInventory().setItem(0, compass);
      p.getInventory().setItem(1, book);
      p.getInventory().setItem(2, blaze);
      p.getInventory().setItem(8, vanishOff); 
      p.getInventory().setItem(6, random);
      p.getInventory().setItem(7, restore);
      p.getInventory().setItem(3, axe);
    }
    
    ArrayList<String> c = new ArrayList();
    int times = 0;
    int players = Bukkit.getOnlinePlayers().length;
  
    public void setupConfig()
    {
      // copyDefaults merges bundled default keys into the loaded config, saveDefaultConfig writes
      // the bundled file only if none exists, and reloadConfig then rereads it from disk.
      getConfig().options().copyDefaults(true);
      saveDefaultConfig();
      reloadConfig();
    }
    
    public void loadCommands()
    {
      getCommand("mod").setExecutor(new mod(this));
      getCommand("restor").setExecutor(new restoreinv());
    }
    
    public void loadListeners()
    {
      getServer().getPluginManager().registerEvents(new Listeners(this), this);
    }
    
    /**
     * The argument is a config path, not literal text: the message shown is the string stored
     * under that key, with & codes turned into colours.
     */
    public String translate(String key)
    {
      return ChatColor.translateAlternateColorCodes('&', getConfig().getString(key));
    }
    
    public String color(String message)
    {
      message = ChatColor.translateAlternateColorCodes('&', message);
      // replaceAll takes a regex, but %n has no special characters, so every literal %n becomes a
      // newline.
      message = message.replaceAll("%n", "\n");
      return message;
    }
    
    public void debug(String message)
    {
      // Sends the text to every online player, not just to the console.
      Bukkit.broadcastMessage(message);
    }
    
    /**
     * Runs at the end of onEnable, so every online moderator not already toggled is put into staff
     * mode, including the inventory save and the item swap.
     */
    public void onEnableMod() {
      for (Player online : Bukkit.getOnlinePlayers()) {
        if ((isMod(online)) && (!isToggled(online))) {
          enableMode(online);
        }
      }
    }
    
    /**
     * Restores each toggled moderator's items and survival mode, then sends the message stored
     * under the Reload config key.
     */
    public void onDisableMod() {
      for (Player online : Bukkit.getOnlinePlayers()) {
        if ((isMod(online)) && (isToggled(online))) {
          disableMode(online);
          online.sendMessage(translate("Reload"));
        }
      }
    }
}
