package com.seldevia.playerheads;

import org.bukkit.Bukkit;
import org.bukkit.Location;

class StringUtils {
    // A block location as "world,x,y,z": a YAML key, so it holds no dot.
    static String loc2str(Location loc) {
        // Casts cut toward zero, so x = -1.5 gives -1; block locations hold whole numbers.
        return loc.getWorld().getName() + "," + (int) loc.getX() + "," + (int) loc.getY() + "," + (int) loc.getZ();
    }

    static Location str2loc(String str) {
        String[] s = str.split(",");
        return new Location(Bukkit.getWorld(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]));
    }
}
