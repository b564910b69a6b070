/*
 * Builds the 54-slot paged button menus. Slots 0–44 are filled from buttons.<page>.<slot> in the
 * personal or public data, and slots 45–53 form a fixed control bar. Each open creates a fresh
 * GUIHolder tied to its inventory, which GUIListener uses to recognise the menu and to track its
 * page and edit modes. Named buttons get a lore line carrying their command, the line GUIListener
 * parses back when it saves a layout.
 */
package com.dranoto.sypagepro;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIBuilder {
    // GUIListener reads a button's command back from this lore line when it saves a layout.
    static final String COMMAND_LORE = "&7指令: &f";

    private final SyPagePro plugin;

    public GUIBuilder(SyPagePro plugin) {
        this.plugin = plugin;
    }

    public void openPersonalGUI(Player player, int page) {
        LanguageManager lang = plugin.getLanguageManager();
        // Data is fetched through loadPlayerData on every open, while the listeners read it back
        // with getPlayerData.
        FileConfiguration data = plugin.getPlayerDataManager().loadPlayerData(player.getUniqueId(), player.getName());
        Component title = LanguageManager.toComponent(lang.getMessage("gui.personal-title", "page", String.valueOf(page)));
        GUIHolder holder = new GUIHolder(GUIHolder.GUIType.PERSONAL, page);
        // Six rows of nine: slots 0–44 hold buttons and 45–53 the control bar.
        Inventory inv = Bukkit.createInventory(holder, 54, title);
        // The holder is given its inventory so that GUIListener can read and save the items
        // through holder.getInventory().
        holder.setInventory(inv);
        fillContent(inv, data, page);
        fillBottomRow(inv, holder, page, true);
        player.openInventory(inv);
    }

    public void openPublicGUI(Player player, int page) {
        LanguageManager lang = plugin.getLanguageManager();
        FileConfiguration data = plugin.getPublicDataManager().getPublicData();
        Component title = LanguageManager.toComponent(lang.getMessage("gui.public-title", "page", String.valueOf(page)));
        GUIHolder holder = new GUIHolder(GUIHolder.GUIType.PUBLIC, page);
        Inventory inv = Bukkit.createInventory(holder, 54, title);
        holder.setInventory(inv);
        fillContent(inv, data, page);
        // In the public menu only admins see the edit controls, while the personal menu always
        // shows them.
        boolean canEdit = player.hasPermission("sypagepro.admin");
        fillBottomRow(inv, holder, page, canEdit);
        player.openInventory(inv);
    }

    private void fillBottomRow(Inventory inv, GUIHolder holder, int page, boolean canEdit) {
        LanguageManager lang = plugin.getLanguageManager();
        ItemStack darkGlass = ItemUtil.createItem(Material.BLACK_STAINED_GLASS_PANE, " ", null);
        // Glass fills the whole bar first. Then slots 45 (previous), 49 (page info) and 53 (next)
        // are overwritten, plus 48 and 50 when editing is allowed.
        // GUIListener.handleBottomRowClick acts on these same slot numbers.
        for (int i = 45; i <= 53; i++) inv.setItem(i, darkGlass);

        ItemStack prev = ItemUtil.createItem(Material.ARROW, lang.getMessage("gui.previous-page"), null);
        inv.setItem(45, prev);
        ItemStack next = ItemUtil.createItem(Material.ARROW, lang.getMessage("gui.next-page"), null);
        inv.setItem(53, next);
        ItemStack pageItem = ItemUtil.createItem(Material.PAPER, lang.getMessage("gui.page-info", "page", String.valueOf(page)), null);
        inv.setItem(49, pageItem);
        if (canEdit) {
            ItemStack editCmd = ItemUtil.createItem(Material.WRITABLE_BOOK, lang.getMessage("gui.edit-command"), null);
            inv.setItem(48, editCmd);
            ItemStack editBtn = ItemUtil.createItem(Material.CHEST, lang.getMessage("gui.edit-button"), null);
            inv.setItem(50, editBtn);
        }
    }

    private void fillContent(Inventory inv, FileConfiguration data, int page) {
        if (data == null) return;
        // Page sections are keyed by page number, so page 3 reads buttons.3; a page with no
        // section leaves slots 0–44 empty.
        ConfigurationSection pageSection = data.getConfigurationSection("buttons." + page);
        if (pageSection == null) return;
        for (String slotKey : pageSection.getKeys(false)) {
            int slot;
            // Keys that are not integers or fall outside 0–44 are skipped, so stored data cannot
            // overwrite the control bar.
            try { slot = Integer.parseInt(slotKey); } catch (NumberFormatException e) { continue; }
            if (slot < 0 || slot > 44) continue;
            String materialStr = pageSection.getString(slotKey + ".material");
            String name = pageSection.getString(slotKey + ".name");
            String command = pageSection.getString(slotKey + ".command");
            Material material = ItemUtil.stringToMaterial(materialStr);
            // Entries whose material resolves to AIR are skipped and leave the slot empty.
            if (material == Material.AIR) continue;
            ItemStack item;
            // Only named entries carry the command as a COMMAND_LORE line, and only when it is
            // non-empty; unnamed entries become a bare item with no lore.
            if (name != null && !name.isEmpty()) {
                List<String> lore = new ArrayList<>();
                if (command != null && !command.isEmpty()) lore.add(COMMAND_LORE + command);
                item = ItemUtil.createItem(material, name, lore);
            } else {
                item = new ItemStack(material);
            }
            inv.setItem(slot, item);
        }
    }
}
