/*
 * Keeps server operators locked out of play until they enter a password, which is stored in the
 * plugin config under OPProtect.Password. PListener adds each operator's name to jp on join and
 * blocks their actions while the name is listed. onCommand removes the name once the right
 * password is given, and lets an unlocked operator set a new password.
 */
package org.quamedor.opprotect;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class OPProtect extends JavaPlugin{

	public FileConfiguration config;
	/**
	 * Names of operators still locked; PListener adds to it on join and onCommand removes from it.
	 */
	public ArrayList<String> jp = new ArrayList<String>();
	
	@Override
	public void onDisable() {
		System.out.println("[OPProtect] v1.0 Disabled!");
		
	}
	
	@Override
	public void onEnable() {
		System.out.println("[OPProtect] v1.0 Enabled!");
		
		getServer().getPluginManager().registerEvents(new PListener(this), this);
		
		config = getConfig();
		config.addDefault("OPProtect.Password", "defaultpassword1234");
		config.options().copyDefaults(true);
		saveConfig();
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl,
			String[] args) {
		
		if(cmd.getName().equalsIgnoreCase("opprotect") && sender.isOp()){
			
			if(args.length == 1){
				
				// The compare ignores case, so "ABC" unlocks a stored "abc"; a wrong password gets
				// no reply.
				if(jp.contains(sender.getName()) && args[0].equalsIgnoreCase(config.getString("OPProtect.Password")) ){
					jp.remove(sender.getName());
					sender.sendMessage(ChatColor.GREEN + "[OPProtect] Access Granted!");
				}
				
			}else if(args.length == 2){
				// Only an unlocked operator may change the password, and it is written to disk at
				// once.
				if(!jp.contains(sender.getName())){
					if(args[0].equalsIgnoreCase("change")){
						config.set("OPProtect.Password", args[1]);
						saveConfig();
						reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "[OPProtect] Password changed to: " + args[1]);
					}
				}
			}
			
		}
		
		// Always returns true, so Bukkit never shows the command's usage text, even to
		// non-operators or on a wrong argument count.
		return true;
	}
}
