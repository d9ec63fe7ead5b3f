// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Takes no block, unlike Bukkit's constructor.
 */
public class BlockBreakEvent extends Event {

    public BlockBreakEvent(Player player) {
        super(player);
    }
}
