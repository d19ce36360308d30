/*
 * Reaches into the server's version-specific classes by reflection to read and write skull
 * profiles and textures. Class names are built from a package prefix, the version held in
 * Playerheads.version and a relative name, which is why supportedVersionChecker limits the
 * versions. Failures are caught and printed: getTexture and getGameProfile then return null, and
 * getSkull returns a skull without a profile.
 */
package com.seldevia.playerheads;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

class ReflectionHandler {
    /**
     * Concatenates prefix, version and name, for example org.bukkit.craftbukkit. + v1_12_R1 +
     * .inventory.CraftMetaSkull, and returns null when no such class exists.
     */
    private static Class<?> getClass(ReflectionClassType type, String name) {
        try {
            return Class.forName(type.toString() + Playerheads.version + "." + name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Package prefixes for the server internals and the CraftBukkit layer; toString returns the
     * prefix with its trailing dot.
     */
    public enum ReflectionClassType {
        NMS("net.minecraft.server."),
        OBC("org.bukkit.craftbukkit.");

        private final String text;

        ReflectionClassType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    static boolean supportedVersionChecker() {
        switch (Playerheads.version) {
            case "v1_12_R1":
            case "v1_11_R1":
            case "v1_10_R1":
                Bukkit.getLogger().info("Server version " + Playerheads.version + " recognised.");
                return true;
            default:
                Bukkit.getLogger().info("Server version " + Playerheads.version + " is not supported. This plugin will now disable itself.");
                return false;
        }
    }

    /**
     * Takes the last segment of the server implementation's package, so a package ending in
     * .v1_12_R1 yields v1_12_R1.
     */
    static String getServerVersion() {
        String version = Bukkit.getServer().getClass().getPackage().getName();
        return version.substring(version.lastIndexOf('.') + 1);
    }

    static ItemStack getSkull(GameProfile gameProfile) {
        // Damage value 3 selects the player-head variant of the skull item in these versions.
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        try {
            Class<?> craftMetaSkullClass = getClass(ReflectionClassType.OBC, "inventory.CraftMetaSkull");
            if (craftMetaSkullClass != null) {
                // Writes the skull meta's private profile field directly, so the item carries the
                // given profile and its textures.
                Field profileField = craftMetaSkullClass.getDeclaredField("profile");
                profileField.setAccessible(true);
                profileField.set(meta, gameProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        skull.setItemMeta(meta);
        return skull;
    }

    static ItemStack fromBase64(String base64) {
        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        // Backslashes and quotes in the texture string are escaped first so that it stays inside
        // the quoted NBT value.
        return Bukkit.getUnsafe().modifyItemStack(item, "{SkullOwner:{Id:\"ffffffff-a998-b63b-ffff-ffffa998b63b\",Properties:{textures:[{Value:\"" + base64.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}}}");
    }

    static String getTexture(Player player) {
        try {
            Class<?> craftPlayerClass = getClass(ReflectionClassType.OBC, "entity.CraftPlayer");
            if (craftPlayerClass == null) return null;
            Object handle = craftPlayerClass.getMethod("getHandle").invoke(player);
            Object profile = handle.getClass().getMethod("getProfile").invoke(handle);
            // Reads the first value under the textures property; when a profile has none, the
            // iterator throws and the catch turns that into null.
            return ((PropertyMap) profile.getClass().getMethod("getProperties").invoke(profile)).get("textures").iterator().next().getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static GameProfile getGameProfile(Block block) {
        Location loc = block.getLocation();
        try {
            Class<?> craftWorldClass = getClass(ReflectionClassType.OBC, "CraftWorld");
            Class<?> blockPositionClass = getClass(ReflectionClassType.NMS, "BlockPosition");
            Class<?> tileEntitySkullClass = getClass(ReflectionClassType.NMS, "TileEntitySkull");
            Object tileEntitySkull = null;
            if ((craftWorldClass != null) && (blockPositionClass != null) && (tileEntitySkullClass != null)) {
                Object handle = craftWorldClass.getMethod("getHandle").invoke(block.getWorld());
                // Builds a BlockPosition from the block's x, y and z, which is used to fetch the
                // world's tile entity at that spot.
                Object blockPosition = blockPositionClass.getConstructor(Double.TYPE, Double.TYPE, Double.TYPE).newInstance(loc.getX(), loc.getY(), loc.getZ());
                Object tileEntity = handle.getClass().getMethod("getTileEntity", blockPositionClass).invoke(handle, blockPosition);
                // A missing tile entity casts to null and gives a null result, while a tile entity
                // of another kind fails the cast and also ends in null through the catch.
                tileEntitySkull = tileEntitySkullClass.cast(tileEntity);
            }
            if (tileEntitySkull == null) return null;
            return (GameProfile) tileEntitySkullClass.getMethod("getGameProfile").invoke(tileEntitySkull);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
