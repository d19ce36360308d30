/*
 * Plugin entry point that, on enable, binds the playerheads command and tab completer, then asks
 * ReflectionHandler for the server version and stops with lockdown set if it is unsupported.
 * Otherwise it writes the default config, reads three boolean options, starts an empty texture
 * cache, loads placed-head names from headblockdata.yml and registers the event listener. The
 * static maps are shared with other classes and written back to YAML by the two refresh methods.
 */
package com.seldevia.playerheads;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Playerheads extends JavaPlugin {
    static String version;
    static File playerDataFile;
    static YamlConfiguration playerDataConfig;
    // UUID string -> texture; location string -> head name, removed from while iterating.
    static Map<String, String> PlayerBase64;
    static Map<String, String> HeadsPlaced;
    private static File headBlockDataFile;
    /**
     * Set only in onEnable, so under lockdown all three options stay false.
     */
    boolean lockdown, givePermissionOption, dropPlayerOption, dropOtherDeathOption;

    @Override
    public void onEnable() {
        // Bound before the version check, so the command exists even under lockdown.
        getCommand("playerheads").setExecutor(new CommandExecutor(this));
        getCommand("playerheads").setTabCompleter(new TabCompleter());
        version = ReflectionHandler.getServerVersion();
        if (!ReflectionHandler.supportedVersionChecker()) {
            lockdown = true;
            return;
        }
        saveDefaultConfig();
        givePermissionOption = getConfig().getBoolean("givePermissionOption");
        dropPlayerOption = getConfig().getBoolean("dropPlayerOption");
        dropOtherDeathOption = getConfig().getBoolean("dropOtherDeathOption");
        PlayerBase64 = new HashMap<>();
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        playerDataConfig = YamlConfiguration.loadConfiguration(playerDataFile);
        HeadsPlaced = new ConcurrentHashMap<>();
        headBlockDataFile = new File(getDataFolder(), "headblockdata.yml");
        YamlConfiguration headBlockData = YamlConfiguration.loadConfiguration(headBlockDataFile);
        // Each value is kept as its string form, and a missing file leaves the map empty.
        for (String loc : headBlockData.getKeys(false)) HeadsPlaced.put(loc, headBlockData.get(loc).toString());
        new EventListener(this);
    }

    // Textures of players who left stay stored.
    static void refreshPlayerDataFile() {
        // Entries are only set, never removed, so keys already in the loaded file stay.
        PlayerBase64.forEach(playerDataConfig::set);
        save(playerDataConfig, playerDataFile);
    }

    static void refreshHeadBlockDataFile() {
        // A new configuration each time, so locations gone from HeadsPlaced also leave the file.
        YamlConfiguration headBlockData = new YamlConfiguration();
        HeadsPlaced.forEach(headBlockData::set);
        save(headBlockData, headBlockDataFile);
    }

    private static void save(YamlConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            // A failed save is only printed, so the maps and the file can differ.
            e.printStackTrace();
        }
    }
}
