/*
 * Keeps the plugin's head data in step with game events. On login, each player's texture string is
 * cached in Playerheads.PlayerBase64 by UUID, falling back to the saved player data file, and on
 * quit that entry is removed; deaths read this cache to drop a named head. Placing a skull item
 * records its location string and display name in Playerheads.HeadsPlaced. Breaking or
 * piston-pushing a recorded skull reads the block's profile back through ReflectionHandler and
 * drops a head carrying the stored name. Each change to either map is followed by the matching
 * refresh call on Playerheads.
 */
package com.seldevia.playerheads;

import com.mojang.authlib.GameProfile;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings({"NullableProblems"})
public class EventListener implements Listener {
    private Playerheads plugin;

    // Registers itself with the plugin manager on construction, so creating the object is enough
    // to start receiving events.
    EventListener(Playerheads plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        Player p = event.getPlayer();
        String id = p.getUniqueId().toString();
        String base64 = ReflectionHandler.getTexture(p);
        // A null texture, for example when the reflective lookup fails, falls back to the value
        // stored for this UUID in the data file, which is reloaded from disk first.
        if (base64 == null) {
            Playerheads.playerDataConfig = YamlConfiguration.loadConfiguration(Playerheads.playerDataFile);
            base64 = Playerheads.playerDataConfig.getString(id);
        }
        Playerheads.PlayerBase64.put(id, base64);
        Playerheads.refreshPlayerDataFile();
    }

    @EventHandler
    public void onExit(PlayerQuitEvent event) {
        Playerheads.PlayerBase64.remove(event.getPlayer().getUniqueId().toString());
        Playerheads.refreshPlayerDataFile();
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        boolean shouldDrop = false;
        // Only player deaths can drop heads: a death with a player killer is governed by
        // dropPlayerOption, and any other death by dropOtherDeathOption.
        if (entity instanceof Player) {
            if (entity.getKiller() != null) {
                if (plugin.dropPlayerOption) shouldDrop = true;
            } else if (plugin.dropOtherDeathOption) shouldDrop = true;
            if (shouldDrop) {
                Player p = (Player) entity;
                String id = p.getUniqueId().toString();
                String base64 = Playerheads.PlayerBase64.get(id);
                // No head drops when no texture was cached for this player at login.
                if (base64 != null) {
                    ItemStack head = ReflectionHandler.fromBase64(base64);
                    ItemMeta headMeta = head.getItemMeta();
                    headMeta.setDisplayName(p.getDisplayName() + "'s Head");
                    head.setItemMeta(headMeta);
                    p.getWorld().dropItem(p.getLocation(), head);
                }
            }
        }
    }

    @EventHandler
    public void onHeadPlace(BlockPlaceEvent event) {
        ItemStack i = event.getItemInHand();
        Block b = event.getBlockPlaced();
        // Both the placed block and the held item must be skulls, so other blocks never enter
        // HeadsPlaced.
        if (b.getType() == Material.SKULL && i.getType() == Material.SKULL_ITEM) {
            String s = i.getItemMeta().getDisplayName();
            // An unnamed head is stored under the label "Head", the same default name the give
            // command uses.
            if (s == null) s = "Head";
            Playerheads.HeadsPlaced.put(StringUtils.loc2str(b.getLocation()), s);
            Playerheads.refreshHeadBlockDataFile();
        }
    }

    @EventHandler
    public void onHeadBreak(BlockBreakEvent event) {
        Block b = event.getBlock();
        if (b.getType() == Material.SKULL) {
            // Keys are location strings made by StringUtils.loc2str, so each is turned back into a
            // Location and compared with the broken block's location.
            for (String sloc : Playerheads.HeadsPlaced.keySet()) {
                Location loc = StringUtils.str2loc(sloc);
                GameProfile gp = ReflectionHandler.getGameProfile(b);
                if (loc.equals(b.getLocation()) && gp != null) {
                    ItemStack i = ReflectionHandler.getSkull(gp);
                    ItemMeta im = i.getItemMeta();
                    im.setDisplayName(Playerheads.HeadsPlaced.get(sloc));
                    i.setItemMeta(im);
                    if (event.getPlayer().getGameMode() != GameMode.CREATIVE) loc.getWorld().dropItem(loc, i);
                    Playerheads.HeadsPlaced.remove(sloc);
                    Playerheads.refreshHeadBlockDataFile();
                    // Cancelling the break and clearing the block by hand stops the normal unnamed
                    // drop from appearing beside the named head; players in creative mode get no
                    // item.
                    event.setCancelled(true);
                    b.setType(Material.AIR);
                }
            }
        }
    }

    @EventHandler
    public void onPistonMoveHead(BlockPistonExtendEvent event) {
        // Pushed blocks that are recorded skulls are dropped as named heads and removed with
        // physics applied, so the stored name survives the move.
        for (Block b : event.getBlocks()) {
            if (b.getType() == Material.SKULL) {
                for (String sloc : Playerheads.HeadsPlaced.keySet()) {
                    Location loc = StringUtils.str2loc(sloc);
                    GameProfile gp = ReflectionHandler.getGameProfile(b);
                    if (loc.equals(b.getLocation()) && gp != null) {
                        ItemStack i = ReflectionHandler.getSkull(gp);
                        ItemMeta im = i.getItemMeta();
                        im.setDisplayName(Playerheads.HeadsPlaced.get(sloc));
                        i.setItemMeta(im);
                        loc.getWorld().dropItem(loc, i);
                        Playerheads.HeadsPlaced.remove(sloc);
                        Playerheads.refreshHeadBlockDataFile();
                        b.setType(Material.AIR, true);
                    }
                }
            }
        }
    }
}
