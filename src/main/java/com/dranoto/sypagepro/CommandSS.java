/*
 * Opens page 1 of the sender's personal menu when they hold sypagepro.use. Non-player senders get
 * the player-only message instead.
 */
package com.dranoto.sypagepro;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSS implements CommandExecutor {
    private final SyPagePro plugin;
    private final GUIBuilder guiBuilder;

    public CommandSS(SyPagePro plugin, GUIBuilder guiBuilder) {
        this.plugin = plugin;
        this.guiBuilder = guiBuilder;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");

        if (sender instanceof Player player) {
            if (!player.hasPermission("sypagepro.use")) {
                player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("no-permission")));
                return true;
            }
            // Loads the data with the player's name here, and openPersonalGUI calls loadPlayerData
            // again before it fills the page.
            plugin.getPlayerDataManager().loadPlayerData(player.getUniqueId(), player.getName());
            guiBuilder.openPersonalGUI(player, 1);
        } else {
            sender.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("player-only")));
        }
        return true;
    }
}
