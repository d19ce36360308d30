/*
 * Handles the give command: after the lockdown and permission checks it resolves the recipient
 * from the second argument and the skin from the third, builds the head through ReflectionHandler,
 * names it from any further arguments or as "Head", and puts it in the recipient's inventory.
 */
package com.seldevia.playerheads;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings({"NullableProblems"})
public class CommandExecutor implements org.bukkit.command.CommandExecutor {
    private Playerheads plugin;

    CommandExecutor(Playerheads plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // While lockdown is set, every command is swallowed silently, and returning true keeps
        // Bukkit from printing the usage text.
        if (plugin.lockdown) return true;
        // Only players are checked, so the console skips this test, and nobody is tested when
        // givePermissionOption is off.
        if (sender instanceof Player && plugin.givePermissionOption && !sender.hasPermission("seldevia.playerheads.give")) {
            sender.sendMessage("[PlayerHeads] You do not have permission to perform this command.");
            return true;
        }
        // Returning false makes Bukkit show the command's usage message, because give needs both a
        // recipient and a skin argument.
        if (args.length < 3) return false;
        if (args[0].equalsIgnoreCase("give")) {
            ItemStack i;
            Player p = Bukkit.getPlayer(args[1]);
            if (p == null) {
                sender.sendMessage("[PlayerHeads] The <PlayerName> field is not recognised.");
                return true;
            }
            // When the third argument is not an online player's name, it is passed on as a raw
            // texture string, and giveNamedHead reports it if fromBase64 yields null.
            Player skinOwner = Bukkit.getPlayer(args[2]);
            if (skinOwner == null) {
                i = ReflectionHandler.fromBase64(args[2]);
                giveNamedHead(i, args, p, sender);
                return true;
            }
            String base64 = ReflectionHandler.getTexture(skinOwner);
            if (base64 != null) {
                i = ReflectionHandler.fromBase64(base64);
                giveNamedHead(i, args, p, sender);
                return true;
            }
            sender.sendMessage("[PlayerHeads] The <SkinName/Base64> field is not recognised.");
        }
        return true;
    }

    // addItem returns the stacks that did not fit, so each is dropped at the player's location
    // rather than lost when the inventory is full.
    private void givePlayerItem(Player player, ItemStack itemStack, String name) {
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        HashMap<Integer, ItemStack> leftovers = player.getInventory().addItem(itemStack);
        Location loc = player.getLocation();
        for (ItemStack i : leftovers.values()) {
            loc.getWorld().dropItem(loc, i);
		}
    }

    // Joins the arguments from the fourth on with single spaces, so "give Steve Alex Gold Crown"
    // names the item "Gold Crown", and with exactly three arguments the name is "Head".
    private void giveNamedHead(ItemStack i, String[] args, Player p, CommandSender sender) {
        if (i != null) {
            if (args.length > 3) {
                StringBuilder s = new StringBuilder();
                for (int n = 0; n < args.length; n++) {
                    if (n + 1 == args.length) s.append(args[n]);
					else if (n > 2){
                		s.append(args[n]);
                		s.append(" ");
					}
                }
                givePlayerItem(p, i, s.toString());
            } else givePlayerItem(p, i, "Head");
        } else sender.sendMessage("[PlayerHeads] The SkinName/Base64 is not recognised.");
    }
}
