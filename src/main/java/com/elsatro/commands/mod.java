/*
 * Handles the mod command for players. Console senders are refused, and players without the
 * mod.use permission are told so. A bare /mod hands the player to the plugin's toggleMode.
 */
package com.elsatro.commands;

import com.elsatro.ElsaTro;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class mod implements CommandExecutor {

	
    /**
     * Plugin instance given at construction, used only to reach toggleMode.
     */
    private final ElsaTro plugin;

    public mod(ElsaTro pl) {
        this.plugin = pl;
    }

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	    if(cmd.getName().equalsIgnoreCase("mod")) {
	        if (!(sender instanceof Player)) {
	            sender.sendMessage(ChatColor.RED + "Solo Un Jugador Puede Usar Este Comando.");
	            return false;
	        }

	        Player player = (Player) sender;

	        if (player.hasPermission("mod.use")) {
	            if (args.length == 0) {
	                plugin.toggleMode(player);
	                return true;
	            } else {
	                // Any argument counts as misuse, so the hint is sent and control falls through
	                // to return false.
	                player.sendMessage("Activar/Desactivar Mod Mode.");
	                player.sendMessage("/mod");
	            }
	        } else {
	            player.sendMessage(ChatColor.RED + "Permiso Denegado.");
	        }
	    }
		// Returning false makes Bukkit also print the command's registered usage text.
		return false;
	        

}
}
