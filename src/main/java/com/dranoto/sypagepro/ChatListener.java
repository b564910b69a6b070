/*
 * Turns a player's chat messages into button-edit input while they have an edit session. The async
 * chat handler cancels the message and passes it to the main thread, where handleEditInput moves
 * the session from the name stage to the command stage. The second message writes the name, the
 * command and a default material under buttons.<page>.<slot> in the personal or public data, saves
 * it, ends the session and reopens the same page. Typing cancel at either stage ends the session
 * without writing anything. GUIListener starts sessions when a slot is picked in command-edit
 * mode.
 */
package com.dranoto.sypagepro;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final SyPagePro plugin;
    private final EditSessionManager sessionManager;
    private final GUIBuilder guiBuilder;

    public ChatListener(SyPagePro plugin, EditSessionManager sessionManager, GUIBuilder guiBuilder) {
        this.plugin = plugin;
        this.sessionManager = sessionManager;
        this.guiBuilder = guiBuilder;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Only players with an open session are intercepted; everyone else chats normally.
        if (!sessionManager.hasSession(player.getUniqueId())) return;

        // Cancelling keeps the typed name or command out of public chat.
        event.setCancelled(true);
        String message = event.getMessage();
        // The message text is captured here, and the session, config data and inventory are then
        // touched only on the main server thread.
        Bukkit.getScheduler().runTask(plugin, () -> handleEditInput(player, message));
    }

    private void handleEditInput(Player player, String message) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");
        EditSessionManager.EditSession session = sessionManager.getSession(player.getUniqueId());
        // Two quickly sent messages can both pass hasSession; if the first task has already
        // removed the session, the second input is dropped here.
        if (session == null) return;

        // The match ignores case, so Cancel or CANCEL also end the session, and no button can be
        // named or given the command cancel.
        if (message.equalsIgnoreCase("cancel")) {
            sessionManager.removeSession(player.getUniqueId());
            player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-cancelled")));
            reopenGUI(player, session);
            return;
        }

        if (session.stage == EditSessionManager.Stage.WAITING_FOR_NAME) {
            // Stored exactly as typed, including any & colour codes, and used later as the item's
            // display name.
            session.displayName = message;
            session.stage = EditSessionManager.Stage.WAITING_FOR_COMMAND;
            player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-command-prompt-cmd")));
        } else if (session.stage == EditSessionManager.Stage.WAITING_FOR_COMMAND) {
            saveButtonData(player, session, message);
            player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-command-success")));
            sessionManager.removeSession(player.getUniqueId());
            reopenGUI(player, session);
        }
    }

    private void saveButtonData(Player player, EditSessionManager.EditSession session, String command) {
        FileConfiguration data;
        if (session.type == GUIHolder.GUIType.PERSONAL) {
            data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
        } else {
            data = plugin.getPublicDataManager().getPublicData();
        }
        if (data == null) return;

        // For page 2, slot 13 this gives buttons.2.13, the key GUIBuilder.fillContent reads and
        // GUIListener.saveButtonLayout rewrites.
        String path = "buttons." + session.page + "." + session.slot;
        data.set(path + ".name", session.displayName);
        data.set(path + ".command", command);
        // A material already stored for the slot is kept; stone is written only when there is
        // none, so fillContent has an item to show.
        if (data.getString(path + ".material") == null) {
            data.set(path + ".material", "minecraft:stone");
        }

        if (session.type == GUIHolder.GUIType.PERSONAL) {
            plugin.getPlayerDataManager().savePlayerData(player.getUniqueId(), data);
        } else {
            plugin.getPublicDataManager().savePublicData();
        }
    }

    private void reopenGUI(Player player, EditSessionManager.EditSession session) {
        if (session.type == GUIHolder.GUIType.PERSONAL) {
            guiBuilder.openPersonalGUI(player, session.page);
        } else {
            guiBuilder.openPublicGUI(player, session.page);
        }
    }
}
