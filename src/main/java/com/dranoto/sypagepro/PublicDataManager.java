/*
 * Manages the single shared configuration kept in PublicGUI.yml in the plugin folder. When the
 * file is missing, it is first created with a type marker and then read. getPublicData loads the
 * file on first use, and savePublicData does nothing until a load has happened.
 */
package com.dranoto.sypagepro;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PublicDataManager {

    private final SyPagePro plugin;
    private final File publicFile;
    private FileConfiguration publicData;

    public PublicDataManager(SyPagePro plugin) {
        this.plugin = plugin;
        this.publicFile = new File(plugin.getDataFolder(), "PublicGUI.yml");
    }

    /**
     * Calling this again replaces the in-memory configuration with the file's contents, so any
     * unsaved changes are lost.
     */
    public void loadPublicData() {
        if (!publicFile.exists()) {
            createPublicData();
        }
        publicData = YamlConfiguration.loadConfiguration(publicFile);
    }

    private void createPublicData() {
        FileConfiguration config = new YamlConfiguration();
        config.set("type", "public");
        try {
            config.save(publicFile);
        } catch (IOException e) {
            plugin.getLogger().warning("无法创建公用GUI数据文件: " + e.getMessage());
        }
    }

    public void savePublicData() {
        if (publicData == null) {
            return;
        }
        try {
            publicData.save(publicFile);
        } catch (IOException e) {
            plugin.getLogger().warning("无法保存公用GUI数据文件: " + e.getMessage());
        }
    }

    public FileConfiguration getPublicData() {
        if (publicData == null) {
            loadPublicData();
        }
        return publicData;
    }
}
