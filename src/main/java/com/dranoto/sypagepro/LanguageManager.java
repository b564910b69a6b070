package com.dranoto.sypagepro;

import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads the messages from lang/<language>.yml in the data folder, where "language" in config.yml
 * names the file (zh_cn when unset).
 */
public class LanguageManager {
    private final SyPagePro plugin;
    private FileConfiguration messages;

    public LanguageManager(SyPagePro plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        String language = plugin.getConfig().getString("language");
        if (language == null) language = "zh_cn";
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "lang/" + language + ".yml"));
    }

    /**
     * A key missing from the file is returned as it is, so the gap shows in the GUI.
     */
    public String getMessage(String key) {
        String message = messages.getString(key);
        return message == null ? key : message;
    }

    /**
     * Fills {placeholder}, for example {page}, with value.
     */
    public String getMessage(String key, String placeholder, String value) {
        return getMessage(key).replace("{" + placeholder + "}", value);
    }

    /**
     * Accepts '&' codes and the '§' codes that color returns, alone or mixed.
     */
    public static Component toComponent(String text) {
        return LegacyComponentSerializer.legacySection().deserialize(color(text));
    }

    public static String color(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
