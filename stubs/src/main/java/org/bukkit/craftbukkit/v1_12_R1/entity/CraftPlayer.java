// Stand-in: the server's player, whose profile ReflectionHandler reads.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    public CraftPlayer(GameProfile profile, CraftWorld world) {
        super(profile, world);
    }

    /**
     * Returns itself, not CraftBukkit's NMS player.
     */
    public CraftPlayer getHandle() {
        return this;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
