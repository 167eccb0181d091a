/*
 * Lets a player holding restor.use put an online player's stored inventory and armor back. The
 * target comes from the single argument through Bukkit.getPlayer. The permission is checked only
 * after the target is found, so an unknown name reports "not found" even to a sender without
 * permission. Snapshots are read from the plugin's static instance, keyed by player name.
 */
package com.elsatro.commands;

import com.elsatro.ElsaTro;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class restoreinv implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
		Player p = (Player)sender;
		if(cmd.getName().equalsIgnoreCase("restor")){
			if(args.length == 0){
				p.sendMessage(ChatColor.GREEN + "/restor <Player>");
				// Returning false after the hint also lets Bukkit print the command's usage.
				return false;
			}else if(args.length == 1){
			// Two or more arguments skip this branch and send no message at all.
			Player target = Bukkit.getPlayer(args[0]);
			if(target != null){
				if(p.hasPermission("restor.use")){	
					// Inventory and armor come from two maps keyed by player name; presence in
					// deathContents alone decides whether a restore happens.
					if(ElsaTro.inst().deathContents.containsKey(target.getName())){
						// The stored array replaces every inventory slot rather than merging with
						// current items.
						target.getInventory().setContents(ElsaTro.inst().deathContents.get(target.getName()));
						// Armor is looked up by the same name in a separate map.
						target.getInventory().setArmorContents(ElsaTro.instance.armorContents.get(target.getName()));
	    				p.sendMessage(ChatColor.GOLD + "El Inventario De Este User a Sido Restaurado Correctamente!");
	    				target.sendMessage(ChatColor.GREEN + "Tu Inventario a Sido Restaurado Por " + p.getName());
	    				return true;
	    			}else{
	    				p.sendMessage(ChatColor.RED + "No Puedes Restaurar el Inventario de Este Jugador No a Muerto!");
	    			}
	    			
	    		
				}else{
					p.sendMessage(ChatColor.RED + "No Tienes Permisos Para Usar Este Comando");
				}
			
			}else{
				p.sendMessage(ChatColor.RED + "Jugador No Encontrado");				
			}
		}
	}
		}
		// Reached by console senders, other command names, wrong argument counts and every failed
		// check.
		return false;
}
}
