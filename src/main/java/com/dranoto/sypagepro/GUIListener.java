/*
 * Drives the menus GUIBuilder opens, recognising them by their GUIHolder. Control-bar clicks turn
 * pages or switch between two edit modes. In normal mode a click runs the button's stored command.
 * In command-edit mode a click picks a slot and starts a chat EditSession. In button-edit mode the
 * top area works like an ordinary inventory, so items can be moved in and out. Leaving button-edit
 * mode, through the edit-command control or by closing the menu, writes the 45 content slots back
 * to that page's data and saves it.
 */
package com.dranoto.sypagepro;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIListener implements Listener {
    /**
     * The ampersand form turns names and lore back into &-code text, so a lore line can be
     * compared with the &-code COMMAND_LORE prefix.
     */
    private static final LegacyComponentSerializer SERIALIZER = LegacyComponentSerializer.legacyAmpersand();

    private final SyPagePro plugin;
    private final GUIBuilder guiBuilder;
    private final EditSessionManager sessionManager;

    public GUIListener(SyPagePro plugin, GUIBuilder guiBuilder, EditSessionManager sessionManager) {
        this.plugin = plugin;
        this.guiBuilder = guiBuilder;
        this.sessionManager = sessionManager;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // getInventory is the top inventory, so clicks in the player's own inventory below one of
        // these menus also reach this handler.
        if (!(event.getInventory().getHolder() instanceof GUIHolder holder)) return;

        // Raw slots 0–53 are the menu, 54 and above are the player's inventory, and negative
        // values are clicks outside the window.
        int rawSlot = event.getRawSlot();

        // 如果点击的是上部容器（GUI 区域）
        if (rawSlot >= 0 && rawSlot <= 53) {
            // 底部控制栏 (45-53)
            if (rawSlot >= 45) {
                // The bar stays locked in every mode, so its controls cannot be taken out or
                // replaced.
                event.setCancelled(true);
                handleBottomRowClick(player, holder, rawSlot);
                return;
            }
            // 编辑按钮模式：允许上部布局操作
            if (holder.isEditButtonMode()) {
                return; // 不取消事件，允许操作
            }
            event.setCancelled(true);
            if (holder.isEditCommandMode()) {
                handleEditCommandSelection(player, holder, rawSlot);
            } else {
                handleButtonClick(player, holder, rawSlot);
            }
        } else {
            // 点击的是玩家背包或界面外区域，编辑按钮模式下允许自由操作
            if (holder.isEditButtonMode()) {
                return; // 不取消
            }
            // 非编辑按钮模式下，玩家背包操作也禁止
            event.setCancelled(true);
        }
    }

    /**
     * Slot numbers match GUIBuilder.fillBottomRow; glass slots 46, 47, 51 and 52 match no case and
     * do nothing.
     */
    private void handleBottomRowClick(Player player, GUIHolder holder, int slot) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");

        switch (slot) {
            case 45:
                // Page 1 is the lower limit. There is no upper limit, so next always opens page +
                // 1, which is empty when no buttons are stored for it.
                if (holder.getPage() > 1) openNewPage(player, holder, holder.getPage() - 1);
                break;
            case 53:
                openNewPage(player, holder, holder.getPage() + 1);
                break;
            case 48:
                // The permission is checked again because a non-admin can still click slot 48 of
                // the public bar, where only glass is drawn.
                if (holder.getType() == GUIHolder.GUIType.PUBLIC && !player.hasPermission("sypagepro.admin")) {
                    player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.public-no-edit")));
                    return;
                }
                if (holder.isEditButtonMode()) {
                    // The layout is stored before the mode changes, so items moved so far are kept
                    // before slots become selectable.
                    saveButtonLayout(player, holder, holder.getInventory());
                    holder.setEditButtonMode(false);
                }
                holder.setEditCommandMode(true);
                player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-command-mode")));
                break;
            case 50:
                if (holder.getType() == GUIHolder.GUIType.PUBLIC && !player.hasPermission("sypagepro.admin")) {
                    player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.public-no-edit")));
                    return;
                }
                holder.setEditButtonMode(true);
                // The two modes exclude each other: each control turns the other one off.
                holder.setEditCommandMode(false);
                player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-button-mode")));
                break;
        }
    }

    /**
     * The flags are read first because the new page gets a fresh holder with both modes off; they
     * are then copied onto the holder of the now-open top inventory. Opening the new page closes
     * the old one, so onClose saves a page left in button-edit mode.
     */
    private void openNewPage(Player player, GUIHolder oldHolder, int newPage) {
        boolean editButton = oldHolder.isEditButtonMode();
        boolean editCommand = oldHolder.isEditCommandMode();
        if (oldHolder.getType() == GUIHolder.GUIType.PERSONAL) {
            guiBuilder.openPersonalGUI(player, newPage);
        } else {
            guiBuilder.openPublicGUI(player, newPage);
        }
        Inventory newInv = player.getOpenInventory().getTopInventory();
        if (newInv.getHolder() instanceof GUIHolder newHolder) {
            newHolder.setEditButtonMode(editButton);
            newHolder.setEditCommandMode(editCommand);
        }
    }

    private void handleEditCommandSelection(Player player, GUIHolder holder, int slot) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");
        ItemStack item = holder.getInventory().getItem(slot);
        // Only occupied slots can be picked; the dialogue changes the slot's stored data, not the
        // item itself.
        if (item == null || item.getType() == Material.AIR) {
            player.sendMessage(LanguageManager.toComponent(prefix + LanguageManager.color("&c请先在此槽位放置方块！")));
            return;
        }
        sessionManager.startSession(player.getUniqueId(), holder.getType(), holder.getPage(), slot);
        // Closing the menu leaves chat free for the name prompt, and ChatListener reopens the page
        // when the dialogue ends.
        player.closeInventory();
        player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.edit-command-prompt-name")));
    }

    private void handleButtonClick(Player player, GUIHolder holder, int slot) {
        LanguageManager lang = plugin.getLanguageManager();
        String prefix = lang.getMessage("prefix");
        FileConfiguration data;
        if (holder.getType() == GUIHolder.GUIType.PERSONAL) {
            data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
        } else {
            data = plugin.getPublicDataManager().getPublicData();
        }
        String command = null;
        if (data != null) {
            // The command comes from the stored data rather than the item's lore, so unnamed
            // buttons, which have no lore, still run their command.
            command = data.getString("buttons." + holder.getPage() + "." + slot + ".command");
        }
        if (command != null && !command.isEmpty()) {
            player.closeInventory();
            // The command is run as the player, so the player's own permissions apply to it.
            Bukkit.dispatchCommand(player, command);
        } else {
            player.sendMessage(LanguageManager.toComponent(prefix + lang.getMessage("gui.no-command")));
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof GUIHolder holder)) return;
        // Only button-edit mode writes on close; normal and command-edit modes leave the data
        // untouched.
        if (holder.isEditButtonMode()) {
            saveButtonLayout(player, holder, event.getInventory());
        }
    }

    private void saveButtonLayout(Player player, GUIHolder holder, Inventory inv) {
        FileConfiguration data;
        if (holder.getType() == GUIHolder.GUIType.PERSONAL) {
            data = plugin.getPlayerDataManager().getPlayerData(player.getUniqueId());
        } else {
            data = plugin.getPublicDataManager().getPublicData();
        }
        if (data == null) return;
        // The whole page section is cleared first, so slots emptied in the menu lose their stored
        // entries.
        data.set("buttons." + holder.getPage(), null);
        for (int slot = 0; slot <= 44; slot++) {
            ItemStack item = inv.getItem(slot);
            if (item == null || item.getType() == Material.AIR) continue;
            String path = "buttons." + holder.getPage() + "." + slot;
            data.set(path + ".material", ItemUtil.materialToString(item.getType()));
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                // An item with no display name is stored with its material only, so such an item
                // dragged in from the player's inventory becomes a button with no name and no
                // command.
                if (meta.hasDisplayName()) {
                    Component nameComp = meta.displayName();
                    if (nameComp != null) {
                        data.set(path + ".name", SERIALIZER.serialize(nameComp));
                    }
                }
                // The command moves with its button: it is read back from the lore line that
                // GUIBuilder.fillContent writes.
                List<Component> lore = meta.lore();
                if (lore != null && !lore.isEmpty()) {
                    String loreStr = SERIALIZER.serialize(lore.get(0));
                    // For example, a first lore line made of COMMAND_LORE followed by /spawn
                    // stores /spawn as the command.
                    if (loreStr.startsWith(GUIBuilder.COMMAND_LORE)) data.set(path + ".command", loreStr.substring(GUIBuilder.COMMAND_LORE.length()));
                }
            }
        }
        if (holder.getType() == GUIHolder.GUIType.PERSONAL) {
            plugin.getPlayerDataManager().savePlayerData(player.getUniqueId(), data);
        } else {
            plugin.getPublicDataManager().savePublicData();
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // A drag touching any bar slot is refused in every mode. Outside button-edit mode, a drag
        // covering any menu slot (raw slot below 54) is refused too, while a drag that stays
        // within the player's inventory goes through.
        if (!(event.getInventory().getHolder() instanceof GUIHolder holder)) return;
        Set<Integer> rawSlots = event.getRawSlots();
        // 检查拖拽槽位是否包含底部控制栏
        for (int slot : rawSlots) {
            if (slot >= 45 && slot <= 53) {
                event.setCancelled(true);
                return;
            }
        }
        if (!holder.isEditButtonMode()) {
            for (int slot : rawSlots) {
                if (slot < 54) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }
}
