/*
 * Opens page 1 of the shared public menu for a player holding sypagepro.use, unless the public
 * menu is switched off in the config. Console and other non-player senders get the player-only
 * message.
 */
package com.dranoto.sypagepro;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandSP implements CommandExecutor {
    private final SyPagePro plugin;
    private final GUIBuilder guiBuilder;

    public CommandSP(SyPagePro plugin, GUIBuilder guiBuilder) {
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
            // A missing public-gui.enabled key counts as enabled because of the true default.
            if (!plugin.getConfig().getBoolean("public-gui.enabled", true)) {
                player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("public-disabled")));
                return true;
            }
            // Whether the edit controls appear is decided inside openPublicGUI by the admin
            // permission.
            guiBuilder.openPublicGUI(player, 1);
        } else {
            sender.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("player-only")));
        }
        // Returning true in every branch stops Bukkit from echoing the registered usage line.
        return true;
    }
}
