/*
 * Stores one YAML configuration per player UUID in a "data" folder under the plugin folder, and
 * keeps each in memory after its first load. loadPlayerData returns the cached copy, or reads the
 * file after creating one that holds the player name. getPlayerData only reads the cache and
 * returns null for any UUID not yet loaded. saveAll writes every cached configuration back to its
 * file, and nothing here ever removes an entry from the cache.
 */
package com.dranoto.sypagepro;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final SyPagePro plugin;
    private final File dataFolder;
    private final Map<UUID, FileConfiguration> playerDataCache;

    public PlayerDataManager(SyPagePro plugin) {
        this.plugin = plugin;
        this.dataFolder = new File(plugin.getDataFolder(), "data");
        this.playerDataCache = new HashMap<>();

        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
    }

    /**
     * On a cache hit, playerName is ignored. If creating the file fails, the error is only logged,
     * and the empty configuration that Bukkit returns for the missing file is cached anyway.
     */
    public FileConfiguration loadPlayerData(UUID uuid, String playerName) {
        if (playerDataCache.containsKey(uuid)) {
            return playerDataCache.get(uuid);
        }

        File file = new File(dataFolder, uuid.toString() + ".yml");

        if (!file.exists()) {
            createPlayerData(uuid, playerName);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        playerDataCache.put(uuid, config);
        return config;
    }

    /**
     * Overwrites any existing file with one that holds only player.name, and leaves the cache
     * unchanged.
     */
    public void createPlayerData(UUID uuid, String name) {
        File file = new File(dataFolder, uuid.toString() + ".yml");
        FileConfiguration config = new YamlConfiguration();
        config.set("player.name", name);

        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("无法创建玩家数据文件 " + uuid + ".yml: " + e.getMessage());
        }
    }

    /**
     * Errors are logged rather than thrown, so the caller cannot tell whether the save worked.
     */
    public void savePlayerData(UUID uuid, FileConfiguration config) {
        File file = new File(dataFolder, uuid.toString() + ".yml");

        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("无法保存玩家数据文件 " + uuid + ".yml: " + e.getMessage());
        }
    }

    public FileConfiguration getPlayerData(UUID uuid) {
        return playerDataCache.get(uuid);
    }

    public void saveAll() {
        for (Map.Entry<UUID, FileConfiguration> entry : playerDataCache.entrySet()) {
            savePlayerData(entry.getKey(), entry.getValue());
        }
    }
}
