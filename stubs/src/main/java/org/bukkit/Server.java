// Stand-in for the Minecraft server: loads a plugin jar and plays the host's part from console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    //Creates the main class that plugin.yml names, with the data folder plugins/<name>/, and enables it
    public Server(ClassLoader loader, File pluginsFolder) throws Exception {
        description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    //One action a line until stop or the end of the input, then disables the plugin
    public void console(BufferedReader in) throws Exception {
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                run(line.split(" "));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        plugin.onDisable();
    }

    private void run(String[] words) throws Exception {
        Player player = players.get(words[1]);
        String rest = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
        switch (words[0]) {
            case "join" -> {
                boolean op = words.length > 3 && words[3].equals("op");
                player = new Player(words[1], op, words.length > (op ? 4 : 3) ? words[words.length - 1] : null, new InetSocketAddress(words[2], 0));
                players.put(words[1], player);
                fire(new PlayerJoinEvent(player));
            }
            case "quit" -> fire(new PlayerQuitEvent(players.remove(words[1])));
            case "chat" -> {
                if (fire(new AsyncPlayerChatEvent(player))) {
                    System.out.println("<" + words[1] + "> " + rest);
                }
            }
            case "cmd" -> {
                if (fire(new PlayerCommandPreprocessEvent(player, rest))) {
                    System.out.println(words[1] + " issued server command: " + rest);
                    command(player, rest.substring(1));
                }
            }
            case "move" -> {
                PlayerMoveEvent move = new PlayerMoveEvent(player, player.getLocation(),
                        new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                if (fire(move)) {
                    player.teleport(move.getTo());
                }
                System.out.println(words[1] + " stands at " + player.getLocation());
            }
            case "place" -> fire(new BlockPlaceEvent(player));
            case "break" -> fire(new BlockBreakEvent(player));
            case "drop" -> fire(new PlayerDropItemEvent(player));
            case "interact" -> fire(new PlayerInteractEvent(player));
            // This sender's hasPermission is false for every node, while Bukkit's console, being
            // op, holds op-default nodes.
            case "console" -> command(new CommandSender("CONSOLE", true, null), words[1] + " " + rest);
        }
    }

    //False, and a line saying so, when a listener cancelled the event
    private boolean fire(Event event) throws Exception {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            System.out.println(event.getPlayer().getName() + "'s " + event.getClass().getSimpleName() + " cancelled");
        }
        return !event.isCancelled();
    }

    //Hands "label args..." to the plugin when plugin.yml names the command
    private void command(CommandSender sender, String line) {
        String[] words = line.trim().split(" ");
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        new Server(loader, new File("plugins")).console(new BufferedReader(new InputStreamReader(System.in)));
    }
}
