/*
 * Tests the plugin end to end through the Server class. Each test loads the plugin into a
 * temporary folder and feeds console lines such as join, give, use and die, or commands prefixed
 * with a player name. It then checks inventories, game modes, visibility, sidebars and the
 * messages each sender received. start loads the plugin before running its lines, while run only
 * feeds lines, so lines run before start happen with no plugin enabled.
 */
package com.elsatro;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plugin as the stand-in server loads it, driven by console lines. */
public class ElsaTroTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A fresh server for each test, since JUnit creates a new test instance for every test method.
     */
    private final Server server = new Server();
    private ElsaTro plugin;

    /**
     * Loads first and runs the lines afterwards, so join events here reach the plugin's listeners.
     */
    private void start(String... lines) throws Exception {
        plugin = (ElsaTro) server.load(folder.getRoot());
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    private Player p(String name) {
        return server.player(name);
    }

    /**
     * The newest message the player received; this throws if none was received.
     */
    private static String last(Player p) {
        return p.received.get(p.received.size() - 1);
    }

    private static Material slot(Player p, int slot) {
        ItemStack item = p.getInventory().getItem(slot);
        // An empty slot gives null rather than a material.
        return item == null ? null : item.getType();
    }

    private static String sidebar(Player p) {
        // Swaps the section sign for &, so expected strings can be written with config color
        // codes.
        return p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getLines().toString().replace('\u00a7', '&');
    }

    @Test
    public void enableWithModOnlineStartsStaffModeAndWritesConfig() throws Exception {
        // Ana joins before the plugin starts, so the compass in slot 0 shows that onEnable put her
        // into staff mode, with her sword saved under her name.
        run("join Ana mod.use", "give Ana DIAMOND_SWORD");
        start();
        assertEquals(COMPASS, slot(p("Ana"), 0));
        assertEquals(DIAMOND_SWORD, plugin.inventoryContents.get("Ana")[0].getType());
        assertTrue(new File(folder.getRoot(), "plugins/ElsaTro/config.yml").exists());
    }

    @Test
    public void modTogglesStaffModeAndRefuses() throws Exception {
        // Beto lacks mod.use and the console is not a player, so both are refused; the call with
        // an extra argument leaves Ana in staff mode and sends her /mod.
        start("join Ana mod.use", "join Beto", "give Ana DIAMOND_SWORD", "Ana /mod", "Beto /mod", "console /mod", "Ana /mod extra");
        Player ana = p("Ana");
        assertEquals(GameMode.CREATIVE, ana.getGameMode());
        assertEquals("\u00a7bBrujula", ana.getInventory().getItem(0).getItemMeta().getDisplayName());
        // Slots 4 and 5 stay empty.
        Material[] hotbar = {COMPASS, BOOK, BLAZE_ROD, WOOD_AXE, null, null, NETHER_STAR, CHEST, INK_SACK};
        for (int i = 0; i < 9; i++) {
            assertEquals(hotbar[i], slot(ana, i));
        }
        assertEquals("\u00a7cPermiso Denegado.", last(p("Beto")));
        assertTrue(server.getConsoleSender().received.contains("\u00a7cSolo Un Jugador Puede Usar Este Comando."));
        assertEquals("/mod", last(ana));
        run("Ana /mod");
        assertEquals(GameMode.SURVIVAL, ana.getGameMode());
        assertEquals(DIAMOND_SWORD, slot(ana, 0));
        // After she leaves staff mode, the dye in slot 8 is gone and the saved sword is back in
        // slot 0.
        assertNull(slot(ana, 8));
        assertEquals("\u00a7cModo staff desactivado.", last(ana));
    }

    @Test
    public void stopGivesStaffTheirItemsBack() throws Exception {
        start("join Ana mod.use", "give Ana DIAMOND_SWORD", "Ana /mod");
        // Disabling the plugin with staff online returns their items and sends them the Reload
        // message.
        server.stop();
        assertEquals(DIAMOND_SWORD, slot(p("Ana"), 0));
        assertEquals(plugin.translate("Reload"), last(p("Ana")));
    }

    @Test
    public void staffModeHidesFromPlayersButNotFromStaff() throws Exception {
        start("join Ana mod.use", "join Luis mod.use", "join Beto", "Ana /mod");
        assertFalse(p("Beto").canSee(p("Ana")));
        // Luis holds mod.use, so vanish hides Ana only from Beto.
        assertTrue(p("Luis").canSee(p("Ana")));
        run("Ana /mod");
        assertTrue(p("Beto").canSee(p("Ana")));
    }

    @Test
    public void sidebarShowsStaffLinesToStaffInStaffModeOnly() throws Exception {
        // Advances 40 ticks so that the scheduled sidebar task has run before the check.
        start("join Ana mod.use", "join Beto", "Ana /mod", "tick 40");
        // On:&a2&7/&a100 reads as two online players out of the stub's fixed maximum of 100. The
        // trailing &r codes come from ScoreboardHelper, which makes the repeated separator lines
        // unique.
        assertEquals("[&7&m--------, &6&lModo Staff, &7&m--------&r, Modo &aCreative, On:&a2&7/&a100, "
                + "&7Vanish: &aSi, &7Volando: &cNo, &7&m--------&r&r]", sidebar(p("Ana")));
        // Beto, who is not staff, gets an empty sidebar.
        assertEquals("[]", sidebar(p("Beto")));
        run("Ana /mod", "tick");
        assertEquals("[]", sidebar(p("Ana")));
    }

    @Test
    public void sidebarStopsForPlayersWhoLeave() throws Exception {
        // Ana quits and Luis is kicked before the last tick, yet both still show the staff board,
        // so the task no longer updates players who have left.
        start("join Ana mod.use", "join Luis mod.use", "Ana /mod", "Luis /mod", "tick 40", "quit Ana", "kick Luis", "tick");
        assertTrue(sidebar(p("Ana")).contains("Modo Staff"));
        assertTrue(sidebar(p("Luis")).contains("Modo Staff"));
    }

    @Test
    public void deathIsGivenBackByRestor() throws Exception {
        start("join Ana mod.use restor.use", "join Beto", "give Beto DIAMOND_SWORD");
        Player beto = p("Beto");
        beto.getInventory().setHelmet(new ItemStack(DIAMOND_HELMET, 1));
        // The die action clears inventory and armor after the death event, so the sword and helmet
        // survive only in the plugin's saved maps.
        run("die Beto");
        assertNull(slot(beto, 0));
        run("Ana /restor Beto");
        assertEquals(DIAMOND_SWORD, slot(beto, 0));
        assertEquals(DIAMOND_HELMET, beto.getInventory().getArmorContents()[3].getType());
        Player ana = p("Ana");
        ana.getInventory().setHelmet(new ItemStack(DIAMOND_HELMET, 1));
        // Dying in staff mode saves nothing, yet leaving staff mode afterwards still returns the
        // helmet kept in armorContents.
        run("Ana /mod", "die Ana", "Ana /mod");
        assertEquals(DIAMOND_HELMET, ana.getInventory().getArmorContents()[3].getType());
    }

    @Test
    public void restorRefuses() throws Exception {
        start("join Ana mod.use restor.use", "join Beto", "Ana /restor");
        assertEquals("\u00a7a/restor <Player>", last(p("Ana")));
        // Nadie never joined, so the lookup fails.
        run("Ana /restor Nadie");
        assertTrue(last(p("Ana")).endsWith("Jugador No Encontrado"));
        run("Ana /restor Beto");
        assertTrue(last(p("Ana")).endsWith("No a Muerto!"));
        // Beto lacks restor.use, so he is refused even though Ana really died.
        run("die Ana", "Beto /restor Ana");
        assertTrue(last(p("Beto")).endsWith("No Tienes Permisos Para Usar Este Comando"));
    }

    @Test
    public void quittingStaffGetTheirItemsBack() throws Exception {
        start("join Ana mod.use", "give Ana DIAMOND_SWORD", "Ana /mod", "quit Ana");
        assertEquals(DIAMOND_SWORD, slot(p("Ana"), 0));
        assertEquals(GameMode.SURVIVAL, p("Ana").getGameMode());
    }

    @Test
    public void joiningPlayersDoNotSeeVanishedStaff() throws Exception {
        start("join Ana mod.use", "Ana /mod", "join Carla", "join Luis mod.use");
        assertFalse(p("Carla").canSee(p("Ana")));
        assertTrue(p("Luis").canSee(p("Ana")));
    }

    @Test
    public void staffTools() throws Exception {
        // Slot 6 is the nether star; with nobody else online, Ana stays at her join location 0,
        // 64, 0.
        start("join Ana mod.use restor.use", "Ana /mod", "use Ana 6");
        Player ana = p("Ana");
        assertEquals("\u00a7cNo Hay Otros Jugadores Conectados.", last(ana));
        assertEquals("0, 64, 0", ana.getLocation().toString());
        run("join Beto", "give Beto DIAMOND_SWORD", "use Ana 8");
        Player beto = p("Beto");
        assertTrue(beto.canSee(ana));
        // /mod starts her vanished, so this first use makes her visible, and the dye then carries
        // durability 8.
        assertEquals(8, ana.getInventory().getItem(8).getDurability());
        run("use Ana 8");
        assertFalse(beto.canSee(ana));
        // With Beto as the only other player, the star always lands on him; the book opens his
        // inventory and the chest restores his death.
        run("use Ana 6", "use Ana 1 Beto", "die Beto", "use Ana 7 Beto");
        assertSame(beto.getLocation(), ana.getLocation());
        assertSame(beto.getInventory(), ana.getOpenInventory());
        assertEquals(DIAMOND_SWORD, slot(beto, 0));
    }
}
