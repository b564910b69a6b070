/*
 * Builds named GUI items, whose name and lore go through LanguageManager.toComponent, and converts
 * each Material to and from the "minecraft:" id used in saved data.
 */
package com.dranoto.sypagepro;

import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemUtil {

    private ItemUtil() {
    }

    /**
     * The name and lore lines are '&' text; lore may be null.
     */
    public static ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(LanguageManager.toComponent(name));
        if (lore != null) {
            meta.lore(lore.stream().map(LanguageManager::toComponent).toList());
        }
        // Bukkit's getItemMeta returns a copy, so the name and lore reach the item only through
        // this call.
        item.setItemMeta(meta);
        return item;
    }

    /**
     * "minecraft:stone" and "stone" give STONE; null or an unknown name gives AIR.
     */
    public static Material stringToMaterial(String name) {
        if (name == null) return Material.AIR;
        try {
            // The prefix match is case-sensitive: "Minecraft:stone" keeps its prefix, becomes
            // MINECRAFT:STONE and gives AIR.
            return Material.valueOf(name.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return Material.AIR;
        }
    }

    public static String materialToString(Material material) {
        // DIAMOND gives "minecraft:diamond", which stringToMaterial reads back as DIAMOND.
        return "minecraft:" + material.name().toLowerCase(Locale.ROOT);
    }
}
