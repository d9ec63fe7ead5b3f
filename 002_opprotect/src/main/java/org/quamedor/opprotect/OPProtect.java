/*
 * Locks operators and holders of the configured permission node behind a shared password until
 * they enter it. onEnable writes config defaults and registers PListener, which puts unverified
 * staff names into jp on join. onCommand checks a one-argument password against the config,
 * removes the name from jp and records the player's host address in map, so a later join from the
 * same address skips the prompt. A two-argument "change" form rewrites and saves the password. map
 * is an in-memory HashMap, so recorded addresses last only until the plugin is reloaded or the
 * server stops.
 */
package org.quamedor.opprotect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class OPProtect extends JavaPlugin {

    //List stores the names of players who still have to enter the password
    public List<String> jp = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Assigned in onEnable and read by both this class and PListener, so it is null until the
     * plugin is enabled.
     */
    public FileConfiguration config;

    //Map saves the ip and player name relation
    public Map<String, String> map = new HashMap<String, String>();


    //When the plugin disable
    @Override
    public void onDisable() {
        System.out.println("[OPProtect] v1.0 Disabled!");
    }

    //When the plugin enable
    @Override
    public void onEnable() {
        System.out.println("[OPProtect] v1.0 Enabled!");
        this.getServer().getPluginManager().registerEvents(new PListener(this), this);

        //load the config.yml
        config = this.getConfig();
        // addDefault together with copyDefaults(true) and saveConfig writes only the keys missing
        // from config.yml and keeps values already there.
        config.addDefault("OPProtect.Password", "defaultpassword1234");
        config.addDefault("OPProtect.PermissionNode", "null");
        config.addDefault("OPProtect.StoreAndUseIP", true);
        config.options().copyDefaults(true);
        saveConfig();
    }


    /**
     * Always returns true, so Bukkit never prints the command's usage text, even for unknown
     * arguments.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

        //Check if the command match.
        if (cmd.getName().equalsIgnoreCase("opprotect")) {

            //If they are op or have permission node
            if (sender.isOp() || sender.hasPermission(this.config.getString("OPProtect.PermissionNode"))) {

                //Have to put in password then use this commend.
                if (args.length == 1 && this.jp.contains(sender.getName())) {

                    //Convert sender to player
                    Player p = (Player) sender;
                    // The comparison ignores case, so "Secret" matches a stored "secret". A wrong
                    // password sends no message and leaves the name in jp.
                    if (args[0].equalsIgnoreCase(this.config.getString("OPProtect.Password"))) {

                        //If password corrects then remove from the waiting list
                        this.jp.remove(sender.getName());
                        sender.sendMessage(ChatColor.GREEN + "[OPProtect] Access Granted!");

                        //Get the ip and player name then put into map
                        this.map.put(sender.getName(), p.getAddress().getAddress().getHostAddress());

                    }
                } else if (args.length == 2) {
                    //Only verified players may change the password
                    if (!this.jp.contains(sender.getName())) {
                        // Any sender absent from jp passes, including staff verified by IP on
                        // join.
                        if (args[0].equalsIgnoreCase("change")) {
                            config.set("OPProtect.Password", args[1]);
                            this.saveConfig();
                            // The new value was already set on the object held in config, and
                            // later checks read it from there.
                            this.reloadConfig();
                            sender.sendMessage(ChatColor.GREEN + "[OPProtect] Password changed to: " + args[1]);
                        }
                    }
                }
            }
        }
        return true;
    }
}
