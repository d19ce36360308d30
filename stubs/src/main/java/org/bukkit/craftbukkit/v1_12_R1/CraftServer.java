// Stand-in for a 1.12 server: loads the plug-in of plugin.yml and acts out console lines (see README).
package org.bukkit.craftbukkit.v1_12_R1;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.Level;
import java.util.regex.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements CommandSender {
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final CraftWorld world = new CraftWorld();
    public final JavaPlugin plugin;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final StringBuilder out = new StringBuilder();

    public CraftServer(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> commands.put(name, new Command(name, c.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) yml.get("name"));
        plugin.commands = commands;
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.print(server.run(line));
            } catch (RuntimeException e) {
                System.out.println("Cannot run: " + line);
            }
        }
    }

    public void print(String line) {
        out.append(line).append('\n');
    }

    public void sendMessage(String message) {
        print("to console: " + message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public CraftServer getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
        }
    }

    private void call(Object event) {
        // Invokes every handler whose parameter accepts the event, in registration order, ignoring
        // the priority and ignoreCancelled that Bukkit honours.
        handlers.forEach((method, listener) -> {
            try {
                if (method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
            } catch (ReflectiveOperationException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
            }
        });
    }

    // Gives a head the owner Id and texture Value written in the item data.
    public ItemStack modifyItemStack(ItemStack item, String data) {
        // Reads only the Id and the last Value, undoing backslash escapes, and throws when the
        // pattern finds nothing; Bukkit parses the whole NBT string, display name included.
        Matcher m = Pattern.compile("Id:\"(.*?)\".*Value:\"((\\\\.|[^\"\\\\])*)\"").matcher(data);
        m.find();
        ((CraftMetaSkull) item.getItemMeta()).profile = profile(UUID.fromString(m.group(1)), null, m.group(2).replaceAll("\\\\(.)", "$1"));
        return item;
    }

    private GameProfile profile(UUID id, String name, String texture) {
        GameProfile profile = new GameProfile(id, name);
        if (texture != null) profile.getProperties().put("textures", Collections.singletonList(new Property(texture)));
        return profile;
    }

    private Block block(String[] words, int at) {
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    // A broken or pushed skull block drops a plain head, unless a creative player broke it.
    private void vanillaBreak(Block block, boolean drop) {
        if (block.getType() == Material.SKULL && drop) world.dropItem(block.getLocation(), new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
        block.setType(Material.AIR);
    }

    // Acts out one console line (see README) and gives back what it printed.
    public String run(String line) {
        out.setLength(0);
        String[] w = line.trim().split(" +");
        Player p = players.get(w.length > 1 ? w[1] : "");
        switch (w[0]) {
            case "join":
                p = new CraftPlayer(profile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes()), w[1], w.length > 2 ? w[2] : null), world);
                players.put(w[1], p);
                call(new PlayerLoginEvent(p));
                break;
            case "quit":
                call(new PlayerQuitEvent(p));
                players.remove(w[1]);
                break;
            case "op":
                p.op = true;
                break;
            case "creative":
                p.gameMode = GameMode.CREATIVE;
                break;
            case "cmd":
            case "tab":
                CommandSender sender = w[1].equals("console") ? this : p;
                Command command = commands.get(w[2]);
                String[] args = Arrays.copyOfRange(w, 3, w.length);
                if (w[0].equals("tab")) {
                    List<String> completions = command.completer.onTabComplete(sender, command, w[2], args);
                    // A null list shows every joined name unfiltered, where Bukkit offers only
                    // online names starting with the last argument.
                    print("completions: " + (completions == null ? players.keySet() : completions));
                } else if (!command.executor.onCommand(sender, command, w[2], args)) {
                    sender.sendMessage(command.usage.replace("<command>", w[2]));
                }
                break;
            case "kill":
                p.killer = w.length > 2 ? players.get(w[2]) : null;
                call(new EntityDeathEvent(p));
                break;
            case "place":
                ItemStack head = p.items.remove(p.items.size() - 1);
                Block placed = block(w, 2);
                placed.setType(Material.SKULL);
                placed.profile = ((CraftMetaSkull) head.getItemMeta()).profile;
                call(new BlockPlaceEvent(placed, head));
                break;
            case "break":
                BlockBreakEvent event = new BlockBreakEvent(block(w, 2), p);
                call(event);
                if (!event.cancelled) vanillaBreak(event.getBlock(), p.getGameMode() != GameMode.CREATIVE);
                break;
            case "push":
                Block pushed = block(w, 1);
                call(new BlockPistonExtendEvent(Collections.singletonList(pushed)));
                // Runs whatever the handlers did, as this piston event cannot be cancelled like
                // Bukkit's.
                vanillaBreak(pushed, true);
                break;
            default:
                throw new IllegalArgumentException(line);
        }
        return out.toString();
    }
}
