// Stand-in: the head's profile, which ReflectionHandler sets by name.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import com.mojang.authlib.GameProfile;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends SkullMeta {
    public GameProfile profile;
}
