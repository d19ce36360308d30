// Stand-in: hands on to the server, which also changes item data; there is one world.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.craftbukkit.v1_12_R1.*;
import org.bukkit.entity.Player;

public final class Bukkit {
    public static CraftServer server;

    public static CraftServer getServer() {
        return server;
    }

    public static CraftServer getUnsafe() {
        return server;
    }

    public static Player getPlayer(String name) {
        return server.players.get(name);
    }

    /**
     * Any name gives the one world; Bukkit gives null for an unknown name.
     */
    public static CraftWorld getWorld(String name) {
        return server.world;
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
