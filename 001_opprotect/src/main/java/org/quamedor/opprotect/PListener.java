/*
 * Enforces the lock for every name held in the plugin's jp list. Joining as an operator adds the
 * name and prompts for the password. Chat, commands, movement and block placing or breaking by a
 * listed player are blocked with the same prompt until OPProtect.onCommand removes the name.
 * Quitting never removes the name, so the lock stays across a rejoin.
 */
package org.quamedor.opprotect;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PListener implements Listener{
	
	public OPProtect plugin;
	
	public PListener(OPProtect plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		if(e.getPlayer().isOp()){
			// The check stops a duplicate entry when an operator who is still listed rejoins.
			if(!plugin.jp.contains(e.getPlayer().getName())){
				plugin.jp.add(e.getPlayer().getName());
			}
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			// Only logs the name and IP address of a player who leaves while locked; the entry
			// stays in the list.
			System.out.println(ChatColor.GREEN + "[OPProtect]" + e.getPlayer().getName() + ":" + e.getPlayer().getAddress().getAddress().getHostAddress());
		}
	}
	
	@EventHandler
	public void onPlayerChat(PlayerChatEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			
			// Only the exact password command is let through to onCommand, ignoring case. Any
			// other text, such as "/opprotect wrong" or one with an extra space, is cancelled.
			if(!e.getMessage().equalsIgnoreCase("/opprotect " + plugin.config.getString("OPProtect.Password"))){
				e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
				e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
				e.setCancelled(true);
			}
			
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
			// The event is not cancelled; resetting its destination to the start point holds the
			// player in place.
			e.setTo(e.getFrom());
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		if(plugin.jp.contains(e.getPlayer().getName())){
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
			e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
			e.setCancelled(true);
		}
	}
	
}
