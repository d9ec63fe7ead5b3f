// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Player only, while Bukkit's constructor also takes the blocks and item involved.
 */
public class BlockPlaceEvent extends Event {

    public BlockPlaceEvent(Player player) {
        super(player);
    }
}
