/*
 * Serves as the plugin entry point, which builds and connects the managers on enable and writes
 * their data on disable. onEnable sets the static instance first, creates the folders, and copies
 * the default config and two language files without overwriting existing ones. It then builds the
 * managers before registering commands and listeners, so each handler receives instances that are
 * already built.
 */
package com.dranoto.sypagepro;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class SyPagePro extends JavaPlugin {

    /**
     * Assigned in onEnable, so it stays null until the plugin is enabled.
     */
    private static SyPagePro instance;
    private LanguageManager languageManager;
    private PlayerDataManager playerDataManager;
    private PublicDataManager publicDataManager;
    private GUIBuilder guiBuilder;
    private EditSessionManager editSessionManager;

    @Override
    public void onEnable() {
        instance = this;

        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }

        File dataFolder = new File(getDataFolder(), "data");
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        File langFolder = new File(getDataFolder(), "lang");
        if (!langFolder.exists()) {
            langFolder.mkdirs();
        }

        saveDefaultConfig();
        saveResource("lang/zh_cn.yml", false);
        saveResource("lang/en_us.yml", false);

        // The order matters here: guiBuilder and editSessionManager are passed into the command
        // and listener constructors, which would otherwise receive null.
        languageManager = new LanguageManager(this);
        playerDataManager = new PlayerDataManager(this);
        publicDataManager = new PublicDataManager(this);
        // Public data is loaded now, while player data is loaded one player at a time on request.
        publicDataManager.loadPublicData();
        guiBuilder = new GUIBuilder(this);
        editSessionManager = new EditSessionManager();

        registerCommands();
        registerListeners();

        getLogger().info("SyPagePro 已启用！作者: Jordan");
    }

    @Override
    public void onDisable() {
        // These null checks cover the case where onEnable stopped before the managers were built.
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }
        if (publicDataManager != null) {
            publicDataManager.savePublicData();
        }
        getLogger().info("SyPagePro 已禁用！");
    }

    private void registerCommands() {
        // getCommand returns null for a command that plugin.yml does not declare, and that would
        // throw here.
        getCommand("ss").setExecutor(new CommandSS(this, guiBuilder));
        getCommand("sp").setExecutor(new CommandSP(this, guiBuilder));
        getCommand("sypagepro").setExecutor(new CommandAdmin(this));
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(
                new GUIListener(this, guiBuilder, editSessionManager), this);
        getServer().getPluginManager().registerEvents(
                new ChatListener(this, editSessionManager, guiBuilder), this);
    }

    /**
     * Only the config and the language files are reloaded; player data and public data are not
     * read again.
     */
    public void reloadPluginConfig() {
        reloadConfig();
        languageManager.reload();
        getLogger().info("配置和语言文件已重新加载");
    }

    public static SyPagePro getInstance() {
        return instance;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public PublicDataManager getPublicDataManager() {
        return publicDataManager;
    }

    public GUIBuilder getGuiBuilder() {
        return guiBuilder;
    }

    public EditSessionManager getEditSessionManager() {
        return editSessionManager;
    }
}
