// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Holds only GREEN, while Bukkit's ChatColor has every colour and format code.
 */
public enum ChatColor {
    GREEN;

    //The colour code that the server puts before the text
    @Override
    public String toString() {
        return "\u00A7a";
    }
}
