// Stand-in for the server API: the one player of the stand-in server, with the inventory state and
// the messages it was sent.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity, CommandSender {
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(null, 36, Component.empty());
    private ItemStack cursor;
    private Inventory open;

    public Player(String name, boolean op) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * An explicit setting first, else the default that plugin.yml declares.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        return set != null ? set : Bukkit.getServer().permissionDefault(node, op);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(LegacyComponentSerializer.legacyAmpersand().serialize(message));
    }

    /**
     * The messages sent since the last call, as '&' text.
     */
    public List<String> takeMessages() {
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    /**
     * Fires InventoryCloseEvent for the open inventory; the cursor's item goes back to the player.
     */
    public void closeInventory() {
        if (open == null) return;
        Inventory closed = open;
        open = null;
        int free = inventory.firstEmpty();
        if (cursor != null && free >= 0) {
            inventory.setItem(free, cursor);
            cursor = null;
        }
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /**
     * The top inventory is null while none is open.
     */
    public InventoryView getOpenInventory() {
        return new InventoryView(open);
    }
}
