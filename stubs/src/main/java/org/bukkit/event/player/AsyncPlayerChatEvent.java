// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Extends PlayerChatEvent here, so PlayerChatEvent handlers receive it too; in Bukkit it extends
 * PlayerEvent.
 */
public class AsyncPlayerChatEvent extends PlayerChatEvent {

    public AsyncPlayerChatEvent(Player player) {
        super(player);
    }
}
