// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final InetSocketAddress address;
    private Location location = new Location(0, 0, 0);

    public Player(String name, boolean op, String permission, InetSocketAddress address) {
        super(name, op, permission);
        this.address = address;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always moves the player and returns nothing, while Bukkit's teleport returns a boolean.
     */
    public void teleport(Location location) {
        this.location = location;
    }
}
