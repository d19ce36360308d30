// Stand-in: every item here is a head.
package org.bukkit.inventory;

import com.mojang.authlib.GameProfile;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new CraftMetaSkull();

    /**
     * Drops amount and damage, which Bukkit keeps.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        GameProfile profile = ((CraftMetaSkull) meta).profile;
        String name = meta.getDisplayName();
        return (name == null ? "unnamed head" : name) + " (texture " + (profile == null ? "none" : profile.getProperties().get("textures").get(0).getValue()) + ")";
    }
}
