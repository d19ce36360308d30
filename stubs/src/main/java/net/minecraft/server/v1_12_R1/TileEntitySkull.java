// Stand-in.
package net.minecraft.server.v1_12_R1;

import com.mojang.authlib.GameProfile;

public class TileEntitySkull {
    private final GameProfile profile;

    public TileEntitySkull(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
