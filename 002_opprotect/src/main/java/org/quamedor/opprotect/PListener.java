/*
 * Enforces the lock on the player side. onPlayerJoin decides whether a staff member must enter the
 * password, and every other handler checks the shared plugin.jp list by player name. When the name
 * is found, the handler repeats the prompt and cancels or reverts the action. Names leave jp only
 * through OPProtect.onCommand, so a player stays restricted until the correct password is
 * accepted. The listener keeps no state of its own; it reads the plugin's config, jp and map.
 */
package org.quamedor.opprotect;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PListener implements Listener {

    /**
     * Shared plugin instance whose config, jp and map every handler reads.
     */
    public OPProtect plugin;

    //TO connect the main class
    public PListener(OPProtect plugin) {
        this.plugin = plugin;
    }

    //When player join server
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        //Check if player is op or have to permission node
        if (e.getPlayer().isOp() || e.getPlayer().hasPermission(this.plugin.config.getString("OPProtect.PermissionNode"))) {

            //Check if the map contains the player name and player's ip matches, also check if you store the IP
            if (this.plugin.map.containsKey(e.getPlayer().getName()) && e.getPlayer().getAddress().getAddress().getHostAddress().equals(plugin.map.get(e.getPlayer().getName())) && this.plugin.config.getBoolean("OPProtect.StoreAndUseIP")) {

                //They have logged into this server already so let them keep their opness.
                e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Verified" + e.getPlayer().getName() + " with the IP '" + e.getPlayer().getAddress().getAddress().getHostAddress() + "'! No need to enter the password!");
            } else {
                //First they have to enter password
                if (!this.plugin.jp.contains(e.getPlayer().getName())) {
                    this.plugin.jp.add(e.getPlayer().getName());
                }
                e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
                e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
                // Dropping the stored address means the next successful password entry records the
                // current one.
                this.plugin.map.remove(e.getPlayer().getName());
                this.plugin.map.remove(e.getPlayer().getAddress().getAddress().getHostAddress());
            }

        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Only unverified players are logged to the console. The name stays in jp, so the player
        // is still restricted on rejoin, and onPlayerJoin will not add it twice.
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            System.out.println(ChatColor.GREEN + "[OPProtect]" + e.getPlayer().getName() + ":" + e.getPlayer().getAddress().getAddress().getHostAddress());
        }
    }

    //When players chat, prevent if they are not verified
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // This event can fire off the main thread, which is why jp is a synchronized list.
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            e.setCancelled(true);
        }
    }

    //Prevent commands unless it is the opprotect command
    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        // Only the exact message "/opprotect " plus the password passes, ignoring case. With
        // password "abc", "/OPPROTECT ABC" passes, while "/opprotect  abc" or a wrong guess is
        // cancelled before onCommand runs. The same check blocks "/opprotect change" for
        // unverified players.
        if (this.plugin.jp.contains(e.getPlayer().getName()) && !e.getMessage().equalsIgnoreCase("/opprotect " + this.plugin.config.getString("OPProtect.Password"))) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            e.setCancelled(true);
        }
    }

    //Prevent player move
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            // Setting the destination back to the origin keeps the player in place. The prompt is
            // resent on every move event.
            e.setTo(e.getFrom());
        }
    }

    //Prevent player place blocks
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            // Cancelling stops the block from being placed.
            e.setCancelled(true);
        }
    }

    //Prevent player break blocks
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            // Cancelling leaves the block intact.
            e.setCancelled(true);
        }
    }

    //Prevent player drops items
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent e) {
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            // Cancelling keeps the item in the inventory.
            e.setCancelled(true);
        }
    }

    //Prevent player interact with block and items
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (this.plugin.jp.contains(e.getPlayer().getName())) {
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] Enter the OPProtect password to continue!");
            e.getPlayer().sendMessage(ChatColor.GREEN + "[OPProtect] '/opprotect <password>'");
            // Cancelling blocks both block and item interactions.
            e.setCancelled(true);
        }
    }
}
