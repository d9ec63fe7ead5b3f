// Stand-in for the Bukkit API.
package org.bukkit.command;

public class CommandSender {
    private final String name;
    private final boolean op;
    private final String permission;

    public CommandSender(String name, boolean op, String permission) {
        this.name = name;
        this.op = op;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Only the one given node counts and op status is ignored, whereas Bukkit grants ops
     * undeclared nodes by default.
     */
    public boolean hasPermission(String node) {
        return node.equals(permission);
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }
}
