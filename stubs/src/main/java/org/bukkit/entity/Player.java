// Stand-in: a player at spawn with 36 inventory slots; what it is told or gets is printed.
package org.bukkit.entity;

import com.mojang.authlib.GameProfile;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class Player implements LivingEntity, CommandSender {
    protected final GameProfile profile;
    private final CraftWorld world;
    public final List<ItemStack> items = new ArrayList<>();
    public Player killer;
    public boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;

    public Player(GameProfile profile, CraftWorld world) {
        this.profile = profile;
        this.world = world;
    }

    public UUID getUniqueId() {
        return profile.getId();
    }

    public String getDisplayName() {
        return profile.getName();
    }

    public CraftWorld getWorld() {
        return world;
    }

    public Location getLocation() {
        // Fixed at 0 64 0 whatever happens.
        return new Location(world, 0, 64, 0);
    }

    public Player getInventory() {
        return this;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        // Items never stack, so the 37th is always left over.
        if (items.size() == 36) leftovers.put(0, item);
        else {
            items.add(item);
            Bukkit.getServer().print(profile.getName() + " receives " + item);
        }
        return leftovers;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("to " + profile.getName() + ": " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only op counts, not granted permissions.
        return op;
    }
}
