/*
 * Handles the admin command, whose only subcommand, reload, needs the sypagepro.reload permission
 * and triggers the plugin's config reload. No arguments, or any other first argument, prints usage
 * text instead; any arguments after reload are ignored.
 */
package com.dranoto.sypagepro;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandAdmin implements CommandExecutor {
    private final SyPagePro plugin;

    public CommandAdmin(SyPagePro plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");

        if (args.length == 0) {
            sender.sendMessage(LanguageManager.toComponent(prefix + "&7用法: /sypagepro reload"));
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("sypagepro.reload")) {
                sender.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("no-permission")));
                return true;
            }
            plugin.reloadPluginConfig();
            sender.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("reload-success")));
            return true;
        }
        sender.sendMessage(LanguageManager.toComponent(prefix + "&7未知子命令，用法: /sypagepro reload"));
        // Every branch returns true, so Bukkit never adds the command's registered usage message
        // to these replies.
        return true;
    }
}
